// Stand-in for the platform's filter helpers: the current user.
package com.dornemex.shr.base.syssetting.app.filter;

import com.dornemex.bos.Context;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.util.app.ContextUtil;

public class HRFilterUtils {
	public static String getCurrentUserId(Context ctx) {
		UserInfo user = ContextUtil.getCurrentUserInfo(ctx);
		return user == null ? null : user.getId().toString();
	}
}
