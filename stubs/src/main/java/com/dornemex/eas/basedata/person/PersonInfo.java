// Stand-in for the platform's person (table T_BD_Person).
package com.dornemex.eas.basedata.person;

import com.dornemex.eas.framework.CoreBaseInfo;

public class PersonInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	public void setName(String name) {
		put("name", name);
	}
}
