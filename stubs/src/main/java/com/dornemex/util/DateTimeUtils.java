// Stand-in for the platform's date helpers.
package com.dornemex.util;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}
}
