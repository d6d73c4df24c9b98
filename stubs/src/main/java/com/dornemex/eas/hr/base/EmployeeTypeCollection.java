// Stand-in for the platform's collection of EmployeeType values.
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseCollection;

public class EmployeeTypeCollection extends CoreBaseCollection {
	@Override
	public EmployeeTypeInfo get(int index) {
		return (EmployeeTypeInfo) super.get(index);
	}
}
