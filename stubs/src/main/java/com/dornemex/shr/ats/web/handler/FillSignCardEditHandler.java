// Stand-in for the platform's edit handler of the fill-sign card, the bill of forgotten clock-ins (entity
// FillSignCard).
package com.dornemex.shr.ats.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class FillSignCardEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.eas.hr.ats.app.FillSignCard";
	}
}
