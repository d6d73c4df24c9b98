// Stand-in for the platform's text helper.
package com.dornemex.shr.common.util;

public class StringUtils {
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}
}
