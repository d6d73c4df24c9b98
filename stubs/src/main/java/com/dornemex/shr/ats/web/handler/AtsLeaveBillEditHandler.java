// Stand-in for the platform's edit handler of leave bills: the page's entity is the leave bill, saved and
// submitted with its entries by the edit workflow.
package com.dornemex.shr.ats.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class AtsLeaveBillEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.eas.hr.ats.app.AtsLeaveBill";
	}
}
