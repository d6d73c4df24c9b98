// Stand-in for the platform's contact methods of a person (table T_HR_PersonContactMethod).
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseInfo;

public class PersonContactMethodInfo extends CoreBaseInfo {
	public String getEmail() {
		return getString("email");
	}
}
