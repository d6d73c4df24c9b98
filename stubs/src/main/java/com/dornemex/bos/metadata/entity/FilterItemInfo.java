// Stand-in for the platform's filter item: a property compared with a value.
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.metadata.query.util.CompareType;

public class FilterItemInfo {
	private final String propertyName;
	private final Object compareValue;
	private final CompareType compareType;

	public FilterItemInfo(String propertyName, Object compareValue, CompareType compareType) {
		this.propertyName = propertyName;
		this.compareValue = compareValue;
		this.compareType = compareType;
	}

	/** The item as OQL with one parameter; a flag compares as 1 or 0, as the tables hold it. */
	String toOql(java.util.List<Object> params) {
		params.add(compareValue instanceof Boolean ? ((Boolean) compareValue ? 1 : 0) : compareValue);
		return propertyName + " " + compareType.getOperator() + " ?";
	}
}
