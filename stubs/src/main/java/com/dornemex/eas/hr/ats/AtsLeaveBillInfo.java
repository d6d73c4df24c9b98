// Stand-in for the platform's leave bill (table T_HR_ATS_LeaveBill), its entries under "entries".
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseInfo;

public class AtsLeaveBillInfo extends CoreBaseInfo {
	public String getNumber() {
		return getString("number");
	}

	public AtsLeaveBillEntryCollection getEntries() {
		return (AtsLeaveBillEntryCollection) get("entries");
	}
}
