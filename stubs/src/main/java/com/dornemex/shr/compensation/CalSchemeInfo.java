// Stand-in for the platform's payroll calculation scheme (table T_HR_SCalScheme): its period and calculation time.
package com.dornemex.shr.compensation;

import com.dornemex.eas.framework.CoreBaseInfo;

public class CalSchemeInfo extends CoreBaseInfo {
	public int getPeriodYear() {
		return ((Number) get("periodYear")).intValue();
	}

	public int getPeriodMonth() {
		return ((Number) get("periodMonth")).intValue();
	}

	public int getCalTime() {
		return ((Number) get("calTime")).intValue();
	}
}
