// Stand-in for the platform's organisation ranges of compensation schemes: the orgs a user may serve are rows
// of T_PM_OrgRange (FType 1 admin orgs, 2 HR orgs).
package com.dornemex.shr.compensation.util.filter;

import com.dornemex.bos.Context;
import com.dornemex.shr.base.syssetting.app.filter.HRFilterUtils;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

public class CmpSchemeFilter {
	/** SQL giving the ids of the HR orgs in the current user's range. */
	public static String getHrOrgUnitRangeSQL(Context ctx, String permItemId) throws SHRWebException {
		return rangeSql(ctx, 2);
	}

	/** SQL giving the ids of the admin orgs in the current user's range. */
	public static String getAdminOrgUnitRangeSQL(Context ctx, String permItemId) {
		return rangeSql(ctx, 1);
	}

	static String rangeSql(Context ctx, int type) {
		String userId = HRFilterUtils.getCurrentUserId(ctx);
		return "select FOrgID from T_PM_OrgRange where FType = " + type + " and FUserID = '"
				+ (userId == null ? "" : userId.replace("'", "''")) + "'";
	}
}
