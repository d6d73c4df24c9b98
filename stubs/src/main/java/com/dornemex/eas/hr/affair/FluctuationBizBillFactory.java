// Stand-in for the platform's factory of the FluctuationBizBill service, over table T_HR_FluctuationBizBill.
package com.dornemex.eas.hr.affair;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class FluctuationBizBillFactory {
	public static IFluctuationBizBill getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<FluctuationBizBillInfo> implements IFluctuationBizBill {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_FluctuationBizBill", FluctuationBizBillInfo::new).entries("entrys",
					new EntityTable<>(ctx, "T_HR_FluctuationBizBillEntry", FluctuationBizBillEntryInfo::new), FluctuationBizBillEntryCollection::new), FluctuationBizBillCollection::new);
		}
	}
}
