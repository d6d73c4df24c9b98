// Stand-in for the platform's list handler, the base of list pages and their actions. Its grid queries the
// entity of the UI view named by request parameter uipk, filtered by getDefaultEntityViewInfo, which merges
// the filter getters. The stand-in keeps no query schemes, linked bills (BOTP), data domains, tree domains,
// advanced or expression filters, so those getters find none; the fast filter items of a page are read
// by the handlers that use them.
package com.dornemex.shr.base.syssetting.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.sql.SQLException;
import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class ListHandler {
	private String uipk;

	public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, BOSException, SQLException {
		throw new SHRWebException(getClass().getName() + " has no column model of its own");
	}

	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws BOSException, SQLException, SHRWebException, ParseException {
		throw new SHRWebException(getClass().getName() + " has no grid of its own");
	}

	public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws BOSException, SQLException, SHRWebException, ParseException {
		throw new SHRWebException(getClass().getName() + " has no export of its own");
	}

	public String getUipk() {
		return uipk;
	}

	protected EntityViewInfo getDefaultEntityViewInfo(HttpServletRequest request, HttpServletResponse response)
			throws SHRWebException {
		FilterInfo filter = new FilterInfo();
		try {
			filter.mergeFilter(getDefaultFilter(request, response), "AND");
			filter.mergeFilter(getCustomFilter(request, response), "AND");
			filter.mergeFilter(getDomainFilter(request), "AND");
			filter.mergeFilter(getTreeDomainFilter(request), "AND");
			filter.mergeFilter(getFastFilter(request), "AND");
			filter.mergeFilter(getAdvanceFilter(request), "AND");
			filter.mergeFilter(getExpFilter(request), "AND");
		} catch (BOSException e) {
			throw new SHRWebException(e.getMessage(), e);
		}
		EntityViewInfo view = new EntityViewInfo();
		view.setFilter(filter);
		return view;
	}

	protected FilterInfo getDefaultFilter(HttpServletRequest request, HttpServletResponse response) throws SHRWebException {
		return null;
	}

	protected FilterInfo getCustomFilter(HttpServletRequest request, HttpServletResponse response) throws SHRWebException {
		return null;
	}

	protected FilterInfo getBotpFilter(HttpServletRequest request) throws SHRWebException {
		return null;
	}

	protected FilterInfo getDomainFilter(HttpServletRequest request) throws SHRWebException {
		return null;
	}

	protected FilterInfo getTreeDomainFilter(HttpServletRequest request) throws SHRWebException {
		return null;
	}

	protected FilterInfo getFastFilter(HttpServletRequest request) throws SHRWebException {
		return null;
	}

	protected FilterInfo getAdvanceFilter(HttpServletRequest request) throws SHRWebException {
		return null;
	}

	protected FilterInfo getExpFilter(HttpServletRequest request) throws SHRWebException {
		return null;
	}
}
