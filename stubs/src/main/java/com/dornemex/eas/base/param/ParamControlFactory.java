// Stand-in for the platform's factory of the system parameter service: parameters are rows of T_BAS_Param.
package com.dornemex.eas.base.param;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;

public class ParamControlFactory {
	public static IParamControl getLocalInstance(Context ctx) {
		return (orgPK, number) -> {
			String sql = "select FValue from T_BAS_Param where FNumber = ? and coalesce(FOrgUnitID, '') = ?";
			IRowSet rs = DbUtil.executeQuery(ctx, sql, new Object[] { number, orgPK == null ? "" : orgPK.toString() });
			try {
				return rs.next() ? rs.getString("FValue") : null;
			} catch (SQLException e) {
				throw new BOSException(e);
			}
		};
	}
}
