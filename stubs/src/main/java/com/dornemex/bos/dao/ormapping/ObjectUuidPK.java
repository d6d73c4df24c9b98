// Stand-in for the platform's primary key made of an entity id.
package com.dornemex.bos.dao.ormapping;

import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.util.BOSUuid;

public class ObjectUuidPK implements IObjectPK {
	private final String id;

	public ObjectUuidPK(String id) {
		this.id = id;
	}

	public ObjectUuidPK(BOSUuid id) {
		this(id.toString());
	}

	@Override
	public String toString() {
		return id;
	}
}
