// Stand-in for the platform's import row: the cells of one sheet row (text, or a Date for a date cell), found
// by column index or by field key.
package com.dornemex.shr.base.syssetting.app.io.fileImport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class BaseRowInfo {
	private final Map<String, BaseColumnInfo> columns;
	private final Object[] values;
	private final int rowNumber;

	public BaseRowInfo(Map<String, BaseColumnInfo> columns, Object[] values, int rowNumber) {
		this.columns = columns;
		this.values = values;
		this.rowNumber = rowNumber;
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public Map<String, BaseColumnInfo> getMapColumnInfo() {
		return columns;
	}

	public Object getValueOfObjectByIndex(int index) {
		return index >= 0 && index < values.length ? values[index] : null;
	}

	public String getValueOfStringByIndex(int index) {
		Object value = getValueOfObjectByIndex(index);
		return value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : value == null ? null : value.toString();
	}

	public String getValueOfString(String propName) {
		BaseColumnInfo column = columns.get(propName);
		return column == null ? null : getValueOfStringByIndex(column.getColumnIndex());
	}
}
