// Stand-in for the platform's filter item: a property compared with a value.
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.metadata.query.util.CompareType;

import java.util.List;

public class FilterItemInfo {
	private final String propertyName;
	private final Object compareValue;
	private final CompareType compareType;

	public FilterItemInfo(String propertyName, Object compareValue, CompareType compareType) {
		this.propertyName = propertyName;
		this.compareValue = compareValue;
		this.compareType = compareType;
	}

	public FilterItemInfo(String propertyName, Object compareValue) {
		this(propertyName, compareValue, CompareType.EQUALS);
	}

	/** The item as OQL with its values as parameters; INNER's comma list becomes one parameter per value. */
	String toOql(List<Object> params) {
		if (compareType == CompareType.INNER) {
			StringBuilder in = new StringBuilder();
			for (String value : String.valueOf(compareValue).split(",")) {
				in.append(in.length() == 0 ? "?" : ",?");
				params.add(value.trim());
			}
			return propertyName + " in (" + in + ")";
		}
		params.add(compareValue);
		return propertyName + " " + compareType.getOperator() + " ?";
	}
}
