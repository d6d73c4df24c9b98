// Stand-in for the platform's base of compensation workflow pages: the request's Context, a grid whose rows
// come from getGridDataMap, and the request's permission item and bill.
package com.dornemex.shr.compensation.web.handler;

import com.dornemex.bos.Context;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class CmpWorkFlowBaseHandler {
	protected Context ctx = SHRContext.getInstance().getContext();

	/** Writes the grid (jqGrid's total, page, records, rows) that getGridDataMap gives. */
	public String getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		JSONUtils.writeJson(response, getGridDataMap(request));
		return null;
	}

	public Map<String, Object> getGridDataMap(HttpServletRequest request) throws SHRWebException {
		return null;
	}

	/** Always throws: a web exception as it is, any other wrapped. */
	protected void handleException(Exception e) throws SHRWebException {
		if (e instanceof SHRWebException) {
			throw (SHRWebException) e;
		}
		throw new SHRWebException(e);
	}

	protected String getCurrentRequestPermItemId(HttpServletRequest request) throws SHRWebException {
		return request.getParameter("permItemId");
	}

	protected String getBillId(HttpServletRequest request) throws ShrWebBizException {
		return request.getParameter("billId");
	}
}
