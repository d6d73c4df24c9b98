// Stand-in for the platform's enrolment bill (table T_HR_EmpEnrollBizBill, entries in T_HR_EmpEnrollBizBillEntry).
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;

public class EmpEnrollBizBillInfo extends CoreBaseInfo {
	public EmpEnrollBizBillEntryCollection getEntrys() {
		if (get("entrys") == null) {
			put("entrys", new EmpEnrollBizBillEntryCollection());
		}
		return (EmpEnrollBizBillEntryCollection) get("entrys");
	}

	public HRBillStateEnum getBillState() {
		Object value = get("billState");
		return value == null || value instanceof HRBillStateEnum ? (HRBillStateEnum) value : HRBillStateEnum.getEnum(getInt("billState"));
	}

	public void setBillState(HRBillStateEnum value) {
		put("billState", value);
	}

	public AdminOrgUnitInfo getAdminOrg() {
		return getRef("adminOrg", AdminOrgUnitInfo::new);
	}

	public void setAdminOrg(AdminOrgUnitInfo value) {
		setRef("adminOrg", value);
	}

	public PersonInfo getApplier() {
		return getRef("applier", PersonInfo::new);
	}

	public void setApplier(PersonInfo value) {
		setRef("applier", value);
	}

	public void setIsMulti(boolean value) {
		put("isMulti", value);
	}

	public void setIsMultiEntry(boolean value) {
		put("isMultiEntry", value);
	}
}
