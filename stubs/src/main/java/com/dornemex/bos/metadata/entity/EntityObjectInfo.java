// Stand-in for the platform's metadata of an entity: "a.b.app.Name" has its value class a.b.NameInfo.
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.BOSObjectType;
import com.dornemex.bos.metadata.MetaDataPK;

public class EntityObjectInfo {
	private final String fullName;

	public EntityObjectInfo(MetaDataPK pk) {
		this.fullName = pk.toString();
	}

	public String getObjectValueClass() {
		int dot = fullName.lastIndexOf('.');
		return fullName.substring(0, fullName.lastIndexOf(".app.", dot) + 1) + fullName.substring(dot + 1) + "Info";
	}

	public BOSObjectType getType() {
		return new BOSObjectType(fullName);
	}

	public boolean isDynamic() {
		return false;
	}
}
