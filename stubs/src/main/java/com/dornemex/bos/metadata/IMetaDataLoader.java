// Stand-in for the platform's metadata loader.
package com.dornemex.bos.metadata;

import com.dornemex.bos.metadata.entity.EntityObjectInfo;

public interface IMetaDataLoader {
	EntityObjectInfo getEntity(MetaDataPK pk);
}
