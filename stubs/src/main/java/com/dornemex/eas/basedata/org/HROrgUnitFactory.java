// Stand-in for the platform's factory of the HR organisation unit service, over table T_ORG_HRO.
package com.dornemex.eas.basedata.org;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityTable;

public class HROrgUnitFactory {
	public static IHROrgUnit getLocalInstance(Context ctx) {
		return new EntityTable<>(ctx, "T_ORG_HRO", HROrgUnitInfo::new)::get;
	}
}
