// Stand-in for the platform's compensation text helper.
package com.dornemex.shr.compensation.util;

import java.util.List;

public class CmpStrUtil {
	public static boolean isNotEmpty(String value) {
		return value != null && !value.trim().isEmpty();
	}

	/** The values joined by commas. */
	public static String convertListToString(List<String> values) {
		return String.join(",", values);
	}
}
