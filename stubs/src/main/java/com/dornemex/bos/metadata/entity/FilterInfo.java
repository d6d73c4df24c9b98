// Stand-in for the platform's query filter: a condition over the query's property paths (alias.property), such
// as "person.number = 'x' and cmpemporelation.id not in ('a')"; filters merge with and / or.
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.sql.ParserException;

public class FilterInfo {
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

	public void mergeFilter(FilterInfo other, String operator) {
		if (other == null || other.condition.isEmpty()) {
			return;
		}
		condition = condition.isEmpty() ? other.condition : "(" + condition + ") " + operator + " (" + other.condition + ")";
	}

	public String toSql() {
		return condition;
	}
}
