// Part of the platform's stand-in: the one table-mapped data access behind every entity factory. The entity
// names its table; a property maps to its column by the platform's naming (FProp, CFProp for custom
// fields, FProp_L2 for names by language, FPropID for a reference), and OQL such as "where number = 'x'" or
// "where bill.id = 'y'" is translated against the table's columns.
package com.dornemex.host;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EntityTable<I extends CoreBaseInfo> {
	private static final Map<String, Set<String>> COLUMNS = new ConcurrentHashMap<>();
	private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|[A-Za-z_][\\w.]*");

	private final Context ctx;
	private final String table;
	private final Supplier<I> maker;

	public EntityTable(Context ctx, String table, Supplier<I> maker) {
		this.ctx = ctx;
		this.table = table;
		this.maker = maker;
	}

	public I get(IObjectPK pk) throws BOSException {
		Collection<I> rows = collection("where id = ?", new Object[] { pk.toString() }, new ArrayList<>());
		if (rows.isEmpty()) {
			throw new BOSException(table + " holds no row " + pk);
		}
		return rows.iterator().next();
	}

	public <C extends Collection<? super I>> C collection(String oql, C into) throws BOSException {
		return collection(oql, null, into);
	}

	public <C extends Collection<? super I>> C collection(String oql, Object[] params, C into) throws BOSException {
		IRowSet rs = DbUtil.executeQuery(ctx, "/*dialect*/select * from " + table + " " + toSql(oql), params);
		try {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				I info = maker.get();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					info.put(property(meta.getColumnLabel(i)), rs.getObject(i));
				}
				into.add(info);
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
		return into;
	}

	/** The property a column holds: FNumber is number, CFLongName_L2 longName, FParentID parentID. */
	private static String property(String column) {
		String name = column.toLowerCase();
		name = name.startsWith("cf") ? name.substring(2) : name.startsWith("f") ? name.substring(1) : name;
		return name.endsWith("_l2") ? name.substring(0, name.length() - 3) : name;
	}

	/** OQL's property names (and "ref.id" paths) replaced by the table's columns; texts and words that name no column stay. */
	private String toSql(String oql) throws BOSException {
		if (oql == null) {
			return "";
		}
		Matcher m = TOKEN.matcher(oql);
		StringBuffer sql = new StringBuffer();
		while (m.find()) {
			String token = m.group();
			String column = token.startsWith("'") ? null : column(token.replace(".", ""));
			m.appendReplacement(sql, Matcher.quoteReplacement(column == null ? token : column));
		}
		return m.appendTail(sql).toString();
	}

	private String column(String property) throws BOSException {
		Set<String> columns = columns();
		String p = property.toLowerCase();
		for (String candidate : new String[] { "f" + p, "cf" + p, "f" + p + "_l2", "cf" + p + "_l2", "f" + p + "id", "cf" + p + "id" }) {
			if (columns.contains(candidate)) {
				return candidate;
			}
		}
		return null;
	}

	private Set<String> columns() throws BOSException {
		Set<String> columns = COLUMNS.get(table.toLowerCase());
		if (columns == null) {
			columns = new HashSet<>();
			IRowSet rs = DbUtil.executeQuery(ctx, "/*dialect*/select column_name from information_schema.columns where table_name = ?",
					new Object[] { table.toLowerCase() });
			try {
				while (rs.next()) {
					columns.add(rs.getString(1).toLowerCase());
				}
			} catch (SQLException e) {
				throw new BOSException(e);
			}
			COLUMNS.put(table.toLowerCase(), columns);
		}
		return columns;
	}
}
