// Stand-in for the platform's administrative organisation unit (table T_ORG_Admin).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class AdminOrgUnitInfo extends CoreBaseInfo {
	public void setName(String name) {
		put("name", name);
	}
}
