// Stand-in for the platform's factory of the EmployeeType service, over table T_HR_BDEmployeeType.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class EmployeeTypeFactory {
	public static IEmployeeType getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<EmployeeTypeInfo> implements IEmployeeType {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_BDEmployeeType", EmployeeTypeInfo::new), EmployeeTypeCollection::new);
		}

		@Override
		public EmployeeTypeCollection getEmployeeTypeCollection(String oql) throws BOSException {
			return (EmployeeTypeCollection) getCollection(oql);
		}

		@Override
		public EmployeeTypeInfo getEmployeeTypeInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
