// Part of the platform's stand-in: what the entries of the transfer and resignation bills share (the person,
// date, business type, reason and employee type).
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.AffairActionReasonInfo;
import com.dornemex.eas.hr.base.EmployeeTypeInfo;
import com.dornemex.eas.hr.base.HRBizDefineInfo;
import java.util.Date;

public abstract class AffairBizBillEntryInfo extends CoreBaseInfo {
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
}
