// The platform's stand-in host: ensures the schema and serves the project's handlers on localhost through
// embedded Jetty (setting shr.port, default 8080).
package com.dornemex.host;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.base.permission.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;

public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(Db.setting("shr.port", "8080"))).join();
	}

	/** Starts the host on localhost at this port (0 takes a free one). */
	public static Server start(int port) throws Exception {
		Db.ensureSchema();
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setSessionHandler(new SessionHandler());
		context.addServlet(DynamicServlet.class, "/shr/dynamic.do");
		context.addServlet(OsfServlet.class, "/shr/osf");
		context.addServlet(ImportServlet.class, "/shr/import");
		server.setHandler(context);
		server.start();
		return server;
	}

	/** A request's Context: its "UserInfo" is the T_PM_User whose number is setting shr.user. */
	static Context context() throws BOSException {
		Context ctx = new Context();
		List<UserInfo> users = new EntityTable<>(ctx, "T_PM_User", UserInfo::new).collection("where number = ?",
				new Object[] { Db.setting("shr.user", "administrator") }, new ArrayList<>());
		if (!users.isEmpty()) {
			ctx.put("UserInfo", users.get(0));
		}
		return ctx;
	}
}
