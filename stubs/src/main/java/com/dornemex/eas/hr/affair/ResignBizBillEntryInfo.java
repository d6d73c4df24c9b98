// Stand-in for the platform's ResignBizBillEntry value (table T_HR_ResignBizBillEntry).
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.AffairActionReasonInfo;
import com.dornemex.eas.hr.base.EmployeeTypeInfo;
import com.dornemex.eas.hr.base.HRBizDefineInfo;
import java.util.Date;

public class ResignBizBillEntryInfo extends CoreBaseInfo {
	public PersonInfo getPerson() {
		return getRef("person", PersonInfo::new);
	}


	public Date getBizDate() {
		return getDate("bizDate");
	}


	public HRBizDefineInfo getHrBizDefine() {
		return getRef("hrBizDefine", HRBizDefineInfo::new);
	}

	public void setHrBizDefine(HRBizDefineInfo value) {
		setRef("hrBizDefine", value);
	}

	public void setAffairActionReason(AffairActionReasonInfo value) {
		setRef("affairActionReason", value);
	}

	public EmployeeTypeInfo getEmpType() {
		return getRef("empType", EmployeeTypeInfo::new);
	}

	public void setEmpType(EmployeeTypeInfo value) {
		setRef("empType", value);
	}



	public HROrgUnitInfo getHrOrgUnit() {
		return getRef("hrOrgUnit", HROrgUnitInfo::new);
	}


	public Date getLeftCompanyDate() {
		return getDate("leftCompanyDate");
	}

	public void setLeftCompanyDate(Date value) {
		put("leftCompanyDate", value);
	}

	public void setForbidUserDate(Date value) {
		put("forbidUserDate", value);
	}

	public void setEnterDate(Date value) {
		put("enterDate", value);
	}

	public void setBill(ResignBizBillInfo value) {
		setRef("bill", value);
	}
}
