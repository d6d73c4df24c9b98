// Stand-in for the platform's collection of PreEntry values.
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.CoreBaseCollection;

public class PreEntryCollection extends CoreBaseCollection {
	@Override
	public PreEntryInfo get(int index) {
		return (PreEntryInfo) super.get(index);
	}
}
