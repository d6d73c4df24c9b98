// Stand-in for the platform's collection of positions.
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseCollection;

public class PositionCollection extends CoreBaseCollection {
	@Override
	public PositionInfo get(int index) {
		return (PositionInfo) super.get(index);
	}
}
