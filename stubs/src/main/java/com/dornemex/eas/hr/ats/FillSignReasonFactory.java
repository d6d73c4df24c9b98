// Stand-in for the platform's factory of the fill-sign card reason service, over table T_HR_ATS_FillSignReason.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class FillSignReasonFactory {
	public static IFillSignReason getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<FillSignReasonInfo> implements IFillSignReason {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ATS_FillSignReason", FillSignReasonInfo::new), CoreBaseCollection::new);
		}

		@Override
		public FillSignReasonInfo getFillSignReasonInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
