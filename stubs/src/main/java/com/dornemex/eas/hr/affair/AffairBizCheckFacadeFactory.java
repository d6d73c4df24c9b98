// Stand-in for the platform's factory of the business checks of HR affairs: a permission is a grant of the
// item to the Context's user (T_PM_UserPermItem).
package com.dornemex.eas.hr.affair;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.shr.base.syssetting.app.filter.HRFilterUtils;

import java.sql.SQLException;

public class AffairBizCheckFacadeFactory {
	public static IAffairBizCheckFacade getLocalInstance(Context ctx) {
		return permItemId -> {
			try {
				return DbUtil.executeQuery(ctx, "select FID from T_PM_UserPermItem where FUserID = ? and FPermItemID = ?",
						new Object[] { HRFilterUtils.getCurrentUserId(ctx), permItemId }).next();
			} catch (SQLException e) {
				throw new BOSException(e);
			}
		};
	}
}
