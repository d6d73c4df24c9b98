// Stand-in for the platform's date arithmetic.
package com.dornemex.eas.base.core.util;

import java.util.Date;

public class DateUtil {
	/** The milliseconds from the first date to the second. */
	public static long dateDiff(Date from, Date to) {
		return to.getTime() - from.getTime();
	}
}
