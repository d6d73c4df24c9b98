// Stand-in for the platform's list of compensation files: the grid of persons with their compensation file and
// compensation relations, filtered by getDefaultFilter (its property paths alias.property as the query's columns),
// as paged jqGrid JSON {rows, total, page, records}.
package com.dornemex.shr.compensation.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class CmpEmpFilesDynamicListHandler extends ListHandler {
	/** A quoted text, or a property path alias.property of the query. */
	private static final Pattern PATH = Pattern.compile("'(?:[^']|'')*'|\\b(person|personcmp|fullorpart|cmpemporelation|emporgrelation|adminorgunit|cmphrorgunit|position|pp|laborrela)\\.(\\w+)");

	private static final String QUERY = "SELECT \"personcmp\".fid AS \"personcmp.id\", \"person\".fhistoryrelateid AS \"person.id\", \"person\".fnumber AS \"person.number\","
			+ " \"person\".fname_l2 AS \"person.name\", \"fullorpart\".fname_l2 AS \"fullorpart.name\", \"adminorgunit\".fnumber AS \"adminorgunit.number\","
			+ " \"position\".fnumber AS \"position.number\", \"emporgrelation\".fassigntype AS \"emporgrelation.assigntype\", \"pp\".fleftdate AS \"pp.leftdate\","
			+ " \"laborrela\".fenterdate AS \"laborrela.enterdate\", \"cmpemporelation\".fid AS \"cmpemporelation.id\", \"cmpemporelation\".fleffectdate AS \"cmpemporelation.leffectdate\""
			+ " FROM t_bd_personhis \"person\""
			+ " LEFT OUTER JOIN t_hr_spersoncmp \"personcmp\" ON \"personcmp\".fpersonid = \"person\".fhistoryrelateid"
			+ " LEFT OUTER JOIN ct_mp_fullorpart \"fullorpart\" ON \"fullorpart\".fid = \"person\".cfftorptid"
			+ " LEFT OUTER JOIN t_hr_scmpemporelation \"cmpemporelation\" ON \"cmpemporelation\".fpersoncmpid = \"personcmp\".fid"
			+ " LEFT OUTER JOIN t_hr_emporgrelation \"emporgrelation\" ON \"emporgrelation\".fid = \"cmpemporelation\".femporgrelationid"
			+ " LEFT OUTER JOIN t_org_adminhis \"adminorgunit\" ON \"adminorgunit\".fhistoryrelateid = \"emporgrelation\".fadminorgid"
			+ " AND \"adminorgunit\".feffdt <= \"emporgrelation\".fleffdt AND \"adminorgunit\".fleffdt >= \"emporgrelation\".fleffdt"
			+ " LEFT OUTER JOIN t_org_hro \"cmphrorgunit\" ON \"cmphrorgunit\".fid = \"personcmp\".fhrorgunitid"
			+ " LEFT OUTER JOIN t_org_positionhis \"position\" ON \"position\".fhistoryrelateid = \"emporgrelation\".fpositionid"
			+ " AND \"position\".feffdt <= \"emporgrelation\".fleffdt AND \"position\".fleffdt >= \"emporgrelation\".fleffdt"
			+ " LEFT OUTER JOIN t_hr_personpositionhis \"pp\" ON \"pp\".fpersonid = \"emporgrelation\".fpersonid"
			+ " AND \"pp\".fstartdatetime <= \"emporgrelation\".fleffdt AND \"pp\".fenddatetime >= \"emporgrelation\".fleffdt"
			+ " LEFT OUTER JOIN t_hr_emplaborrelationhis \"laborrela\" ON \"laborrela\".fhistoryrelateid = \"emporgrelation\".flaborrelationid"
			+ " AND \"laborrela\".fstartdatetime <= \"emporgrelation\".fenddatetime AND \"laborrela\".fenddatetime >= \"emporgrelation\".fenddatetime";

	protected FilterInfo getDefaultFilter(HttpServletRequest request, HttpServletResponse response) throws SHRWebException {
		return new FilterInfo();
	}

	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		List<Object> params = new ArrayList<>();
		String filter = getDefaultFilter(request, response).toOql(params);
		String sql = "/*dialect*/" + QUERY + (filter.isEmpty() ? "" : " WHERE " + toColumns(filter)) + " ORDER BY \"person.number\", \"cmpemporelation.id\"";
		int page = Integer.parseInt(param(request, "page", "1"));
		int size = Integer.parseInt(param(request, "rows", "20"));
		List<Map<String, Object>> rows = new ArrayList<>();
		try {
			IRowSet rs = DbUtil.executeQuery(SHRContext.getInstance().getContext(), sql, params.toArray());
			ResultSetMetaData meta = rs.getMetaData();
			for (int index = 0; rs.next() && index < page * size; index++) {
				if (index >= (page - 1) * size) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						row.put(meta.getColumnLabel(i), rs.getObject(i));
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

	/** The filter's property paths as the query's columns: person.number is "person".fnumber, cmpemporelation.id "cmpemporelation".fid. */
	private static String toColumns(String filter) {
		Matcher m = PATH.matcher(filter);
		StringBuffer sql = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sql, Matcher.quoteReplacement(m.group(1) == null ? m.group() : "\"" + m.group(1) + "\".f" + m.group(2)));
		}
		return m.appendTail(sql).toString();
	}

	private static String param(HttpServletRequest request, String name, String defaultValue) {
		String value = request.getParameter(name);
		return value == null || value.isEmpty() ? defaultValue : value;
	}
}
