/*
 * Turns a date string into a day-boundary timestamp string: the input is parsed as "yyyy-MM-dd
 * HH:mm:ss", and the output keeps only the date followed by 00:00:00 for a start or 23:59:59 for
 * an end.
 */
package com.dornemex.shr.customer.gtiit.osf.util;

import com.dornemex.bos.BOSException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	/**
	 * 格式化时间
	 * @param sourceDate 原始时间
	 * @param isStart 是否开始时间，如果是开始时间，则时间补为00:00:00
	 * @return 格式化后的时间字符串
	 * @throws BOSException 解析失败时抛出
	 */
	public static String formatDate(String sourceDate, boolean isStart) throws BOSException {
		String formatDate = "";
		try {
			//如果时分秒为空，则匹配为当前时分秒
			Date nowDate = new Date();
			// Input without a colon is treated as date-only, and the current clock time is
			// appended so that the full-pattern parse succeeds. That time is then discarded by the
			// output pattern.
			if (!sourceDate.contains(":")) {
				DateFormat df = new SimpleDateFormat("hh:mm:ss");
				sourceDate += " " + df.format(nowDate);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(sourceDate);
			SimpleDateFormat sdf2 = null;
			if (isStart) {
				//开始时间时分秒都为00:00:00
				sdf2 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			} else {
				//结束时间时分秒都为23:59:59
				sdf2 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
			}
			formatDate = sdf2.format(date);
		} catch(Exception e) {
			// Any failure is wrapped in BOSException, including a null sourceDate (which fails at
			// contains) or a string the parse rejects.
			throw new BOSException(e);
		}
		return formatDate;
	}

}
