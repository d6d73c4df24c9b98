// Stand-in for the platform's resource texts: the key's text in the named resource bundle for the locale.
package com.dornemex.bos.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class EASResource {
	public static String getString(String resource, String key, Locale locale) {
		return ResourceBundle.getBundle(resource, locale).getString(key);
	}
}
