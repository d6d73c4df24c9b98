// Stand-in for the platform's user (table T_PM_User).
package com.dornemex.eas.base.permission;

import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.Reference;

public class UserInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	/** The user's person (column FPersonID). */
	public PersonInfo getPerson() {
		return Reference.of(this, "person", PersonInfo::new);
	}
}
