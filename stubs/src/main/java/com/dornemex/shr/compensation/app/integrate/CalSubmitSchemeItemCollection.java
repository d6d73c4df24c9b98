// Stand-in for the platform's collection of submit scheme items.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.framework.CoreBaseCollection;

public class CalSubmitSchemeItemCollection extends CoreBaseCollection {
	@Override
	public CalSubmitSchemeItemInfo get(int index) {
		return (CalSubmitSchemeItemInfo) super.get(index);
	}
}
