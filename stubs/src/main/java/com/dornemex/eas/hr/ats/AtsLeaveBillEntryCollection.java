// Stand-in for the platform's collection of leave bill entries.
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseCollection;

public class AtsLeaveBillEntryCollection extends CoreBaseCollection {
	@Override
	public AtsLeaveBillEntryInfo get(int index) {
		return (AtsLeaveBillEntryInfo) super.get(index);
	}
}
