// Stand-in for the platform's PreEntryPerson value (table T_HR_PreEntryPerson).
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.CoreBaseInfo;
import java.util.Date;

public class PreEntryPersonInfo extends CoreBaseInfo {
	public Date getBirthday() {
		return getDate("birthday");
	}

	public String getIdCardNO() {
		return getString("idCardNO");
	}

	public String getPassportNO() {
		return getString("passportNO");
	}

	public FileStateEnum getFileState() {
		return (FileStateEnum) get("fileState");
	}

	public void setFileState(FileStateEnum value) {
		put("fileState", value);
	}
}
