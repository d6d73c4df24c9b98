// Stand-in for the platform's payroll calculation scheme (table T_HR_SCalScheme): its period and calculation time.
package com.dornemex.shr.compensation;

import com.dornemex.eas.framework.CoreBaseInfo;

public class CalSchemeInfo extends CoreBaseInfo {
	public int getPeriodYear() {
		return getInt("periodYear");
	}

	public int getPeriodMonth() {
		return getInt("periodMonth");
	}

	public int getCalTime() {
		return getInt("calTime");
	}
}
