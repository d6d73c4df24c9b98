// Stand-in for the platform's factory of the ResignBizBill service, over table T_HR_ResignBizBill.
package com.dornemex.eas.hr.affair;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class ResignBizBillFactory {
	public static IResignBizBill getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<ResignBizBillInfo> implements IResignBizBill {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ResignBizBill", ResignBizBillInfo::new).entries("entrys",
					new EntityTable<>(ctx, "T_HR_ResignBizBillEntry", ResignBizBillEntryInfo::new), ResignBizBillEntryCollection::new), ResignBizBillCollection::new);
		}
	}
}
