// Stand-in for the platform's web locales: the language columns l1 (Chinese), l2 (English, the stand-in's
// own) and l3.
package com.dornemex.shr.base.syssetting.util;

import com.dornemex.bos.Context;

import java.util.Locale;

public class LocaleUtils {
	public static final Locale locale_l1 = new Locale("l1");
	public static final Locale locale_l2 = new Locale("l2");
	public static final Locale locale_l3 = new Locale("l3");

	/** The language column suffix of the context's locale. */
	public static String getShortCode(Context ctx) {
		return Locale.CHINESE.getLanguage().equals(ctx.getLocale().getLanguage()) ? "l1" : "l2";
	}
}
