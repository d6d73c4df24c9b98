// Stand-in for the platform's factory of the enrolment bill service, over table T_HR_EmpEnrollBizBill and its
// entries in T_HR_EmpEnrollBizBillEntry. The remote instance serves the current request's Context.
package com.dornemex.eas.hr.affair;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;
import com.dornemex.shr.base.syssetting.context.SHRContext;

public class EmpEnrollBizBillFactory {
	public static IEmpEnrollBizBill getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	public static IEmpEnrollBizBill getRemoteInstance() throws BOSException {
		return new Service(SHRContext.getInstance().getContext());
	}

	private static class Service extends EntityService<EmpEnrollBizBillInfo> implements IEmpEnrollBizBill {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_EmpEnrollBizBill", EmpEnrollBizBillInfo::new).entries("entrys",
					new EntityTable<>(ctx, "T_HR_EmpEnrollBizBillEntry", EmpEnrollBizBillEntryInfo::new), EmpEnrollBizBillEntryCollection::new),
					CoreBaseCollection::new);
		}

		@Override
		public EmpEnrollBizBillInfo getEmpEnrollBizBillInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
