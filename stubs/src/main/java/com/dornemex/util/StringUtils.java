// Stand-in for the platform's text helpers.
package com.dornemex.util;

public class StringUtils {
	public static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
