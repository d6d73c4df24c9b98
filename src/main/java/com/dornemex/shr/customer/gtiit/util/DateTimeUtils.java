/*
 * Thin wrappers over SimpleDateFormat that build a new formatter on each call.
 */
package com.dornemex.shr.customer.gtiit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化与解析
 */
public class DateTimeUtils {

	/**
	 * 按格式输出日期，日期为空时返回null
	 */
	public static String dateFormat(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按格式解析日期
	 */
	public static Date parseDate(String text, String pattern) {
		try {
			// A fresh formatter per call avoids sharing SimpleDateFormat, which is not
			// thread-safe.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			// Wraps the checked ParseException in an unchecked exception that keeps the text and
			// the cause.
			throw new IllegalArgumentException("Unparseable date: " + text, e);
		}
	}
}
