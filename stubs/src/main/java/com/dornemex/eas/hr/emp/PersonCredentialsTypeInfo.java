// Stand-in for the platform's credential of a person (table T_HR_PersonCredentialsType).
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseInfo;

public class PersonCredentialsTypeInfo extends CoreBaseInfo {
	public String getCredentialsTypeNO() {
		return getString("credentialsTypeNO");
	}
}
