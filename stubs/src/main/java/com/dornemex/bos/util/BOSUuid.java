// Stand-in for the platform's entity id: a unique text id, ending in the entity's type code.
package com.dornemex.bos.util;

import java.util.Base64;
import java.util.UUID;

public final class BOSUuid {
	private final String id;

	private BOSUuid(String id) {
		this.id = id;
	}

	public static BOSUuid create(String type) {
		UUID uuid = UUID.randomUUID();
		byte[] bytes = new byte[16];
		for (int i = 0; i < 8; i++) {
			bytes[i] = (byte) (uuid.getMostSignificantBits() >>> (56 - 8 * i));
			bytes[8 + i] = (byte) (uuid.getLeastSignificantBits() >>> (56 - 8 * i));
		}
		return new BOSUuid(Base64.getEncoder().encodeToString(bytes).replace("==", "") + type);
	}

	public static BOSUuid read(String id) {
		return new BOSUuid(id);
	}

	@Override
	public String toString() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BOSUuid && id.equals(other.toString());
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
