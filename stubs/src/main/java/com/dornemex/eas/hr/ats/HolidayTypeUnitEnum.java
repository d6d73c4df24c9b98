// Stand-in for the platform's unit of a holiday type or policy (column FUnit): 1 day, 2 hour, as the
// reports read the leave unit.
package com.dornemex.eas.hr.ats;

public enum HolidayTypeUnitEnum {
	DAY(1), HOUR(2);

	private final int value;

	HolidayTypeUnitEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static HolidayTypeUnitEnum getEnum(int value) {
		for (HolidayTypeUnitEnum unit : values()) {
			if (unit.value == value) {
				return unit;
			}
		}
		return null;
	}
}
