// Stand-in for the platform's fill-sign card, the bill of forgotten clock-ins (table T_HR_ATS_FillSignCard,
// entries in T_HR_ATS_FillSignCardEntry).
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseInfo;

public class FillSignCardInfo extends CoreBaseInfo {
	public FillSignCardEntryCollection getEntries() {
		return (FillSignCardEntryCollection) get("entries");
	}
}
