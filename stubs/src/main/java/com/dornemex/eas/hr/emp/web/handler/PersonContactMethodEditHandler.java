// Stand-in for the platform's edit handler of an employee's contact methods (entity com.dornemex.eas.hr.emp.app.PersonContactMethod).
package com.dornemex.eas.hr.emp.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class PersonContactMethodEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.eas.hr.emp.app.PersonContactMethod";
	}
}
