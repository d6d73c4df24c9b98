// Part of the platform's stand-in: the one table-mapped data access behind every entity factory. The entity
// names its table; a property maps to its column by the platform's naming (FProp, CFProp for custom
// fields, FProp_L2 for names by language, FPropID for a reference), and OQL such as "where number = 'x'" or
// "where bill.id = 'y'" is translated against the table's columns. A bill's entries live in their own
// table, keyed to the bill by FBillID: they are read with the bill and written anew with it.
package com.dornemex.host;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.lang.reflect.Method;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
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
	private String entryProperty;
	private EntityTable<? extends CoreBaseInfo> entryTable;
	private Supplier<? extends Collection<? super CoreBaseInfo>> entryCollection;

	public EntityTable(Context ctx, String table, Supplier<I> maker) {
		this.ctx = ctx;
		this.table = table;
		this.maker = maker;
	}

	/** Names the bill's entries: the property that holds them, their table and their collection. */
	@SuppressWarnings("unchecked")
	public <E extends CoreBaseInfo> EntityTable<I> entries(String property, EntityTable<E> entries, Supplier<? extends Collection<?>> collection) {
		this.entryProperty = property;
		this.entryTable = entries;
		this.entryCollection = (Supplier<? extends Collection<? super CoreBaseInfo>>) collection;
		return this;
	}

	/** Inserts the value (with a new id where it has none) and its entries. */
	public IObjectPK addnew(I info) throws BOSException {
		if (info.getId() == null) {
			info.setId(BOSUuid.create(""));
		}
		Map<String, Object> row = row(info);
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < row.size(); i++) {
			marks.append(i == 0 ? "?" : ", ?");
		}
		DbUtil.execute(ctx, "/*dialect*/insert into " + table + " (" + String.join(", ", row.keySet()) + ") values (" + marks + ")",
				row.values().toArray());
		writeEntries(info);
		return new ObjectUuidPK(info.getId().toString());
	}

	/** Writes the value's properties over the row with this id, and its entries anew. */
	public void update(IObjectPK pk, I info) throws BOSException {
		Map<String, Object> row = row(info);
		row.remove("fid");
		if (!row.isEmpty()) {
			List<Object> params = new ArrayList<>(row.values());
			params.add(pk.toString());
			DbUtil.execute(ctx, "/*dialect*/update " + table + " set " + String.join(" = ?, ", row.keySet()) + " = ? where fid = ?",
					params.toArray());
		}
		info.setId(BOSUuid.read(pk.toString()));
		writeEntries(info);
	}

	/** Updates the row when it exists, else inserts it. */
	public IObjectPK save(I info) throws BOSException {
		if (info.getId() != null && exists(info.getId().toString())) {
			IObjectPK pk = new ObjectUuidPK(info.getId().toString());
			update(pk, info);
			return pk;
		}
		return addnew(info);
	}

	public void delete(IObjectPK pk) throws BOSException {
		delete("where id = ?", new Object[] { pk.toString() });
	}

	/** Deletes the rows that the OQL selects, and their entries. */
	public void delete(String oql, Object[] params) throws BOSException {
		if (entryTable != null) {
			DbUtil.execute(ctx, "/*dialect*/delete from " + entryTable.table + " where fbillid in (select fid from " + table + " "
					+ toSql(oql) + ")", params);
		}
		DbUtil.execute(ctx, "/*dialect*/delete from " + table + " " + toSql(oql), params);
	}

	private boolean exists(String id) throws BOSException {
		try {
			return DbUtil.executeQuery(ctx, "/*dialect*/select 1 from " + table + " where fid = ?", new Object[] { id }).next();
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void writeEntries(I info) throws BOSException {
		Object entries = entryTable == null ? null : info.get(entryProperty);
		if (entries instanceof Collection) {
			DbUtil.execute(ctx, "/*dialect*/delete from " + entryTable.table + " where fbillid = ?", new Object[] { info.getId().toString() });
			for (Object entry : (Collection<?>) entries) {
				((CoreBaseInfo) entry).put("billID", info.getId().toString());
				((EntityTable) entryTable).addnew((CoreBaseInfo) entry);
			}
		}
	}

	/** The value's properties that name a column of the table, as column to value. */
	private Map<String, Object> row(I info) throws BOSException {
		Map<String, Object> row = new LinkedHashMap<>();
		for (String property : info.keySet()) {
			Object value = info.get(property);
			String column = value instanceof Collection ? null : column(property);
			if (column != null) {
				row.put(column, columnValue(value));
			}
		}
		return row;
	}

	/** A reference writes its id, a platform enum its value, a date its timestamp, a flag 1 or 0. */
	static Object columnValue(Object value) {
		if (value instanceof CoreBaseInfo) {
			return ((CoreBaseInfo) value).getId() == null ? null : ((CoreBaseInfo) value).getId().toString();
		} else if (value instanceof BOSUuid) {
			return value.toString();
		} else if (value instanceof Date) {
			return new Timestamp(((Date) value).getTime());
		} else if (value instanceof Boolean) {
			// A flag as the text 1 or 0, which an integer or a boolean column takes.
			return (Boolean) value ? "1" : "0";
		} else if (value == null || value instanceof Number || value instanceof String) {
			return value;
		}
		try {
			Method getValue = value.getClass().getMethod("getValue");
			return getValue.invoke(value);
		} catch (ReflectiveOperationException e) {
			return value.toString();
		}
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
				if (entryTable != null) {
					info.put(entryProperty, entryTable.collection("where fbillid = ?", new Object[] { info.getString("id") },
							entryCollection.get()));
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
		Matcher m = TOKEN.matcher(oql.replaceFirst("(?is)^\\s*select\\s.*?(?=\\bwhere\\b|$)", ""));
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
		for (String candidate : new String[] { "f" + p, "cf" + p, "f" + p + "_l2", "cf" + p + "_l2", "f" + p + "id", "cf" + p + "id", "f" + p + "_l1",
				"cf" + p + "_l1" }) {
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
