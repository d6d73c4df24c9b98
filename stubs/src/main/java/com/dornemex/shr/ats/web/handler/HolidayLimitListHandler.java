// Stand-in for the platform's list handler of holiday limits: it holds the current Context in field ctx, and
// declares the limit actions of the list, which the project's handler carries out.
package com.dornemex.shr.ats.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public abstract class HolidayLimitListHandler extends ListHandler {
	protected Context ctx = SHRContext.getInstance().getContext();

	public abstract String annualLeaveAction(HttpServletRequest request, HttpServletResponse response, ModelMap model)
			throws SHRWebException, BOSException;

	public abstract String generateAnnualLeaveAction(HttpServletRequest request, HttpServletResponse response,
			ModelMap modelMap) throws SHRWebException, BOSException;

	public abstract void creareNursingLeaveAction(HttpServletRequest request, HttpServletResponse response,
			ModelMap model) throws BOSException;
}
