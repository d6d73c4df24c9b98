// Stand-in for the platform's factory of the permission item service, over table T_PM_PermItem.
package com.dornemex.eas.base.permission;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityTable;

public class PermItemFactory {
	public static IPermItem getLocalInstance(Context ctx) {
		return new EntityTable<>(ctx, "T_PM_PermItem", PermItemInfo::new)::get;
	}
}
