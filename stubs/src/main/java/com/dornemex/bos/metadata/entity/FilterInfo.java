// Stand-in for the platform's filter of an entity query: its items, all of which must hold.
package com.dornemex.bos.metadata.entity;

public class FilterInfo {
	private final FilterItemCollection filterItems = new FilterItemCollection();

	public FilterItemCollection getFilterItems() {
		return filterItems;
	}
}
