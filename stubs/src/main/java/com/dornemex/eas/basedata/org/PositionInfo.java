// Stand-in for the platform's position (table T_ORG_Position).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class PositionInfo extends CoreBaseInfo {
	public String getSimpleName() {
		return getString("simpleName");
	}
}
