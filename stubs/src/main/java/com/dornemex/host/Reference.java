// Part of the platform's stand-in: an entity value's reference to another entity, typed. A value read from
// its table holds the reference's id (property "personID" of column FPersonID); a value bound from a page
// holds it as a plain value ({"person": {"id": ..}}). Both read back as a value of the referenced entity.
package com.dornemex.host;

import com.dornemex.eas.framework.CoreBaseInfo;

import java.util.function.Supplier;

public final class Reference {
	private Reference() {
	}

	@SuppressWarnings("unchecked")
	public static <R extends CoreBaseInfo> R of(CoreBaseInfo owner, String property, Supplier<R> maker) {
		Object value = owner.get(property);
		R ref = maker.get();
		if (value != null && ref.getClass().isInstance(value)) {
			return (R) value;
		} else if (value instanceof CoreBaseInfo) {
			for (String key : ((CoreBaseInfo) value).keySet()) {
				ref.put(key, ((CoreBaseInfo) value).get(key));
			}
		} else if (owner.get(property + "ID") != null && !"".equals(owner.get(property + "ID"))) {
			ref.put("id", owner.get(property + "ID").toString());
		} else {
			return null;
		}
		owner.put(property, ref);
		return ref;
	}
}
