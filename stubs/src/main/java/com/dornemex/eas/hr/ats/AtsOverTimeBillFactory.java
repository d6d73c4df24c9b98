// Stand-in for the platform's factory of the overtime bill service, over table T_HR_ATS_AtsOverTimeBill and
// its entries in T_HR_ATS_AtsOverTimeBillEntry.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.ICoreBase;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class AtsOverTimeBillFactory {
	public static ICoreBase getLocalInstance(Context ctx) {
		return new EntityService<>(new EntityTable<>(ctx, "T_HR_ATS_AtsOverTimeBill", AtsOverTimeBillInfo::new).entries("entries",
				new EntityTable<>(ctx, "T_HR_ATS_AtsOverTimeBillEntry", AtsOverTimeBillEntryInfo::new), AtsOverTimeBillEntryCollection::new),
				CoreBaseCollection::new);
	}
}
