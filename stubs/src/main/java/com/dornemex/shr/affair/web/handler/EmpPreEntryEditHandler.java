// Stand-in for the platform's edit handler of the pre-entry bill (entity com.dornemex.shr.preentry.app.PreEntry).
package com.dornemex.shr.affair.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class EmpPreEntryEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.shr.preentry.app.PreEntry";
	}
}
