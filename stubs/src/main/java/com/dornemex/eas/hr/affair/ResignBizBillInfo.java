// Stand-in for the platform's ResignBizBill value (table T_HR_ResignBizBill).
package com.dornemex.eas.hr.affair;

import java.util.Date;

public class ResignBizBillInfo extends AffairBizBillInfo {
	public void setBizDate(Date value) {
		put("bizDate", value);
	}

	public ResignBizBillEntryCollection getEntrys() {
		if (!(get("entrys") instanceof ResignBizBillEntryCollection)) {
			put("entrys", new ResignBizBillEntryCollection());
		}
		return (ResignBizBillEntryCollection) get("entrys");
	}
}
