// Stand-in for the platform's compensation text helper.
package com.dornemex.shr.compensation.util;

public class CmpStrUtil {
	public static boolean isNotEmpty(String value) {
		return value != null && !value.trim().isEmpty();
	}
}
