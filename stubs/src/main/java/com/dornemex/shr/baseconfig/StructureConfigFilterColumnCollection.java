// Stand-in for the platform's collection of a structure config's filter columns.
package com.dornemex.shr.baseconfig;

import com.dornemex.eas.framework.CoreBaseCollection;

public class StructureConfigFilterColumnCollection extends CoreBaseCollection {
	@Override
	public StructureConfigFilterColumnInfo get(int index) {
		return (StructureConfigFilterColumnInfo) super.get(index);
	}
}
