// Stand-in for the platform's FluctuationBizBillEntry value (table T_HR_FluctuationBizBillEntry).
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.hr.base.EmployeeTypeInfo;
import com.dornemex.eas.hr.org.JobGradeInfo;
import com.dornemex.eas.hr.org.JobLevelInfo;

public class FluctuationBizBillEntryInfo extends AffairBizBillEntryInfo {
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
