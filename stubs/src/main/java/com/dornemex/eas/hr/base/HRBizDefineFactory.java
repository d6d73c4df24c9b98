// Stand-in for the platform's factory of the HRBizDefine service, over table T_HR_HRBizDefine.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class HRBizDefineFactory {
	public static IHRBizDefine getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<HRBizDefineInfo> implements IHRBizDefine {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_HRBizDefine", HRBizDefineInfo::new), HRBizDefineCollection::new);
		}

		@Override
		public HRBizDefineCollection getHRBizDefineCollection(String oql) throws BOSException {
			return (HRBizDefineCollection) getCollection(oql);
		}

		@Override
		public HRBizDefineInfo getHRBizDefineInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
