// Stand-in for the platform's SHRCheckRule value (table T_HR_SHRCheckRule).
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseInfo;

public class SHRCheckRuleInfo extends CoreBaseInfo {
	public String getRuleDescription() {
		return getString("ruleDescription");
	}
}
