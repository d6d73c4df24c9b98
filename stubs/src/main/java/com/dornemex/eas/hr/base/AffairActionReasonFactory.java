// Stand-in for the platform's factory of the AffairActionReason service, over table T_HR_AffairActionReason.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class AffairActionReasonFactory {
	public static IAffairActionReason getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<AffairActionReasonInfo> implements IAffairActionReason {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_AffairActionReason", AffairActionReasonInfo::new), AffairActionReasonCollection::new);
		}

		@Override
		public AffairActionReasonCollection getAffairActionReasonCollection(String oql) throws BOSException {
			return (AffairActionReasonCollection) getCollection(oql);
		}

		@Override
		public AffairActionReasonInfo getAffairActionReasonInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
