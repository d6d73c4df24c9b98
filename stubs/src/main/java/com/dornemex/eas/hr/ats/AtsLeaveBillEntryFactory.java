// Stand-in for the platform's factory of leave bill entries, over table T_HR_ATS_LeaveBillEntry.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class AtsLeaveBillEntryFactory {
	public static IAtsLeaveBillEntry getLocalInstance(Context ctx) {
		return new AtsLeaveBillEntry(ctx);
	}

	private static class AtsLeaveBillEntry extends EntityService<AtsLeaveBillEntryInfo> implements IAtsLeaveBillEntry {
		AtsLeaveBillEntry(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ATS_LeaveBillEntry", AtsLeaveBillEntryInfo::new), AtsLeaveBillEntryCollection::new);
		}

		public AtsLeaveBillEntryCollection getAtsLeaveBillEntryCollection(String oql) throws BOSException {
			return (AtsLeaveBillEntryCollection) getCollection(oql);
		}
	}
}
