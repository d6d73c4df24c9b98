// Stand-in for the platform's data type of a submit item, stored as an integer (3 is a picker of basic data).
package com.dornemex.shr.compensation.app.integrate;

public enum CalSubmitItemDataType {
	number(0), String(1), Date(2), F7(3);

	private final int value;

	CalSubmitItemDataType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The constant of this stored value, or null. */
	public static CalSubmitItemDataType getEnum(int value) {
		for (CalSubmitItemDataType e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return null;
	}
}
