// Stand-in for the platform's source of a batch submission bill (FDataSource); a team's submission is 3.
package com.dornemex.shr.compensation.app.integrate;

public enum BatchSubmitSchemeBillDataSource {
	TEAM_SUBMIT(3);

	private final int value;

	BatchSubmitSchemeBillDataSource(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The constant of this stored value, or null. */
	public static BatchSubmitSchemeBillDataSource getEnum(int value) {
		for (BatchSubmitSchemeBillDataSource e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return null;
	}
}
