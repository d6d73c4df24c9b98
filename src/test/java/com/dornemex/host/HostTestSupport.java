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
import java.sql.ResultSet;
import java.util.UUID;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** Starts the launcher once for all tests and calls it over HTTP, as a user would with curl. */
public abstract class HostTestSupport {
	/**
	 * The one server for the whole test JVM. port() starts it on first use and nothing stops it,
	 * so every test shares its database and its session.
	 */
	private static Server server;

	static {
		// The calls keep their session, as a browser does: a grid loaded first and exported after.
		CookieHandler.setDefault(new CookieManager());
	}

	/**
	 * Synchronized so that two callers cannot both see null and start two servers. Port 0 lets the
	 * system pick a free port, and the port actually bound is read back from the first connector.
	 */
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

	/**
	 * Runs one statement. JDBC parameters count from 1, so params[0] binds the first "?".
	 */
	protected static void sql(String sql, Object... params) throws Exception {
		// Called only for its side effect: the launcher is started before the database is touched
		// directly.
		port();
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.execute();
		}
	}

	/** The first column of the first row that the query finds, as text (null when it finds none). */
	protected static String value(String sql, Object... params) throws Exception {
		port();
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** POST on /shr/import of a sheet (text cells) whose first row holds the field keys; the answer is "status body". */
	protected static String importSheet(String service, String[]... rows) throws Exception {
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		try (XSSFWorkbook book = new XSSFWorkbook()) {
			Sheet page = book.createSheet();
			for (int r = 0; r < rows.length; r++) {
				Row row = page.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					// A null leaves the cell out, so that field stays empty in the sheet.
					if (rows[r][c] != null) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
			book.write(sheet);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/shr/import?service=" + service).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		conn.getOutputStream().write(sheet.toByteArray());
		int status = conn.getResponseCode();
		// Error statuses (400 and up) carry their body on the error stream, and getInputStream
		// would throw for them.
		return status + " " + read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
	}

	/** GET on the dispatcher with these name/value pairs; the answer is "status body". */
	protected static String dynamic(String handler, String method, String... params) throws Exception {
		StringBuilder query = new StringBuilder("handler=" + handler + "&method=" + method);
		// params alternate name and value, and an odd count makes params[i + 1] throw. Only the
		// values are URL-encoded; names and handler go in as given.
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
		// Throws here because the caller wants bytes back, not a "status body" string.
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
		// getErrorStream may give null when there is no body; the answer is then an empty string.
		if (in != null) {
			in.transferTo(out);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
}
