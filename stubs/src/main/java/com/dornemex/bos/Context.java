// Stand-in for the platform's Context: the current user's session values, keyed by name.
package com.dornemex.bos;

import java.util.HashMap;
import java.util.Locale;

public class Context extends HashMap<Object, Object> {
	private final String userNumber;
	private Locale locale = Locale.US;

	public Context(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public Locale getLocale() {
		return locale;
	}
}
