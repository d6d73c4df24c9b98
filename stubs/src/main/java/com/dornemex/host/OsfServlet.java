// Part of the platform's stand-in host: /shr/osf?service=CLASS calls the service's process(ctx, params) with
// the query's, the form's or a JSON body's parameters (values as text) and the current user's Context, and
// answers what it returns as JSON (a String as it stands); an exception becomes status 500 with
// {"error": message}.
package com.dornemex.host;

import com.alibaba.fastjson.JSON;
import com.dornemex.bos.bsf.service.app.IHRMsfService;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OsfServlet extends HttpServlet {
	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.setCharacterEncoding("UTF-8");
		try {
			Map<String, String> params = new HashMap<>();
			String contentType = String.valueOf(request.getContentType());
			if (contentType.startsWith("application/json")) {
				String body = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				JSON.parseObject(body).forEach((name, value) -> params.put(name, value == null ? null : value.toString()));
			}
			request.getParameterMap().forEach((name, values) -> params.put(name, values[0]));
			IHRMsfService service = (IHRMsfService) Class.forName(params.remove("service")).getDeclaredConstructor().newInstance();
			Object result = service.process(Launcher.context(), params);
			if (result instanceof String) {
				response.setContentType("application/json;charset=UTF-8");
				response.getWriter().write((String) result);
			} else {
				JSONUtils.writeJson(response, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DynamicServlet.fail(response, e);
		}
	}
}
