// Stand-in for the platform's Context: the current user's session values, keyed by name ("UserInfo" holds
// the current user).
package com.dornemex.bos;

import java.util.HashMap;
import java.util.Locale;

public class Context extends HashMap<Object, Object> {
	public Locale getLocale() {
		return Locale.US;
	}
}
