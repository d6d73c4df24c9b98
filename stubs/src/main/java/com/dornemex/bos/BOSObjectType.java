// Stand-in for the platform's type of a business object: the entity's full name.
package com.dornemex.bos;

public class BOSObjectType {
	private final String entityName;

	public BOSObjectType(String entityName) {
		this.entityName = entityName;
	}

	@Override
	public String toString() {
		return entityName;
	}
}
