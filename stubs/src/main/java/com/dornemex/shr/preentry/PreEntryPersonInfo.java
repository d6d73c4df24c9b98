// Stand-in for the platform's PreEntryPerson value (table T_HR_PreEntryPerson).
package com.dornemex.shr.preentry;

import com.dornemex.eas.basedata.person.Genders;
import com.dornemex.eas.hr.base.ConstellationInfo;
import com.dornemex.eas.hr.base.ZodiacInfo;
import java.util.Date;

public class PreEntryPersonInfo extends PreEntryNamesInfo {
	public Date getBirthday() {
		return getDate("birthday");
	}

	public void setBirthday(Date value) {
		put("birthday", value);
	}

	public String getIdCardNO() {
		return getString("idCardNO");
	}

	public Genders getGender() {
		return Genders.getEnum(getInt("gender"));
	}

	public void setGender(Genders value) {
		put("gender", value);
	}

	public void setConstellation(ConstellationInfo value) {
		setRef("constellation", value);
	}

	public void setZodiac(ZodiacInfo value) {
		setRef("zodiac", value);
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
