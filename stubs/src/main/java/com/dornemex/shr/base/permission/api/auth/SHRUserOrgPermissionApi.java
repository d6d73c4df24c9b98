// Stand-in for the platform's org permissions: a user's HR org range is the rows of T_PM_OrgRange of type 2 (HR
// orgs) for the permission item, or for every item where the row names none.
package com.dornemex.shr.base.permission.api.auth;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;

public class SHRUserOrgPermissionApi {
	/** The HR org ids in the user's range for the permission item, quoted and comma-separated for an SQL "in". */
	public static String getUserHROrgRangeInSQL(Context ctx, String userId, String permItemId) throws BOSException {
		IRowSet rs = DbUtil.executeQuery(ctx, "select FOrgID from T_PM_OrgRange where FUserID = ? and FType = 2"
				+ " and coalesce(FPermItemID, ?) = ?", new Object[] { userId, permItemId, permItemId });
		StringBuilder ids = new StringBuilder();
		try {
			while (rs.next()) {
				ids.append(ids.length() == 0 ? "'" : ",'").append(rs.getString("FOrgID")).append("'");
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
		return ids.length() == 0 ? "''" : ids.toString();
	}
}
