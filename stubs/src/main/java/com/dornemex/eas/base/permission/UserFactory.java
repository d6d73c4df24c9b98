// Stand-in for the platform's factory of the user service, over table T_PM_User.
package com.dornemex.eas.base.permission;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityTable;

public class UserFactory {
	public static IUser getLocalInstance(Context ctx) {
		return new EntityTable<>(ctx, "T_PM_User", UserInfo::new)::get;
	}
}
