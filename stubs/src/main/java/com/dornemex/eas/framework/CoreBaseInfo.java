// Stand-in for the platform's entity value: map-backed, property name to value (names ignore case). As JSON
// it is its values.
package com.dornemex.eas.framework;

import com.alibaba.fastjson.serializer.JSONSerializable;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.dornemex.bos.dao.IObjectValue;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.util.LocaleUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

public class CoreBaseInfo implements IObjectValue, JSONSerializable {
	private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/** A name in one language: l1 under key_l1 (column ..._L1), l2 under the key itself (column ..._L2). */
	public void put(String key, Object value, Locale locale) {
		values.put(LocaleUtils.locale_l1.equals(locale) ? key + "_l1" : key, value);
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public BigDecimal getBigDecimal(String key) {
		Object value = values.get(key);
		return value == null || "".equals(value) ? null : value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
	}

	public int getInt(String key) {
		Object value = values.get(key);
		return value == null || "".equals(value) ? 0 : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
	}

	public boolean getBoolean(String key) {
		Object value = values.get(key);
		return value instanceof Boolean ? (Boolean) value : value instanceof Number ? ((Number) value).intValue() != 0
				: "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value));
	}

	/** A date value; text is read as yyyy-MM-dd, with its time when given. */
	public Date getDate(String key) {
		Object value = values.get(key);
		if (value == null || value instanceof Date || "".equals(value)) {
			return (Date) (value instanceof Date ? value : null);
		}
		String text = value.toString();
		try {
			return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text.replace('T', ' '));
		} catch (ParseException e) {
			throw new IllegalArgumentException(key + " is no date: " + text, e);
		}
	}

	public BOSUuid getId() {
		Object id = values.get("id");
		return id == null || "".equals(id) ? null : BOSUuid.read(id.toString());
	}

	public void setId(BOSUuid id) {
		values.put("id", id == null ? null : id.toString());
	}

	/** The reference under key as a value of this type; as read from its table it is the id under key + "id". */
	@SuppressWarnings("unchecked")
	protected <T extends CoreBaseInfo> T getRef(String key, Supplier<T> type) {
		Object value = values.get(key);
		T ref = type.get();
		if (value != null && ref.getClass().isInstance(value)) {
			return (T) value;
		} else if (value instanceof CoreBaseInfo) {
			for (String property : ((CoreBaseInfo) value).keySet()) {
				ref.put(property, ((CoreBaseInfo) value).get(property));
			}
		} else if (value == null && values.get(key + "id") != null) {
			ref.put("id", values.get(key + "id").toString());
		} else {
			return null;
		}
		values.put(key, ref);
		return ref;
	}

	/** Sets the reference under key (and its id, where the value holds it under key + "id"). */
	protected void setRef(String key, CoreBaseInfo ref) {
		values.put(key, ref);
		if (values.containsKey(key + "id")) {
			values.put(key + "id", ref == null || ref.getId() == null ? null : ref.getId().toString());
		}
	}

	public String getPKField() {
		return "id";
	}

	@Override
	public void write(JSONSerializer serializer, Object fieldName, Type fieldType, int features) {
		serializer.write(values);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + values;
	}
}
