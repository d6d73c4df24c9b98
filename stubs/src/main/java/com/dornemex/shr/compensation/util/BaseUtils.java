// Stand-in for the platform's compensation helper: closing resources, and the display value of an enum column,
// whose source and aliases are rows of T_HR_SCmpEnumItem.
package com.dornemex.shr.compensation.util;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.io.Closeable;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseUtils {
	public static void closeResource(Closeable[] resources) {
		for (Closeable resource : resources) {
			try {
				if (resource != null) {
					resource.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** {column: {type: the column's enum source, value: the value's alias}}. */
	public Map<String, Map<String, Object>> getStructColumnsPupolateValue(String type, String column, Object value) throws SHRWebException {
		IRowSet rs = query("select FSource from T_HR_SCmpEnumItem where FColumn = ?", column);
		try {
			String source = rs.next() ? rs.getString("FSource") : null;
			Map<String, Object> item = new HashMap<>();
			item.put("type", source);
			item.put("value", getStructColumnsPupolateValueByType(type, column, value, source));
			return Collections.singletonMap(column, item);
		} catch (SQLException e) {
			throw new SHRWebException(e);
		}
	}

	/** The alias of the value in the enum source; a value without alias stays as it is. */
	public Object getStructColumnsPupolateValueByType(String type, String column, Object value, String source) throws SHRWebException {
		IRowSet rs = query("select FAlias from T_HR_SCmpEnumItem where FSource = ? and FValue = ?", source, value == null ? null : value.toString());
		try {
			return rs.next() ? rs.getString("FAlias") : value;
		} catch (SQLException e) {
			throw new SHRWebException(e);
		}
	}

	private static IRowSet query(String sql, Object... params) throws SHRWebException {
		try {
			return DbUtil.executeQuery(SHRContext.getInstance().getContext(), sql, params);
		} catch (BOSException e) {
			throw new SHRWebException(e);
		}
	}
}
