// Stand-in for the platform's DbUtil: runs SQL over JDBC against PostgreSQL. Text marked /*dialect*/ goes
// as written; other text is the platform's portable dialect, whose "select top N" becomes "limit N" here
// and year(x)/month(x) the whole number of x's year/month, and DATEADD(unit, n, date) becomes date + n units
// (isnull is a function of the stand-in schema).
package com.dornemex.eas.util.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.Db;
import com.dornemex.jdbc.rowset.IRowSet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class DbUtil {
	private static final Pattern TOP = Pattern.compile("(?is)^(\\s*select\\s+(?:distinct\\s+)?)top\\s+(\\d+)\\s*(.*?)\\s*;?\\s*$");
	/** year(x) or month(x) (x may hold one level of brackets), and the bare label year/month that may follow it. */
	private static final Pattern YEAR_MONTH = Pattern.compile(
			"(?i)\\b(year|month)\\s*\\(([^()]*(?:\\([^()]*\\)[^()]*)*)\\)(\\s+(?:year|month)\\b(?!\\s*\\())?");

	public static IRowSet executeQuery(Context ctx, String sql) throws BOSException {
		return executeQuery(ctx, sql, null);
	}

	public static IRowSet executeQuery(Context ctx, String sql, Object[] params) throws BOSException {
		try (Connection conn = Db.connect(); PreparedStatement ps = prepare(conn, sql, params);
				ResultSet rs = ps.executeQuery()) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(rs);
			return (IRowSet) Proxy.newProxyInstance(IRowSet.class.getClassLoader(), new Class<?>[] { IRowSet.class },
					(proxy, method, args) -> {
						try {
							return method.invoke(rows, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					});
		} catch (SQLException e) {
			throw new BOSException(e.getMessage(), e);
		}
	}

	public static void execute(Context ctx, String sql) throws BOSException {
		execute(ctx, sql, null);
	}

	public static void execute(Context ctx, String sql, Object[] params) throws BOSException {
		try (Connection conn = Db.connect(); PreparedStatement ps = prepare(conn, sql, params)) {
			ps.execute();
		} catch (SQLException e) {
			throw new BOSException(e.getMessage(), e);
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(toPostgres(sql));
		for (int i = 0; params != null && i < params.length; i++) {
			ps.setObject(i + 1, params[i] instanceof java.util.Date && !(params[i] instanceof java.sql.Date)
					? new java.sql.Timestamp(((java.util.Date) params[i]).getTime()) : params[i]);
		}
		return ps;
	}

	static String toPostgres(String sql) {
		if (sql.trim().startsWith("/*dialect*/")) {
			return sql;
		}
		sql = YEAR_MONTH.matcher(sql).replaceAll(m -> Matcher.quoteReplacement("cast(extract(" + m.group(1) + " from " + m.group(2)
				+ ") as integer)" + (m.group(3) == null ? "" : " as " + m.group(3).trim())));
		sql = dateAdd(sql);
		Matcher top = TOP.matcher(sql);
		return top.matches() ? top.group(1) + top.group(3) + " limit " + top.group(2) : sql;
	}

	private static final Pattern DATEADD = Pattern.compile("(?i)\\bdateadd\\s*\\(");

	private static String dateAdd(String sql) {
		for (Matcher m = DATEADD.matcher(sql); m.find(); m = DATEADD.matcher(sql)) {
			List<String> args = new ArrayList<>();
			int depth = 0, start = m.end(), i = start;
			for (; i < sql.length(); i++) {
				char c = sql.charAt(i);
				if (c == '(') {
					depth++;
				} else if (c == ')' && depth-- == 0) {
					break;
				} else if (c == ',' && depth == 0) {
					args.add(sql.substring(start, i).trim());
					start = i + 1;
				}
			}
			args.add(sql.substring(start, i).trim());
			sql = sql.substring(0, m.start()) + "(" + args.get(2) + " + (" + args.get(1) + ") * interval '1 " + args.get(0)
					+ "')" + sql.substring(i + 1);
		}
		return sql;
	}
}
