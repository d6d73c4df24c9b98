// Stand-in for the platform's factory of the organisation unit service, over table T_ORG_BaseUnit.
package com.dornemex.eas.basedata.org;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityTable;

public class FullOrgUnitFactory {
	public static IFullOrgUnit getLocalInstance(Context ctx) {
		EntityTable<FullOrgUnitInfo> table = new EntityTable<>(ctx, "T_ORG_BaseUnit", FullOrgUnitInfo::new);
		return oql -> table.collection(oql, new FullOrgUnitCollection());
	}
}
