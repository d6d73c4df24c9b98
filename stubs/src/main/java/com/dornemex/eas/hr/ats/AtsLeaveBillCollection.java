// Stand-in for the platform's collection of leave bills.
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseCollection;

public class AtsLeaveBillCollection extends CoreBaseCollection {
	@Override
	public AtsLeaveBillInfo get(int index) {
		return (AtsLeaveBillInfo) super.get(index);
	}
}
