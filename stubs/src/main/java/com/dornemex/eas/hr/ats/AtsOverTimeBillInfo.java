// Stand-in for the platform's overtime bill (table T_HR_ATS_AtsOverTimeBill, entries in
// T_HR_ATS_AtsOverTimeBillEntry).
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseInfo;

public class AtsOverTimeBillInfo extends CoreBaseInfo {
	public AtsOverTimeBillEntryCollection getEntries() {
		return (AtsOverTimeBillEntryCollection) get("entries");
	}
}
