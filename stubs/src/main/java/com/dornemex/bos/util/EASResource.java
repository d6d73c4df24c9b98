// Stand-in for the platform's text resources: bundle (a properties file on the class path) and key, in a
// locale; a key the bundle lacks gives the key itself.
package com.dornemex.bos.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EASResource {
	public static String getString(String bundle, String key, Locale locale) {
		try {
			return ResourceBundle.getBundle(bundle, locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
