// Stand-in for the platform's FluctuationBizBillEntry value (table T_HR_FluctuationBizBillEntry).
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.AffairActionReasonInfo;
import com.dornemex.eas.hr.base.EmployeeTypeInfo;
import com.dornemex.eas.hr.base.HRBizDefineInfo;
import com.dornemex.eas.hr.org.JobGradeInfo;
import com.dornemex.eas.hr.org.JobLevelInfo;
import java.util.Date;

public class FluctuationBizBillEntryInfo extends CoreBaseInfo {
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



	public void setOldAdminOrg(AdminOrgUnitInfo value) {
		setRef("oldAdminOrg", value);
	}

	public void setOldPosition(PositionInfo value) {
		setRef("oldPosition", value);
	}

	public void setOldEmpType(EmployeeTypeInfo value) {
		setRef("oldEmpType", value);
	}

	public JobLevelInfo getJobLevel() {
		return getRef("jobLevel", JobLevelInfo::new);
	}

	public void setJobLevel(JobLevelInfo value) {
		setRef("jobLevel", value);
	}

	public JobGradeInfo getJobGrade() {
		return getRef("jobGrade", JobGradeInfo::new);
	}

	public void setJobGrade(JobGradeInfo value) {
		setRef("jobGrade", value);
	}

	public void setBill(FluctuationBizBillInfo value) {
		setRef("bill", value);
	}
}
