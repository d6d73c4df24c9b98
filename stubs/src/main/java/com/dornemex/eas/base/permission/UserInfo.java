// Stand-in for the platform's user (table T_PM_User).
package com.dornemex.eas.base.permission;

import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;

public class UserInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	public PersonInfo getPerson() {
		return getRef("person", PersonInfo::new);
	}
}
