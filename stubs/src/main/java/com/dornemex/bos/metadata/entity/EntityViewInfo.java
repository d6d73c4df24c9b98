// Stand-in for the platform's entity view: the filter of a query.
package com.dornemex.bos.metadata.entity;

public class EntityViewInfo {
	private FilterInfo filter;

	public FilterInfo getFilter() {
		return filter;
	}

	public void setFilter(FilterInfo filter) {
		this.filter = filter;
	}
}
