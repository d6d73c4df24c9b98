// Stand-in for the platform's collection of overtime bill entries.
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseCollection;

public class AtsOverTimeBillEntryCollection extends CoreBaseCollection {
	@Override
	public AtsOverTimeBillEntryInfo get(int index) {
		return (AtsOverTimeBillEntryInfo) super.get(index);
	}
}
