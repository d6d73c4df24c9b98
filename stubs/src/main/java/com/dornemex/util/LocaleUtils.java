// Stand-in for the platform's locales of its languages: language 1 is English, the one the names in _L1 hold.
package com.dornemex.util;

import java.util.Locale;

public class LocaleUtils {
	public static final Locale locale_l1 = Locale.ENGLISH;
}
