// Stand-in for the platform's report SQL helper: queries in the current Context and a grid's paging.
package com.dornemex.shr.compensation.util.report;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.privacy.ParamData;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CommonSQLUtil {
	public static IRowSet executeQuery(String sql) throws SHRWebException {
		return executeQuery(SHRContext.getInstance().getContext(), sql);
	}

	public static IRowSet executeQuery(Context ctx, String sql) throws SHRWebException {
		try {
			return DbUtil.executeQuery(ctx, sql);
		} catch (BOSException e) {
			throw new SHRWebException(e);
		}
	}

	/**
	 * The rows of one page (page counts from 1) of this query, ordered by the comma-separated sidx, each in
	 * direction sord: keys afterPagingSql, afterPagingHelperParamData (its parameters) and totalCount.
	 */
	public static Map<String, Object> processGridDataPaging(Context ctx, String sql, int rows, int page, String sidx,
			String sord) throws SHRWebException {
		Map<String, Object> result = new HashMap<>();
		try {
			IRowSet count = DbUtil.executeQuery(ctx, "select count(1) total from (" + sql + ") grid_count");
			result.put("totalCount", count.next() ? count.getInt("total") : 0);
		} catch (BOSException | SQLException e) {
			throw new SHRWebException(e);
		}
		StringBuilder paged = new StringBuilder("select * from (").append(sql).append(") grid_page");
		if (sidx != null && !sidx.trim().isEmpty()) {
			String order = "desc".equalsIgnoreCase(sord) ? " desc" : " asc";
			paged.append(" order by ").append(String.join(order + ", ", sidx.split("\\s*,\\s*"))).append(order);
		}
		paged.append(" limit ? offset ?");
		ParamData params = new ParamData();
		params.add(rows);
		params.add((Math.max(page, 1) - 1) * rows);
		result.put("afterPagingSql", paged.toString());
		result.put("afterPagingHelperParamData", params);
		return result;
	}
}
