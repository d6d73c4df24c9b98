// Stand-in for the platform's PreEntry value (table T_HR_PreEntry).
package com.dornemex.shr.preentry;

import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.shr.base.syssetting.SHRBaseItemInfo;

public class PreEntryInfo extends PreEntryNamesInfo {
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

	public PreEntryPersonInfo getTalent() {
		return getRef("talent", PreEntryPersonInfo::new);
	}

	public String getName() {
		return getString("name");
	}

	public HRBillStateEnum getBillState() {
		Object value = get("billState");
		return value == null || value instanceof HRBillStateEnum ? (HRBillStateEnum) value : HRBillStateEnum.getEnum(getInt("billState"));
	}
}
