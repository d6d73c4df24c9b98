// Stand-in for the platform's factory of the affair action reason service, over table T_HR_AffairActionReason.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class AffairActionReasonFactory {
	public static IAffairActionReason getLocalInstance(Context ctx) {
		return new AffairActionReason(ctx);
	}

	private static class AffairActionReason extends EntityService<AffairActionReasonInfo> implements IAffairActionReason {
		AffairActionReason(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_AffairActionReason", AffairActionReasonInfo::new), AffairActionReasonCollection::new);
		}

		@Override
		public AffairActionReasonCollection getAffairActionReasonCollection(String oql) throws BOSException {
			return (AffairActionReasonCollection) getCollection(oql);
		}
	}
}
