// Stand-in for the platform's report cache: the number-type compensation items (T_HR_SCmpItem rows whose
// FDataType is Number), field column ("S" + FieldSn) to precision, kept in the session once read.
package com.dornemex.shr.compensation.util.report;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DataCacheManager {
	private static final String KEY = "numberTypeCmpItemMap";

	@SuppressWarnings("unchecked")
	public static Map<String, Object> getNumberTypeCmpItemMapInSession(HttpServletRequest request) throws SHRWebException {
		HttpSession session = request.getSession();
		Map<String, Object> items = (Map<String, Object>) session.getAttribute(KEY);
		if (items == null) {
			items = new HashMap<>();
			try {
				IRowSet rs = DbUtil.executeQuery(SHRContext.getInstance().getContext(),
						"select FieldSn, FPrecision from T_HR_SCmpItem where FDataType = ?", new Object[] { "Number" });
				while (rs.next()) {
					items.put("S" + rs.getInt("FieldSn"), rs.getInt("FPrecision"));
				}
			} catch (BOSException | SQLException e) {
				throw new SHRWebException(e);
			}
			session.setAttribute(KEY, items);
		}
		return items;
	}
}
