// Stand-in for the platform's view of an entity query: its filter.
package com.dornemex.bos.metadata.entity;

public class EntityViewInfo {
	private FilterInfo filter;

	public FilterInfo getFilter() {
		return filter;
	}

	public void setFilter(FilterInfo filter) {
		this.filter = filter;
	}

	@Override
	public String toString() {
		return "EntityViewInfo[filter: " + (filter == null ? "" : filter.toSql()) + "]";
	}
}
