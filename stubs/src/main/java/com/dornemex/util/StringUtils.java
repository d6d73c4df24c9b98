// Stand-in for the platform's text helpers.
package com.dornemex.util;

public class StringUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
