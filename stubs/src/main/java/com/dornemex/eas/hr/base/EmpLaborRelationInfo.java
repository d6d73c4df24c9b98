// Stand-in for the platform's EmpLaborRelation value (table T_HR_EmpLaborRelation).
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseInfo;
import java.util.Date;

public class EmpLaborRelationInfo extends CoreBaseInfo {
	public Date getEnterDate() {
		return getDate("enterDate");
	}
}
