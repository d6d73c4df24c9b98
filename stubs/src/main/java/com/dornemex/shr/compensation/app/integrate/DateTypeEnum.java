// Stand-in for the platform's date display of a submit item or scheme: a whole date or year and month.
package com.dornemex.shr.compensation.app.integrate;

public enum DateTypeEnum {
	yyyyMMdd(0), yyyyMM(1);

	private final int value;

	DateTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The constant of this stored value, or null. */
	public static DateTypeEnum getEnum(int value) {
		for (DateTypeEnum e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return null;
	}
}
