// Part of the platform's stand-in host: /shr/dynamic.do?handler=CLASS&method=NAME (or uipk=VIEW, whose view
// names the handler) makes the handler, lets an edit handler bind the request's model, and calls its
// NAME + "Action"(request, response, modelMap); the modelMap goes out as JSON when the action wrote
// nothing, and an exception becomes status 500 with {"error": message}.
package com.dornemex.host;

import com.alibaba.fastjson.JSON;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.web.dynamic.util.UIViewUtil;
import com.dornemex.shr.base.syssetting.web.handler.EditHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.springframework.ui.ModelMap;

public class DynamicServlet extends HttpServlet {
	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.setCharacterEncoding("UTF-8");
		boolean[] written = { false };
		HttpServletResponse tracked = new HttpServletResponseWrapper(response) {
			@Override
			public PrintWriter getWriter() throws IOException {
				written[0] = true;
				return super.getWriter();
			}

			@Override
			public ServletOutputStream getOutputStream() throws IOException {
				written[0] = true;
				return super.getOutputStream();
			}
		};
		try {
			SHRContext.getInstance().setContext(Launcher.context());
			JSONUtils.setResponse(tracked);
			String name = request.getParameter("handler");
			if (name == null) {
				name = UIViewUtil.getUIViewInfoByUIPK(null, request.getParameter("uipk")).getAttribute("handler");
			}
			Object handler = Class.forName(name).getDeclaredConstructor().newInstance();
			if (handler instanceof EditHandler) {
				((EditHandler) handler).beforeAction(request);
			}
			ModelMap modelMap = new ModelMap();
			handler.getClass().getMethod(request.getParameter("method") + "Action", HttpServletRequest.class,
					HttpServletResponse.class, ModelMap.class).invoke(handler, request, tracked, modelMap);
			if (!written[0]) {
				JSONUtils.writeJson(tracked, modelMap);
			}
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			cause.printStackTrace();
			fail(response, cause);
		} finally {
			SHRContext.getInstance().setContext(null);
			JSONUtils.setResponse(null);
		}
	}

	static void fail(HttpServletResponse response, Throwable cause) throws IOException {
		if (!response.isCommitted()) {
			response.resetBuffer();
			response.setStatus(500);
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(JSON.toJSONString(Collections.singletonMap("error", String.valueOf(cause.getMessage()))));
		}
	}
}
