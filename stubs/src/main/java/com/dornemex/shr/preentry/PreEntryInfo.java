// Stand-in for the platform's PreEntry value (table T_HR_PreEntry).
package com.dornemex.shr.preentry;

import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.shr.base.syssetting.SHRBaseItemInfo;
import com.dornemex.util.LocaleUtils;

import java.util.Locale;

public class PreEntryInfo extends CoreBaseInfo {
	public PositionInfo getPosition() {
		return getRef("position", PositionInfo::new);
	}

	public void setPosition(PositionInfo value) {
		setRef("position", value);
	}

	public HROrgUnitInfo getHrOrgUnit() {
		return getRef("hrOrgUnit", HROrgUnitInfo::new);
	}

	public void setHrOrgUnit(HROrgUnitInfo value) {
		setRef("hrOrgUnit", value);
	}

	public String getGlobalRoaming() {
		return getString("globalRoaming");
	}

	public String getNCell() {
		return getString("nCell");
	}

	public String getNumber() {
		return getString("number");
	}

	public void setNumber(String value) {
		put("number", value);
	}

	public SHRBaseItemInfo getEnrollSource() {
		return getRef("enrollSource", SHRBaseItemInfo::new);
	}

	public String getCellPhone() {
		return getString("cellPhone");
	}

	public void setCellPhone(String value) {
		put("cellPhone", value);
	}

	public String getEmail() {
		return getString("email");
	}

	public void setIsSSC(boolean value) {
		put("isSSC", value);
	}

	public void setBillState(HRBillStateEnum value) {
		put("billState", value);
	}

	public void setPreEntryPerson(PreEntryPersonInfo value) {
		setRef("preEntryPerson", value);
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
