// Stand-in for the platform's PreEntryPerson value (table T_HR_PreEntryPerson).
package com.dornemex.shr.preentry;

import com.dornemex.eas.basedata.person.Genders;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.ConstellationInfo;
import com.dornemex.eas.hr.base.ZodiacInfo;
import java.util.Date;
import java.util.Locale;

public class PreEntryPersonInfo extends CoreBaseInfo {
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

	public void setName(String value, Locale locale) {
		put("name_" + locale, value);
	}

	public void setFirstName(String value, Locale locale) {
		put("firstName_" + locale, value);
	}

	public String getFirstName(Locale locale) {
		return getString("firstName_" + locale);
	}

	public void setLastName(String value, Locale locale) {
		put("lastName_" + locale, value);
	}

	public String getLastName(Locale locale) {
		return getString("lastName_" + locale);
	}
}
