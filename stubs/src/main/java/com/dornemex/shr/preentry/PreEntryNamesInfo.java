// Part of the platform's stand-in: the names by language that the pre-entry and its person share, each kept
// as name_<suffix> (l1, l2, or the locale's own name).
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.util.LocaleUtils;

import java.util.Locale;

public abstract class PreEntryNamesInfo extends CoreBaseInfo {
	public void setName(String value, Locale locale) {
		put("name_" + suffix(locale), value);
	}

	public void setFirstName(String value, Locale locale) {
		put("firstName_" + suffix(locale), value);
	}

	public String getFirstName(Locale locale) {
		return getString("firstName_" + suffix(locale));
	}

	public void setLastName(String value, Locale locale) {
		put("lastName_" + suffix(locale), value);
	}

	public String getLastName(Locale locale) {
		return getString("lastName_" + suffix(locale));
	}

	/** The column suffix of a language: l1, l2, or the locale's own name. */
	private static String suffix(Locale locale) {
		return locale.equals(LocaleUtils.locale_l1) ? "l1" : locale.equals(LocaleUtils.locale_l2) ? "l2" : locale.toString();
	}
}
