// Stand-in for the platform's HR parameters: rows of T_BAS_Param (an org's own value first, then the
// system's, whose FOrgUnitID is empty); "true" or "1" is on.
package com.dornemex.eas.hr.base.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;

public class HRParamUtil {
	public static boolean getParamOfHR(Context ctx, String number, String orgId) throws EASBizException, BOSException {
		IRowSet rs = DbUtil.executeQuery(ctx, "select FValue from T_BAS_Param where FNumber = ? and coalesce(FOrgUnitID, '') in (?, '')"
				+ " order by coalesce(FOrgUnitID, '') desc", new Object[] { number, orgId == null ? "" : orgId });
		try {
			return rs.next() && ("true".equalsIgnoreCase(rs.getString("FValue")) || "1".equals(rs.getString("FValue")));
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}
}
