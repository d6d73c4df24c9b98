// Stand-in for the platform's edit handler of an employee's degree (entity com.dornemex.eas.hr.emp.app.PersonDegree).
package com.dornemex.eas.hr.emp.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class PersonDegreeEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.eas.hr.emp.app.PersonDegree";
	}
}
