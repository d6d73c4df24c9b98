// Stand-in for the platform's HROrgUnit value (table T_ORG_BaseUnit).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class HROrgUnitInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}
}
