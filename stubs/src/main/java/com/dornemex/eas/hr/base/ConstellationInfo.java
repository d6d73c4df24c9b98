// Stand-in for the platform's Constellation value (table T_HR_BDConstellation).
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseInfo;

public class ConstellationInfo extends CoreBaseInfo {
	public void setName(String value) {
		put("name", value);
	}
}
