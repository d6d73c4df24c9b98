// Stand-in for the platform's HRBizDefine value (table T_HR_HRBizDefine).
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseInfo;

public class HRBizDefineInfo extends CoreBaseInfo {
	public EmpTypeEnum getEmpTypeField() {
		return EmpTypeEnum.getEnum(getInt("empTypeField"));
	}
}
