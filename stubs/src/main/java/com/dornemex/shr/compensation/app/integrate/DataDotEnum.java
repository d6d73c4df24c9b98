// Stand-in for the platform's decimal places of a number submit item, stored as an integer.
package com.dornemex.shr.compensation.app.integrate;

public enum DataDotEnum {
	ZERO(0), ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6);

	private final int value;

	DataDotEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The constant of this stored value, or null. */
	public static DataDotEnum getEnum(int value) {
		for (DataDotEnum e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return null;
	}
}
