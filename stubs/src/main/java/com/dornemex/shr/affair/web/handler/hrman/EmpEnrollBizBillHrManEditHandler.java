// Stand-in for the platform's edit handler of the enrolment bill as the HR manager sees it (entity com.dornemex.eas.hr.affair.app.EmpEnrollBizBill).
package com.dornemex.shr.affair.web.handler.hrman;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class EmpEnrollBizBillHrManEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.eas.hr.affair.app.EmpEnrollBizBill";
	}
}
