// Stand-in for the platform's Context: the current user's session values, keyed by name ("UserInfo" holds
// the current user).
package com.dornemex.bos;

import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.base.permission.UserInfo;

import java.util.HashMap;
import java.util.Locale;

public class Context extends HashMap<Object, Object> {
	public Locale getLocale() {
		return Locale.US;
	}

	/** The current user's key. */
	public IObjectPK getCaller() {
		return new ObjectUuidPK(((UserInfo) get("UserInfo")).getId().toString());
	}
}
