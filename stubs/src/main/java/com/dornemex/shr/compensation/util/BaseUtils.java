// Stand-in for the platform's compensation helpers: closing resources and the text of enumeration values.
package com.dornemex.shr.compensation.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BaseUtils {
	public static void closeResource(Closeable[] resources) {
		for (Closeable resource : resources) {
			try {
				if (resource != null) {
					resource.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The column's value and its enumeration's kind, under the column's name: {column: {type, value}}. */
	public Map<String, Map<String, Object>> getStructColumnsPupolateValue(String scheme, String column, Object value) {
		Map<String, Object> populated = new HashMap<>();
		populated.put("type", value == null ? "" : value.getClass().getName());
		populated.put("value", getStructColumnsPupolateValueByType(scheme, column, value, null));
		Map<String, Map<String, Object>> result = new HashMap<>();
		result.put(column, populated);
		return result;
	}

	/** The text of an enumeration value: its alias when it has one, else the value. */
	public Object getStructColumnsPupolateValueByType(String scheme, String column, Object value, String type) {
		if (value == null) {
			return null;
		}
		try {
			return value.getClass().getMethod("getAlias").invoke(value);
		} catch (ReflectiveOperationException e) {
			return value.toString();
		}
	}
}
