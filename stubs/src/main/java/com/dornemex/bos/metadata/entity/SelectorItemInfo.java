// Stand-in for the platform's selector item: a property to load.
package com.dornemex.bos.metadata.entity;

public class SelectorItemInfo {
	private final String propertyName;

	public SelectorItemInfo(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
