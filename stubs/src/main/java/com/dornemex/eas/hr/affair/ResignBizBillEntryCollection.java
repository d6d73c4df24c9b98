// Stand-in for the platform's collection of ResignBizBillEntry values.
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.framework.CoreBaseCollection;

public class ResignBizBillEntryCollection extends CoreBaseCollection {
	@Override
	public ResignBizBillEntryInfo get(int index) {
		return (ResignBizBillEntryInfo) super.get(index);
	}
}
