// Stand-in for the platform's collection of EnrollSource values.
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseCollection;

public class EnrollSourceCollection extends CoreBaseCollection {
	@Override
	public EnrollSourceInfo get(int index) {
		return (EnrollSourceInfo) super.get(index);
	}
}
