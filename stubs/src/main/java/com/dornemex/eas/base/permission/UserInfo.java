// Stand-in for the platform's user (table T_PM_User).
package com.dornemex.eas.base.permission;

import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;

public class UserInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	/** The user's person (column FPersonID), holding its id; null for a user with no person. */
	public PersonInfo getPerson() {
		if (get("personid") == null) {
			return null;
		}
		PersonInfo person = new PersonInfo();
		person.put("id", get("personid"));
		return person;
	}
}
