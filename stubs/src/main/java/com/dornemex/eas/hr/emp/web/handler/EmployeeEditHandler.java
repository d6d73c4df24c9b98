// Stand-in for the platform's edit handler of an employee's form (entity com.dornemex.eas.basedata.person.app.Person).
package com.dornemex.eas.hr.emp.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class EmployeeEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.eas.basedata.person.app.Person";
	}
}
