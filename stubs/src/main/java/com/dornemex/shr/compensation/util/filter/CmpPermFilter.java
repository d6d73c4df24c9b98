// Stand-in for the platform's row permission of compensation data: the current user must hold the page's
// permission item (T_PM_UserPermItem), and sees the persons of the HR orgs in its range.
package com.dornemex.shr.compensation.util.filter;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.shr.base.syssetting.app.filter.HRFilterUtils;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;

import java.sql.SQLException;

public class CmpPermFilter {
	/** The filter on rows of the org column; with containsNull rows without an org pass too. */
	public static String getCmpPersonPermFilter(Context ctx, String orgColumn, String personColumn, String permItemId,
			boolean containsNull) throws SHRWebException {
		try {
			if (permItemId == null || !DbUtil.executeQuery(ctx, "select 1 from T_PM_UserPermItem where FUserID = ? and FPermItemID = ?",
					new Object[] { HRFilterUtils.getCurrentUserId(ctx), permItemId }).next()) {
				throw new ShrWebBizException("No permission " + permItemId);
			}
		} catch (BOSException | SQLException e) {
			throw new SHRWebException(e);
		}
		String filter = orgColumn + " in (" + CmpSchemeFilter.rangeSql(ctx, 2) + ")";
		return containsNull ? "(" + filter + " or " + orgColumn + " is null)" : filter;
	}
}
