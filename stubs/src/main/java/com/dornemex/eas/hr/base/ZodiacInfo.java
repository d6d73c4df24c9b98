// Stand-in for the platform's Zodiac value (table T_HR_BDZodiac).
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseInfo;

public class ZodiacInfo extends CoreBaseInfo {
	public void setName(String value) {
		put("name", value);
	}
}
