// Stand-in for the platform's yes/no flag of compensation entities, stored as 1/0.
package com.dornemex.shr.compensation;

public enum CalFlag {
	NO(0), YES(1);

	private final int value;

	CalFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The constant of this stored value, or null. */
	public static CalFlag getEnum(int value) {
		for (CalFlag e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return null;
	}
}
