// Stand-in for the platform's enumeration of texts.
package com.dornemex.util.enums;

public abstract class StringEnum extends Enum {
	private final String value;

	protected StringEnum(String name, String value) {
		super(name);
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
