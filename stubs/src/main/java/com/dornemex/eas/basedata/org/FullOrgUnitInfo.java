// Stand-in for the platform's organisation unit (table T_ORG_BaseUnit).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class FullOrgUnitInfo extends CoreBaseInfo {
	public String getNumber() {
		return getString("number");
	}

	public String getSimpleName() {
		return getString("simpleName");
	}
}
