// Stand-in for the platform's filter: items joined by AND, and other filters merged in; or a condition written
// as OQL text over the query's property paths, such as "person.number = 'x' and cmpemporelation.id not in ('a')".
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.sql.ParserException;

import java.util.ArrayList;
import java.util.List;

public class FilterInfo {
	private final FilterItemCollection filterItems = new FilterItemCollection();
	private final List<FilterInfo> merged = new ArrayList<>();
	private String condition = "";

	public FilterInfo() {
	}

	public FilterInfo(String condition) throws ParserException {
		int depth = 0;
		boolean quoted = false;
		for (char c : condition.toCharArray()) {
			quoted ^= c == '\'';
			depth += quoted ? 0 : c == '(' ? 1 : c == ')' ? -1 : 0;
			if (depth < 0) {
				break;
			}
		}
		if (quoted || depth != 0) {
			throw new ParserException("Unbalanced filter: " + condition);
		}
		this.condition = condition.trim();
	}

	public FilterItemCollection getFilterItems() {
		return filterItems;
	}

	/** Adds the item "property equals value". */
	public void appendFilterItem(String propertyName, Object value) {
		filterItems.add(new FilterItemInfo(propertyName, value));
	}

	/** Joins another filter with this one; a null filter adds nothing. */
	public void mergeFilter(FilterInfo filter, String type) throws BOSException {
		if (filter == null) {
			return;
		}
		if (!"AND".equalsIgnoreCase(type)) {
			throw new BOSException("The stand-in merges filters with AND only, not " + type);
		}
		merged.add(filter);
	}

	/** The filter as OQL with "?" for each value, added in order to params; empty when it holds no item. */
	public String toOql(List<Object> params) {
		StringBuilder oql = new StringBuilder(condition.isEmpty() ? "" : "(" + condition + ")");
		for (FilterItemInfo item : filterItems) {
			oql.append(oql.length() == 0 ? "" : " and ").append(item.toOql(params));
		}
		for (FilterInfo filter : merged) {
			String part = filter.toOql(params);
			if (!part.isEmpty()) {
				oql.append(oql.length() == 0 ? "" : " and ").append("(").append(part).append(")");
			}
		}
		return oql.toString();
	}

	public String toSql() {
		List<Object> params = new ArrayList<>();
		return toOql(params) + " " + params;
	}
}
