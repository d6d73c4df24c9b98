// Stand-in for the platform's file states of a pre-entry person.
package com.dornemex.shr.preentry;

public enum FileStateEnum {
	TempStorage(0);

	private final int value;

	FileStateEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
