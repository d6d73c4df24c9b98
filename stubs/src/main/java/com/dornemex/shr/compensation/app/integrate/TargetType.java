// Stand-in for the platform's submission target of a scheme: persons or organisations.
package com.dornemex.shr.compensation.app.integrate;

public enum TargetType {
	person(0), org(1);

	private final int value;

	TargetType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The constant of this stored value, or null. */
	public static TargetType getEnum(int value) {
		for (TargetType e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return null;
	}
}
