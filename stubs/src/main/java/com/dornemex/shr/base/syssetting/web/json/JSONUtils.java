// Stand-in for the platform's JSON writer of handler answers.
package com.dornemex.shr.base.syssetting.web.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.http.HttpServletResponse;

public class JSONUtils {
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
