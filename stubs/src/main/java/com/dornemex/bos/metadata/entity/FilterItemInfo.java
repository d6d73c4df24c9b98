// Stand-in for the platform's filter item: a property (or "ref.id" path) equal to a value.
package com.dornemex.bos.metadata.entity;

public class FilterItemInfo {
	private final String propertyName;
	private final Object compareValue;

	public FilterItemInfo(String propertyName, Object compareValue) {
		this.propertyName = propertyName;
		this.compareValue = compareValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getCompareValue() {
		return compareValue;
	}
}
