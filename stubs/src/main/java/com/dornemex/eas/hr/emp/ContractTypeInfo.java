// Stand-in for the platform's contract type (table T_HR_ContractType).
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseInfo;

import java.util.Locale;

public class ContractTypeInfo extends CoreBaseInfo {
	public String getName(Locale locale) {
		return (String) get("name", locale);
	}
}
