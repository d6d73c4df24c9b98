// Stand-in for the platform's multi-row handler of a pre-entry person's degrees (entity com.dornemex.shr.preentry.app.PEPersonDegree).
package com.dornemex.shr.preentry.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

import javax.servlet.http.HttpServletRequest;

public class PEDegreeMultiRowHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) {
		return "com.dornemex.shr.preentry.app.PEPersonDegree";
	}
}
