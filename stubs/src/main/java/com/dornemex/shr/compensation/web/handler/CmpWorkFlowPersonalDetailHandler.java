// Stand-in for the platform's handler of a payroll scheme's personal details: its grid shows the scheme's
// calculation rows (T_HR_SCmpCalTable) with the scheme's items as columns, as paged jqGrid JSON, and keeps the
// grid's SQL, column model and number-type items (column to precision) in the session for a later export.
package com.dornemex.shr.compensation.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class CmpWorkFlowPersonalDetailHandler extends ListHandler {
	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		String cmpSchemeId = getCmpSchemeId(request);
		List<Map<String, Object>> colModel = assembleModel(cmpSchemeId, request);
		StringBuilder sql = new StringBuilder("select t.FID as \"id\"");
		for (Map<String, Object> col : colModel) {
			String index = col.get("index").toString();
			sql.append(", ").append("person.number".equals(index) ? "p.FNumber" : "person.name".equals(index) ? "p.FName_L2" : "t." + index).append(" as \"").append(index).append('"');
		}
		sql.append(" from T_HR_SCmpCalTable t left join T_BD_Person p on p.FID = t.FPersonID where t.FCalSchemeID = '")
				.append(cmpSchemeId.replace("'", "''")).append("' order by p.FNumber");
		String exportSql = sql.toString();
		request.getSession().setAttribute(getCacheKeyPrefix() + "export_sql", exportSql);
		request.getSession().setAttribute(getCacheKeyPrefix() + "export_sqlgrid_model", colModel);
		Map<String, Object> numberItems = new HashMap<>();
		IRowSet items = query("select i.FieldSn, i.FPrecision from T_HR_SCalSchemeItem s join T_HR_SCmpItem i on i.FID = s.FCmpItemID"
				+ " where s.FCalSchemeID = ? and i.FDataType = 'Number'", cmpSchemeId);
		try {
			while (items.next()) {
				numberItems.put("S" + items.getInt("FieldSn"), items.getInt("FPrecision"));
			}
		} catch (SQLException e) {
			throw new SHRWebException(e);
		}
		request.getSession().setAttribute("numberTypeCmpItemMap", numberItems);
		int page = Integer.parseInt(param(request, "page", "1"));
		int size = Integer.parseInt(param(request, "rows", "20"));
		List<Map<String, Object>> rows = new ArrayList<>();
		try {
			IRowSet rs = DbUtil.executeQuery(SHRContext.getInstance().getContext(), exportSql);
			for (int index = 0; rs.next() && index < page * size; index++) {
				if (index >= (page - 1) * size) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("id", rs.getString("id"));
					for (Map<String, Object> col : colModel) {
						row.put(col.get("index").toString(), rs.getObject(col.get("index").toString()));
					}
					rows.add(row);
				}
			}
			Map<String, Object> grid = new LinkedHashMap<>();
			grid.put("rows", rows);
			grid.put("page", page);
			grid.put("records", rs.size());
			grid.put("total", (rs.size() + size - 1) / size);
			JSONUtils.writeJson(response, grid);
		} catch (BOSException | SQLException e) {
			throw new SHRWebException(e);
		}
	}

	protected String getCmpSchemeId(HttpServletRequest request) throws SHRWebException {
		String cmpSchemeId = request.getParameter("cmpSchemeId");
		if (cmpSchemeId == null || cmpSchemeId.isEmpty()) {
			throw new ShrWebBizException("No payroll scheme is given (cmpSchemeId).");
		}
		return cmpSchemeId;
	}

	/** The scheme's name. */
	protected String getExportTitle(HttpServletRequest request) throws SHRWebException {
		IRowSet rs = query("select FName_L2 from T_HR_SCalScheme where FID = ?", getCmpSchemeId(request));
		try {
			return rs.next() ? rs.getString("FName_L2") : null;
		} catch (SQLException e) {
			throw new SHRWebException(e);
		}
	}

	/** The columns: the person's number and name, then the scheme's items in their order ("S" + FieldSn). */
	protected List<Map<String, Object>> assembleModel(String cmpSchemeId, HttpServletRequest request) throws SHRWebException {
		List<Map<String, Object>> colModel = new ArrayList<>();
		colModel.add(column("person.number", "Number", "String"));
		colModel.add(column("person.name", "Name", "String"));
		IRowSet rs = query("select i.FieldSn, i.FName_L2, i.FDataType from T_HR_SCalSchemeItem s join T_HR_SCmpItem i on i.FID = s.FCmpItemID"
				+ " where s.FCalSchemeID = ? order by s.FSeq", cmpSchemeId);
		try {
			while (rs.next()) {
				colModel.add(column("S" + rs.getInt("FieldSn"), rs.getString("FName_L2"), rs.getString("FDataType")));
			}
		} catch (SQLException e) {
			throw new SHRWebException(e);
		}
		return colModel;
	}

	protected String getCacheKeyPrefix() throws SHRWebException {
		return "cmpWorkFlowPersonalDetail_";
	}

	/** The SQL of the grid last loaded in this session. */
	protected String getExportSqlCache(HttpServletRequest request) throws SHRWebException {
		Object sql = request.getSession().getAttribute(getCacheKeyPrefix() + "export_sql");
		if (sql == null) {
			throw new ShrWebBizException("Load the grid before exporting it.");
		}
		return sql.toString();
	}

	protected void handleException(Exception e) throws SHRWebException {
		throw e instanceof SHRWebException ? (SHRWebException) e : new SHRWebException(e);
	}

	private static Map<String, Object> column(String name, String label, String type) {
		Map<String, Object> col = new LinkedHashMap<>();
		col.put("name", name);
		col.put("index", name);
		col.put("label", label);
		col.put("type", type);
		col.put("hidden", false);
		return col;
	}

	private static IRowSet query(String sql, Object... params) throws SHRWebException {
		try {
			return DbUtil.executeQuery(SHRContext.getInstance().getContext(), sql, params);
		} catch (BOSException e) {
			throw new SHRWebException(e);
		}
	}

	private static String param(HttpServletRequest request, String name, String defaultValue) {
		String value = request.getParameter(name);
		return value == null || value.isEmpty() ? defaultValue : value;
	}
}
