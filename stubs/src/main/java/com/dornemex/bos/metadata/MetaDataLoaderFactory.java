// Stand-in for the platform's metadata loader factory: an entity "a.b.app.Name" has its value class a.b.NameInfo.
package com.dornemex.bos.metadata;

import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.entity.EntityObjectInfo;

public class MetaDataLoaderFactory {
	public static IMetaDataLoader getMetaDataLoader(Context ctx) {
		return EntityObjectInfo::new;
	}
}
