// Stand-in for the platform's factory of the position service, over table T_ORG_Position.
package com.dornemex.eas.basedata.org;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityTable;

public class PositionFactory {
	public static IPosition getLocalInstance(Context ctx) {
		EntityTable<PositionInfo> table = new EntityTable<>(ctx, "T_ORG_Position", PositionInfo::new);
		return oql -> table.collection(oql, new PositionCollection());
	}
}
