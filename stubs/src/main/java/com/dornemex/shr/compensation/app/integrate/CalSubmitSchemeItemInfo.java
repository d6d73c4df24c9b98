// Stand-in for the platform's item of a submit scheme (table T_HR_SCalSubmitSchemeItem).
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.Reference;
import com.dornemex.shr.compensation.CalFlag;

public class CalSubmitSchemeItemInfo extends CoreBaseInfo {
	public CalSubmitItemInfo getCalSubmitItem() {
		return Reference.of(this, "calSubmitItem", CalSubmitItemInfo::new);
	}

	public CalFlag getIsRequired() {
		return CalFlag.getEnum(getInt("isRequired"));
	}
}
