// Stand-in for the platform's contract template (table T_HR_ContractTemplet).
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseInfo;

import java.util.Locale;

public class ContractTempletInfo extends CoreBaseInfo {
	public String getName(Locale locale) {
		return (String) get("name", locale);
	}
}
