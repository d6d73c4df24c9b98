// Stand-in for the platform's edit handler of the overtime bill (entity AtsOverTimeBill).
package com.dornemex.shr.ats.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class AtsOverTimeBillEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.eas.hr.ats.app.AtsOverTimeBill";
	}
}
