// Stand-in for the platform's picker (F7) of compensation relations (table T_HR_SCmpEmpORelation) on a batch
// submission: its grid lists the relations that getDefaultFilter lets through, by default those of the HR org
// named by request parameter hrOrgUnitId, as jqGrid JSON {rows, total, page, records}.
package com.dornemex.shr.compensation.web.handler.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.EntityTable;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.compensation.CmpEmpORelationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class CalSubmitCmpEmpORelationF7Handler extends ListHandler {
	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		List<Object> params = new ArrayList<>();
		FilterInfo filter = getDefaultFilter(request, response);
		String where = filter == null ? "" : filter.toOql(params);
		StringBuilder oql = new StringBuilder(where.isEmpty() ? "" : "where " + where);
		List<Map<String, Object>> rows = new ArrayList<>();
		try {
			for (CoreBaseInfo info : new EntityTable<>(SHRContext.getInstance().getContext(), "T_HR_SCmpEmpORelation", CmpEmpORelationInfo::new)
					.collection(oql.append(" order by id").toString(), params.toArray(), new ArrayList<CoreBaseInfo>())) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (String key : info.keySet()) {
					row.put(key, info.get(key));
				}
				rows.add(row);
			}
		} catch (BOSException e) {
			throw new SHRWebException(e);
		}
		Map<String, Object> grid = new HashMap<>();
		grid.put("rows", rows);
		grid.put("records", rows.size());
		grid.put("page", 1);
		grid.put("total", 1);
		JSONUtils.writeJson(response, grid);
	}

	protected FilterInfo getDefaultFilter(HttpServletRequest request, HttpServletResponse response) throws SHRWebException {
		FilterInfo filter = new FilterInfo();
		String hrOrgUnitId = request.getParameter("hrOrgUnitId");
		if (hrOrgUnitId != null && !hrOrgUnitId.isEmpty()) {
			filter.getFilterItems().add(new FilterItemInfo("hrOrgUnit.id", hrOrgUnitId, CompareType.EQUALS));
		}
		return filter;
	}
}
