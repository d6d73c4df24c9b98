// Stand-in for the platform's filter helpers.
package com.dornemex.shr.base.syssetting.app.filter;

import com.dornemex.bos.Context;
import com.dornemex.eas.base.permission.UserInfo;

public class HRFilterUtils {
	/** The id of the Context's user. */
	public static String getCurrentUserId(Context ctx) {
		UserInfo user = (UserInfo) ctx.get("UserInfo");
		return user == null || user.getId() == null ? null : user.getId().toString();
	}
}
