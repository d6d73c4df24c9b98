// Stand-in for the platform's PreEntryPerson value (table T_HR_PreEntryPerson).
package com.dornemex.shr.preentry;

import com.dornemex.eas.basedata.person.Genders;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.ConstellationInfo;
import com.dornemex.eas.hr.base.ZodiacInfo;
import java.util.Date;
import com.dornemex.util.LocaleUtils;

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
		put("name_" + suffix(locale), value);
	}

	public void setFirstName(String value, Locale locale) {
		put("firstName_" + suffix(locale), value);
	}

	public String getFirstName(Locale locale) {
		return getString("firstName_" + suffix(locale));
	}

	public void setLastName(String value, Locale locale) {
		put("lastName_" + suffix(locale), value);
	}

	public String getLastName(Locale locale) {
		return getString("lastName_" + suffix(locale));
	}

	/** The column suffix of a language: l1, l2, or the locale's own name. */
	private static String suffix(Locale locale) {
		return locale.equals(LocaleUtils.locale_l1) ? "l1" : locale.equals(LocaleUtils.locale_l2) ? "l2" : locale.toString();
	}
}
