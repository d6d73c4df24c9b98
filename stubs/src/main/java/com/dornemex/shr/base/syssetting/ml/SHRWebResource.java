// Stand-in for the platform's texts: bundle "a.b.Name" is the resource a/b/Name.properties; a missing key is
// answered with the key itself.
package com.dornemex.shr.base.syssetting.ml;

import com.dornemex.bos.Context;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SHRWebResource {
	public static String getString(String bundle, String key, Context ctx) {
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String getString(String bundle, String key, Context ctx, Object[] params) {
		return MessageFormat.format(getString(bundle, key, ctx), params);
	}
}
