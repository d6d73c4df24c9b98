// Stand-in for the platform's comparison of a filter item.
package com.dornemex.bos.metadata.query.util;

public enum CompareType {
	EQUALS("=");

	private final String operator;

	CompareType(String operator) {
		this.operator = operator;
	}

	/** The comparison's operator in a where clause. */
	public String getOperator() {
		return operator;
	}
}
