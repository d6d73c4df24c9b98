// Stand-in for the platform's web helpers.
package com.dornemex.shr.base.syssetting.web.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public class WebUtil {
	/** The file name as a download's header carries it (URL-encoded UTF-8). */
	public static String convertFileNameForDownload(HttpServletRequest request, String fileName) throws UnsupportedEncodingException {
		return URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
	}
}
