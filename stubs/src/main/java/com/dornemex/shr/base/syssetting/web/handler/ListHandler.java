// Stand-in for the platform's list handler, the base of list pages and their actions. Its grid queries the
// entity of the UI view named by request parameter uipk, filtered by getDefaultEntityViewInfo, which merges
// the filter getters. The stand-in keeps no query schemes, linked bills (BOTP), data domains, tree domains,
// advanced or expression filters, so those getters find none; the fast filter items of a page are read
// by the handlers that use them.
package com.dornemex.shr.base.syssetting.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.util.MetaDataUtil;
import com.dornemex.shr.base.syssetting.web.dynamic.model.UIViewInfo;
import com.dornemex.shr.base.syssetting.web.dynamic.util.UIViewUtil;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.ui.ModelMap;

public class ListHandler {
	private String uipk;

	/** The view's fields as the grid's columns: {colNames, colModel}. */
	public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, BOSException, SQLException {
		List<String> colNames = new ArrayList<>();
		List<Map<String, Object>> colModel = new ArrayList<>();
		for (Element field : fields(view(request))) {
			Map<String, Object> col = new LinkedHashMap<>();
			col.put("name", field.attributeValue("name"));
			col.put("index", field.attributeValue("name"));
			col.put("label", field.attributeValue("label"));
			colNames.add(field.attributeValue("label"));
			colModel.add(col);
		}
		Map<String, Object> model = new LinkedHashMap<>();
		model.put("colNames", colNames);
		model.put("colModel", colModel);
		JSONUtils.writeJson(response, model);
		return null;
	}

	/**
	 * The view's entity queried with the filter of getDefaultEntityViewInfo, one page of it (request parameters
	 * rows and page; all rows when they are absent) written as jqGrid JSON {rows, total, page, records}, each row
	 * holding the id and the view's fields.
	 */
	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws BOSException, SQLException, SHRWebException, ParseException {
		UIViewInfo view = view(request);
		CoreBaseCollection values = MetaDataUtil.getBizInterface(view.getAttribute("entity"))
				.getCollection(getDefaultEntityViewInfo(request, response));
		int records = values.size();
		int rows = request.getParameter("rows") == null ? Math.max(records, 1) : Integer.parseInt(request.getParameter("rows"));
		int page = request.getParameter("page") == null ? 1 : Integer.parseInt(request.getParameter("page"));
		List<Map<String, Object>> data = new ArrayList<>();
		for (int i = rows * (page - 1); i < Math.min(records, rows * page); i++) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", values.get(i).getString("id"));
			for (Element field : fields(view)) {
				row.put(field.attributeValue("name"), values.get(i).get(field.attributeValue("name")));
			}
			data.add(row);
		}
		Map<String, Object> grid = new LinkedHashMap<>();
		grid.put("rows", data);
		grid.put("total", (records + rows - 1) / rows);
		grid.put("page", page);
		grid.put("records", records);
		JSONUtils.writeJson(response, grid);
	}

	public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws BOSException, SQLException, SHRWebException, ParseException {
		throw new SHRWebException(getClass().getName() + " has no export of its own");
	}

	public String getUipk() {
		return uipk;
	}

	/** The UI view named by request parameter uipk. */
	private UIViewInfo view(HttpServletRequest request) throws SHRWebException {
		uipk = request.getParameter("uipk");
		UIViewInfo view = UIViewUtil.getUIViewInfoByUIPK(SHRContext.getInstance().getContext(), uipk);
		if (view == null) {
			throw new SHRWebException("No UI view " + uipk);
		}
		return view;
	}

	@SuppressWarnings("unchecked")
	private static List<Element> fields(UIViewInfo view) throws SHRWebException {
		try {
			Element body = DocumentHelper.parseText(view.getContent()).getRootElement().element("body");
			return body == null ? new ArrayList<>() : body.elements("field");
		} catch (DocumentException e) {
			throw new SHRWebException(e);
		}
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
