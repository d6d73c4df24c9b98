// Stand-in for the platform's collection of fill-sign card entries.
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseCollection;

public class FillSignCardEntryCollection extends CoreBaseCollection {
	@Override
	public FillSignCardEntryInfo get(int index) {
		return (FillSignCardEntryInfo) super.get(index);
	}
}
