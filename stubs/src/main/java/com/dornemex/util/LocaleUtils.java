// Stand-in for the platform's locales: a language column's suffix ("l1", "l2", "l3") names its locale.
package com.dornemex.util;

import java.util.Locale;

public class LocaleUtils {
	public static Locale getLocale(String suffix) {
		return new Locale(suffix);
	}
}
