// Stand-in for the platform's entity id: a text id.
package com.dornemex.bos.util;

public final class BOSUuid {
	private final String id;

	private BOSUuid(String id) {
		this.id = id;
	}

	public static BOSUuid read(String id) {
		return new BOSUuid(id);
	}

	@Override
	public String toString() {
		return id;
	}
}
