// Stand-in for the platform's cache of report data in the session: the number-type pay items of the grid the
// user last loaded (session attribute numberTypeCmpItemMap, entry column S + field number to item).
package com.dornemex.shr.compensation.util.report;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DataCacheManager {
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getNumberTypeCmpItemMapInSession(HttpServletRequest request) {
		Object map = request.getSession().getAttribute("numberTypeCmpItemMap");
		return map == null ? new HashMap<String, Object>() : (Map<String, Object>) map;
	}
}
