// Stand-in for the platform's factory of leave bills, over table T_HR_ATS_LeaveBill and its entries in
// T_HR_ATS_LeaveBillEntry.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class AtsLeaveBillFactory {
	public static IAtsLeaveBill getLocalInstance(Context ctx) {
		return new AtsLeaveBill(ctx);
	}

	private static class AtsLeaveBill extends EntityService<AtsLeaveBillInfo> implements IAtsLeaveBill {
		AtsLeaveBill(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ATS_LeaveBill", AtsLeaveBillInfo::new).entries("entries",
					new EntityTable<>(ctx, "T_HR_ATS_LeaveBillEntry", AtsLeaveBillEntryInfo::new), AtsLeaveBillEntryCollection::new),
					AtsLeaveBillCollection::new);
		}

		public AtsLeaveBillCollection getAtsLeaveBillCollection(String oql) throws BOSException {
			return (AtsLeaveBillCollection) getCollection(oql);
		}
	}
}
