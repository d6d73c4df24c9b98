// Stand-in for the platform's HR organisation unit (table T_ORG_HRO).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class HROrgUnitInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}
}
