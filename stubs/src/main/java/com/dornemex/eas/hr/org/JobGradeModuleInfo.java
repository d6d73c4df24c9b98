// Stand-in for the platform's JobGradeModule value (table T_HR_JobGradeModule).
package com.dornemex.eas.hr.org;

import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.shr.base.syssetting.BaseItemStateEnum;

public class JobGradeModuleInfo extends CoreBaseInfo {
	public String getName() {
		return getString("name");
	}

	public BaseItemStateEnum getState() {
		return BaseItemStateEnum.getEnum(getInt("state"));
	}
}
