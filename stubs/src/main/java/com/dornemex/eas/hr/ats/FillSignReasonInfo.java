// Stand-in for the platform's reason of a fill-sign card (table T_HR_ATS_FillSignReason).
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseInfo;

public class FillSignReasonInfo extends CoreBaseInfo {
	public String getNumber() {
		return getString("number");
	}
}
