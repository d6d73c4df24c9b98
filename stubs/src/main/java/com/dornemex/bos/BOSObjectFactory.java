// Stand-in for the platform's factory of business interfaces by entity: the entity's own factory's instance.
package com.dornemex.bos;

import com.dornemex.bos.metadata.MetaDataPK;
import com.dornemex.shr.base.syssetting.util.MetaDataUtil;

public class BOSObjectFactory {
	public static Object createCommonBOSObject(Context ctx, MetaDataPK pk) throws BOSException {
		try {
			return MetaDataUtil.getBizInterface(pk.toString());
		} catch (IllegalArgumentException e) {
			throw new BOSException(e.getMessage(), e);
		}
	}
}
