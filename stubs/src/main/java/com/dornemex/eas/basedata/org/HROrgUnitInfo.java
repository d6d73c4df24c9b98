// Stand-in for the platform's HR organisation unit (table T_ORG_HRO).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

import java.util.Locale;

public class HROrgUnitInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	public String getName(Locale locale) {
		return (String) get("name", locale);
	}
}
