// Stand-in for the platform's collection of AffairActionReason values.
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseCollection;

public class AffairActionReasonCollection extends CoreBaseCollection {
	@Override
	public AffairActionReasonInfo get(int index) {
		return (AffairActionReasonInfo) super.get(index);
	}
}
