// Stand-in for the platform's factory of holiday policies, over table T_HR_ATS_HolidayPolicy.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class HolidayPolicyFactory {
	public static IHolidayPolicy getLocalInstance(Context ctx) {
		return new HolidayPolicy(ctx);
	}

	private static class HolidayPolicy extends EntityService<HolidayPolicyInfo> implements IHolidayPolicy {
		HolidayPolicy(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ATS_HolidayPolicy", HolidayPolicyInfo::new), CoreBaseCollection::new);
		}

		public HolidayPolicyInfo getHolidayPolicyInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
