// Stand-in for the platform's PreEntry value (table T_HR_PreEntry).
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;

public class PreEntryInfo extends CoreBaseInfo {
	public PreEntryPersonInfo getTalent() {
		return getRef("talent", PreEntryPersonInfo::new);
	}

	public String getGlobalRoaming() {
		return getString("globalRoaming");
	}

	public String getName() {
		return getString("name");
	}

	public HRBillStateEnum getBillState() {
		Object value = get("billState");
		return value == null || value instanceof HRBillStateEnum ? (HRBillStateEnum) value : HRBillStateEnum.getEnum(getInt("billState"));
	}

	public void setBillState(HRBillStateEnum value) {
		put("billState", value);
	}
}
