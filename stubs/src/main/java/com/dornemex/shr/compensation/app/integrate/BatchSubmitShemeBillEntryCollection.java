// Stand-in for the platform's collection of a batch submission bill's entries.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.framework.CoreBaseCollection;

public class BatchSubmitShemeBillEntryCollection extends CoreBaseCollection {
	@Override
	public BatchSubmitShemeBillEntryInfo get(int index) {
		return (BatchSubmitShemeBillEntryInfo) super.get(index);
	}
}
