// Stand-in for the platform's collection of ResignBizBill values.
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.framework.CoreBaseCollection;

public class ResignBizBillCollection extends CoreBaseCollection {
	@Override
	public ResignBizBillInfo get(int index) {
		return (ResignBizBillInfo) super.get(index);
	}
}
