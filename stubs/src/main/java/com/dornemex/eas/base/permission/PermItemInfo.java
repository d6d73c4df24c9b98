// Stand-in for the platform's permission item (table T_PM_PermItem).
package com.dornemex.eas.base.permission;

import com.dornemex.eas.framework.CoreBaseInfo;

public class PermItemInfo extends CoreBaseInfo {
	public String getAlias() {
		return getString("alias");
	}
}
