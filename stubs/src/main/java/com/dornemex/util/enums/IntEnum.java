// Stand-in for the platform's enumeration of numbers.
package com.dornemex.util.enums;

public abstract class IntEnum extends Enum {
	private final int value;

	protected IntEnum(String name, int value) {
		super(name);
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
