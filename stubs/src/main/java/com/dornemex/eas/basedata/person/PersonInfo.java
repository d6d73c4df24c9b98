// Stand-in for the platform's person (table T_BD_Person).
package com.dornemex.eas.basedata.person;

import com.dornemex.eas.framework.CoreBaseInfo;
import java.util.Date;

public class PersonInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	public String getNumber() {
		return getString("number");
	}

	public String getIdCardNO() {
		return getString("idCardNO");
	}

	public Date getBirthday() {
		return getDate("birthday");
	}

	public void setBirthday(Date value) {
		put("birthday", value);
	}
}
