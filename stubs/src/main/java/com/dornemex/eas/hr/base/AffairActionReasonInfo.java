// Stand-in for the platform's AffairActionReason value (table T_HR_AffairActionReason).
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseInfo;

import java.util.Locale;

public class AffairActionReasonInfo extends CoreBaseInfo {

	public String getName(Locale locale) {
		return (String) get("name", locale);
	}
}
