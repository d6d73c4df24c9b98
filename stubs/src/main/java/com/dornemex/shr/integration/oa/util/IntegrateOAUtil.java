// Stand-in for the platform's helper of integrations: selects mapped fields and reads them back by name.
package com.dornemex.shr.integration.oa.util;

import com.dornemex.bos.BOSException;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntegrateOAUtil {
	/** "select <shrField> as <oaField>, ..." for the caller to go on with its FROM. */
	public static StringBuffer getSelectFieldSql(List<MappingFieldInfo> fieldList) {
		StringBuffer sql = new StringBuffer("select ");
		for (int i = 0; i < fieldList.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(fieldList.get(i).getShrField()).append(" as ").append(fieldList.get(i).getOaField());
		}
		return sql;
	}

	/** Each row as a map of oaField to the text of its column. */
	public static List<HashMap<String, String>> getRsListData(List<MappingFieldInfo> fieldList, IRowSet rs) throws BOSException {
		List<HashMap<String, String>> rows = new ArrayList<>();
		try {
			while (rs.next()) {
				HashMap<String, String> row = new HashMap<>();
				for (MappingFieldInfo field : fieldList) {
					row.put(field.getOaField(), rs.getString(field.getOaField()));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
		return rows;
	}
}
