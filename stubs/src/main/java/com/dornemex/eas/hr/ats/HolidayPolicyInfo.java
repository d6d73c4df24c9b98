// Stand-in for the platform's holiday policy (table T_HR_ATS_HolidayPolicy): its holiday type (FHolidayTypeID)
// and its unit (FUnit).
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.framework.CoreBaseInfo;

public class HolidayPolicyInfo extends CoreBaseInfo {
	public HolidayTypeInfo getHolidayType() {
		String id = getString("holidayTypeID");
		if (id == null) {
			return null;
		}
		HolidayTypeInfo type = new HolidayTypeInfo();
		type.setId(BOSUuid.read(id));
		return type;
	}

	public HolidayTypeUnitEnum getUnit() {
		return HolidayTypeUnitEnum.getEnum(getInt("unit"));
	}
}
