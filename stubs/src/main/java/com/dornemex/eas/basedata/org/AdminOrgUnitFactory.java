// Stand-in for the platform's factory of the administrative organisation unit service, over table T_ORG_Admin.
package com.dornemex.eas.basedata.org;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityTable;

public class AdminOrgUnitFactory {
	public static IAdminOrgUnit getLocalInstance(Context ctx) {
		return new EntityTable<>(ctx, "T_ORG_Admin", AdminOrgUnitInfo::new)::get;
	}
}
