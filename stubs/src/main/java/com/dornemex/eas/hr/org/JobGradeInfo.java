// Stand-in for the platform's JobGrade value (table T_HR_JobGrade).
package com.dornemex.eas.hr.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class JobGradeInfo extends CoreBaseInfo {
	public int getIndex() {
		return getInt("index");
	}

	public JobGradeModuleInfo getJobGradeModule() {
		return getRef("jobGradeModule", JobGradeModuleInfo::new);
	}
}
