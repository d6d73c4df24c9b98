// Stand-in for the platform's factory of the service of the persons that a payroll scheme holds (rows of
// T_HR_SCmpCalTable).
package com.dornemex.shr.compensation;

import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;

public class CmpSchemePersonHasFacadeFactory {
	public static ICmpSchemePersonHasFacade getLocalInstance(Context ctx) {
		return (permItemId, ids, calSchemeId, force, caller) -> {
			for (String id : ids.split(",")) {
				DbUtil.execute(ctx, "delete from T_HR_SCmpCalTable where FID = ? and FCalSchemeID = ?", new Object[] { id.trim(), calSchemeId });
			}
		};
	}
}
