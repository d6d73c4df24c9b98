// Stand-in for the platform's collection of FluctuationBizBillEntry values.
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.framework.CoreBaseCollection;

public class FluctuationBizBillEntryCollection extends CoreBaseCollection {
	@Override
	public FluctuationBizBillEntryInfo get(int index) {
		return (FluctuationBizBillEntryInfo) super.get(index);
	}
}
