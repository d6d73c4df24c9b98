// Stand-in for the platform's entry of an enrolment bill: one person enrolled (table T_HR_EmpEnrollBizBillEntry).
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.HRBizDefineInfo;

public class EmpEnrollBizBillEntryInfo extends CoreBaseInfo {
	public PersonInfo getPerson() {
		return getRef("person", PersonInfo::new);
	}

	public void setPerson(PersonInfo value) {
		setRef("person", value);
	}

	public void setBill(EmpEnrollBizBillInfo value) {
		setRef("bill", value);
	}

	public AdminOrgUnitInfo getAdminOrg() {
		return getRef("adminOrg", AdminOrgUnitInfo::new);
	}

	public HRBizDefineInfo getHrBizDefine() {
		return getRef("hrBizDefine", HRBizDefineInfo::new);
	}

	public String getEmpNumber() {
		return getString("empNumber");
	}

	public void setEmpNumber(String value) {
		put("empNumber", value);
	}
}
