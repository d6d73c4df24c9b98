// Part of the platform's stand-in: the database settings (system property first, then environment) and
// the schema that the launcher ensures.
package com.dornemex.host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public final class Db {
	private Db() {
	}

	public static String setting(String name, String defaultValue) {
		String value = System.getProperty(name);
		if (value == null) {
			value = System.getenv(name.toUpperCase().replace('.', '_'));
		}
		return value == null ? defaultValue : value;
	}

	public static Connection connect() throws SQLException {
		return DriverManager.getConnection(
				setting("shr.db.url", "jdbc:postgresql://127.0.0.1:5432/shr?stringtype=unspecified"),
				setting("shr.db.user", "postgres"), setting("shr.db.password", ""));
	}

	/** Runs the platform's DDL, then the project's, each as one script; both only create what is missing. */
	public static void ensureSchema() throws SQLException, IOException {
		try (Connection conn = connect(); Statement st = conn.createStatement()) {
			for (String script : new String[] { "/stub-schema.sql", "/project-schema.sql" }) {
				try (InputStream in = Db.class.getResourceAsStream(script)) {
					if (in != null) {
						st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					}
				}
			}
		}
	}
}
