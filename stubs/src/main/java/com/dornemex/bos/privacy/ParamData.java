// Stand-in for the platform's parameters of a prepared SQL statement, in order.
package com.dornemex.bos.privacy;

import java.util.ArrayList;
import java.util.List;

public class ParamData {
	private final List<Object> values = new ArrayList<>();

	public void add(Object value) {
		values.add(value);
	}

	public Object[] toArray() {
		return values.toArray();
	}
}
