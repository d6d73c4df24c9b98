// Stand-in for the platform's basic-data item: a named value with a state.
package com.dornemex.shr.base.syssetting;

import com.dornemex.eas.framework.CoreBaseInfo;

public class SHRBaseItemInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	public BaseItemStateEnum getState() {
		return BaseItemStateEnum.getEnum(getInt("state"));
	}
}
