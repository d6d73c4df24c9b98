// Stand-in for the platform's state of an HR bill: 0 saved, 1 submitted, 2 under approval, 3 approved, 4 not approved.
package com.dornemex.eas.hr.base;

public enum HRBillStateEnum {
	SAVED(0), SUBMITED(1), AUDITING(2), AUDITEND(3), AUDITNOTPASS(4);

	private final int value;

	HRBillStateEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static HRBillStateEnum getEnum(int value) {
		for (HRBillStateEnum state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return null;
	}
}
