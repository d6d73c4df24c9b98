// Stand-in for the platform's collection of FluctuationBizBill values.
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.framework.CoreBaseCollection;

public class FluctuationBizBillCollection extends CoreBaseCollection {
	@Override
	public FluctuationBizBillInfo get(int index) {
		return (FluctuationBizBillInfo) super.get(index);
	}
}
