// Stand-in for the platform's bill states, stored as their value (submitting makes 1, taking effect 3).
package com.dornemex.eas.hr.base;

public enum HRBillStateEnum {
	SAVED(0);

	private final int value;

	HRBillStateEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The state stored as this value, or null for another. */
	public static HRBillStateEnum getEnum(int value) {
		for (HRBillStateEnum state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return null;
	}
}
