// Stand-in for the platform's collection of HR organisation units.
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseCollection;

public class HROrgUnitCollection extends CoreBaseCollection {
	@Override
	public HROrgUnitInfo get(int index) {
		return (HROrgUnitInfo) super.get(index);
	}
}
