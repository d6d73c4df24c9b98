// Stand-in for the platform's ContextUtil: the Context's current user.
package com.dornemex.eas.util.app;

import com.dornemex.bos.Context;
import com.dornemex.eas.base.permission.UserInfo;

public class ContextUtil {
	public static UserInfo getCurrentUserInfo(Context ctx) {
		return (UserInfo) ctx.get("UserInfo");
	}
}
