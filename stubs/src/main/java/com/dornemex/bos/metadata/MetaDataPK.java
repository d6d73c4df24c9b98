// Stand-in for the platform's key of a metadata object: the entity's full name.
package com.dornemex.bos.metadata;

public class MetaDataPK {
	private final String fullName;

	private MetaDataPK(String fullName) {
		this.fullName = fullName;
	}

	public static MetaDataPK create(String fullName) {
		return new MetaDataPK(fullName);
	}

	@Override
	public String toString() {
		return fullName;
	}
}
