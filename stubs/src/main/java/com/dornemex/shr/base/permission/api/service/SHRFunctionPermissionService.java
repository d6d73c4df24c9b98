// Stand-in for the platform's function permission service: grants of permission items to users are rows of
// T_PM_UserPermItem.
package com.dornemex.shr.base.permission.api.service;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.base.permission.PermItemInfo;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;

import java.sql.SQLException;

public class SHRFunctionPermissionService {
	/** Refuses when the current user holds no grant of the item. */
	public static void checkCurrnetUserFunctionPermission(Context ctx, PermItemInfo permItem) throws BOSException {
		UserInfo user = ContextUtil.getCurrentUserInfo(ctx);
		String sql = "select 1 from T_PM_UserPermItem where FUserID = ? and FPermItemID = ?";
		try {
			if (user == null || !DbUtil.executeQuery(ctx, sql, new Object[] { user.getId().toString(), permItem.getId().toString() }).next()) {
				throw new BOSException("No function permission " + permItem.getAlias());
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}
}
