// Stand-in for the platform's admin org (table T_ORG_Admin).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class AdminOrgUnitInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	public void setName(String name) {
		put("name", name);
	}
}
