// Stand-in for the platform's request helper of the compensation pages.
package com.dornemex.shr.compensation.request;

import javax.servlet.http.HttpServletRequest;

public class ParseRequestHelper {
	/** The permission item that the page acts under (parameter permItemId). */
	public static String getRequestPermItemId(HttpServletRequest request) {
		return request.getParameter("permItemId");
	}

	public static Object getParameterByRequest(HttpServletRequest request, String name) {
		return request.getParameter(name);
	}
}
