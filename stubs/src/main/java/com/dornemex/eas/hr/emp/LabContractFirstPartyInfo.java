// Stand-in for the platform's labour contract first party (table T_HR_LabContractFirstParty).
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseInfo;

import java.util.Locale;

public class LabContractFirstPartyInfo extends CoreBaseInfo {
	public String getName(Locale locale) {
		return (String) get("name", locale);
	}
}
