// Stand-in for the platform's comparison of a filter item; INNER takes a comma list of values.
package com.dornemex.bos.metadata.query.util;

public enum CompareType {
	EQUALS("="), NOTEQUALS("<>"), INNER("in");

	private final String operator;

	CompareType(String operator) {
		this.operator = operator;
	}

	public String getOperator() {
		return operator;
	}
}
