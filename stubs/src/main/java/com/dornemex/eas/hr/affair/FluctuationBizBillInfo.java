// Stand-in for the platform's FluctuationBizBill value (table T_HR_FluctuationBizBill).
package com.dornemex.eas.hr.affair;

public class FluctuationBizBillInfo extends AffairBizBillInfo {
	public FluctuationBizBillEntryCollection getEntrys() {
		if (!(get("entrys") instanceof FluctuationBizBillEntryCollection)) {
			put("entrys", new FluctuationBizBillEntryCollection());
		}
		return (FluctuationBizBillEntryCollection) get("entrys");
	}
}
