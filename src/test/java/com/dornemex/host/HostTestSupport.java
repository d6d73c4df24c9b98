package com.dornemex.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.UUID;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** Starts the launcher once for all tests and calls it over HTTP, as a user would with curl. */
public abstract class HostTestSupport {
	private static Server server;

	static {
		// The calls keep their session, as a browser does: a grid loaded first and exported after.
		CookieHandler.setDefault(new CookieManager());
	}

	protected static synchronized int port() throws Exception {
		if (server == null) {
			server = Launcher.start(0);
		}
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** A fresh id, so that each test's rows stand apart from any other's. */
	protected static String id() {
		return UUID.randomUUID().toString();
	}

	protected static void sql(String sql, Object... params) throws Exception {
		port();
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.execute();
		}
	}

	/** GET on the dispatcher with these name/value pairs; the answer is "status body". */
	protected static String dynamic(String handler, String method, String... params) throws Exception {
		StringBuilder query = new StringBuilder("handler=" + handler + "&method=" + method);
		for (int i = 0; i < params.length; i += 2) {
			query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		return call("/shr/dynamic.do?" + query);
	}

	/** GET on the dispatcher for an action that answers with a file (an export): the file's bytes. */
	protected static byte[] download(String handler, String method, String... params) throws Exception {
		StringBuilder query = new StringBuilder("handler=" + handler + "&method=" + method);
		for (int i = 0; i < params.length; i += 2) {
			query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/shr/dynamic.do?" + query)
				.openConnection();
		if (conn.getResponseCode() != 200) {
			throw new AssertionError(conn.getResponseCode() + " " + read(conn.getErrorStream()));
		}
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** GET on /shr/osf with these name/value pairs; the answer is "status body". */
	protected static String osf(String service, String... params) throws Exception {
		StringBuilder query = new StringBuilder("service=" + service);
		for (int i = 0; i < params.length; i += 2) {
			query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		return call("/shr/osf?" + query);
	}

	private static String call(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
		int status = conn.getResponseCode();
		return status + " " + read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(out);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
}
