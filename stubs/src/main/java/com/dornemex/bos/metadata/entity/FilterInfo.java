// Stand-in for the platform's filter of an entity query: items that all must hold.
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.metadata.query.util.CompareType;

import java.util.List;

public class FilterInfo {
	private final FilterItemCollection items = new FilterItemCollection();

	public FilterItemCollection getFilterItems() {
		return items;
	}

	public void appendFilterItem(String propertyName, Object value) {
		items.add(new FilterItemInfo(propertyName, value, CompareType.EQUALS));
	}

	/** The filter as an OQL where clause whose parameters go into params; no items select every row. */
	public String toOql(List<Object> params) {
		StringBuilder oql = new StringBuilder();
		for (FilterItemInfo item : items) {
			oql.append(oql.length() == 0 ? "where " : " and ").append(item.toOql(params));
		}
		return oql.toString();
	}
}
