// Stand-in for the platform's permission helpers of web pages.
package com.dornemex.shr.base.syssetting.util;

public class SHRPermissionWebUtils {
	/** The view's key without the page state the platform may append after '#'. */
	public static String getRealUipk(String uipk) {
		return uipk == null ? null : uipk.split("#", 2)[0];
	}
}
