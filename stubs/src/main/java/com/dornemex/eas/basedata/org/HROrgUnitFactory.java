// Stand-in for the platform's factory of the HR organisation unit service, over table T_ORG_HRO.
package com.dornemex.eas.basedata.org;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.host.EntityTable;

public class HROrgUnitFactory {
	public static IHROrgUnit getLocalInstance(Context ctx) {
		EntityTable<HROrgUnitInfo> table = new EntityTable<>(ctx, "T_ORG_HRO", HROrgUnitInfo::new);
		return new IHROrgUnit() {
			@Override
			public HROrgUnitInfo getHROrgUnitInfo(IObjectPK pk) throws BOSException {
				return table.get(pk);
			}

			@Override
			public HROrgUnitCollection getHROrgUnitCollection(String oql) throws BOSException {
				return table.collection(oql, new HROrgUnitCollection());
			}
		};
	}
}
