// Stand-in for the platform's employee import helpers: the area code whose cell phones are kept without it.
package com.dornemex.eas.hr.emp.app.util;

public class SHREmpImportTool {
	public static final String SPECIAL_AREA_CODE = "86";
}
