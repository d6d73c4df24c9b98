// Stand-in for the platform's JSON writer of handler answers.
package com.dornemex.shr.base.syssetting.web.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.http.HttpServletResponse;

public class JSONUtils {
	private static final ThreadLocal<HttpServletResponse> RESPONSE = new ThreadLocal<>();

	/** The host hands each request's response on its thread, for SUCCESS. */
	public static void setResponse(HttpServletResponse response) {
		RESPONSE.set(response);
	}

	/** Writes the data as JSON to the current request's response. */
	public static void SUCCESS(Object data) throws SHRWebException {
		writeJson(RESPONSE.get(), data);
	}

	public static void writeJson(HttpServletResponse response, Object obj) throws SHRWebException {
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().write(JSON.toJSONString(obj, SerializerFeature.WriteDateUseDateFormat,
					SerializerFeature.DisableCircularReferenceDetect));
		} catch (IOException e) {
			throw new SHRWebException(e);
		}
	}

	/** An error answer's JSON text: {"error": message}. */
	public static String ERROR(String message) {
		return JSON.toJSONString(Collections.singletonMap("error", message));
	}
}
