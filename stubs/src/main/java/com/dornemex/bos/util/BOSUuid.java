// Stand-in for the platform's entity id: a text id.
package com.dornemex.bos.util;

import java.util.UUID;

public final class BOSUuid {
	private final String id;

	private BOSUuid(String id) {
		this.id = id;
	}

	public static BOSUuid read(String id) {
		return new BOSUuid(id);
	}

	/** A new unique id; the type names the entity, as the platform's ids do. */
	public static BOSUuid create(String type) {
		return new BOSUuid(UUID.randomUUID() + type);
	}

	@Override
	public String toString() {
		return id;
	}
}
