// Stand-in for the platform's user (table T_PM_User).
package com.dornemex.eas.base.permission;

import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;

public class UserInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	/** The user's person (FPersonID), or null for a user without one. */
	public PersonInfo getPerson() {
		Object personId = get("personID");
		if (personId == null) {
			return null;
		}
		PersonInfo person = new PersonInfo();
		person.put("id", personId);
		return person;
	}
}
