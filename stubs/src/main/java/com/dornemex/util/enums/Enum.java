// Stand-in for the platform's enumeration base: a named constant.
package com.dornemex.util.enums;

public abstract class Enum {
	private final String name;

	protected Enum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
