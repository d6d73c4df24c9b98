// Stand-in for the platform's two languages of names: l2 is the Context's (column suffix _L2), l1 the other (_L1).
package com.dornemex.util;

import java.util.Locale;

public class LocaleUtils {
	public static Locale locale_l1 = Locale.SIMPLIFIED_CHINESE;
	public static Locale locale_l2 = Locale.US;

	/** The locale of a column suffix ("l1", "l2"; any other names a locale of its own). */
	public static Locale getLocale(String suffix) {
		return "l1".equals(suffix) ? locale_l1 : "l2".equals(suffix) ? locale_l2 : new Locale(suffix);
	}
}
