// Stand-in for the platform's entity value: map-backed, property name to value (names ignore case).
package com.dornemex.eas.framework;

import com.dornemex.bos.util.BOSUuid;

import java.util.Map;
import java.util.TreeMap;

public class CoreBaseInfo {
	private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public BOSUuid getId() {
		Object id = values.get("id");
		return id == null ? null : BOSUuid.read(id.toString());
	}
}
