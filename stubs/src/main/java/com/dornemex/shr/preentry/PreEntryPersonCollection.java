// Stand-in for the platform's collection of PreEntryPerson values.
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.CoreBaseCollection;

public class PreEntryPersonCollection extends CoreBaseCollection {
	@Override
	public PreEntryPersonInfo get(int index) {
		return (PreEntryPersonInfo) super.get(index);
	}
}
