// Stand-in for the platform's collection of organisation units.
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseCollection;

public class FullOrgUnitCollection extends CoreBaseCollection {
	@Override
	public FullOrgUnitInfo get(int index) {
		return (FullOrgUnitInfo) super.get(index);
	}
}
