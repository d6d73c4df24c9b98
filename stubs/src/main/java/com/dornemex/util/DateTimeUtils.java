// Stand-in for the platform's date helpers.
package com.dornemex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/** A date written yyyy-MM-dd. */
	public static Date parseDate(String text) throws ParseException {
		if (text == null) {
			throw new ParseException("No date", 0);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		return format.parse(text);
	}
}
