// Stand-in for the platform's filter: its items, all of which must hold.
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

public class FilterInfo {
	private final List<FilterItemInfo> filterItems = new ArrayList<>();

	public List<FilterItemInfo> getFilterItems() {
		return filterItems;
	}
}
