/*
 * Salary package collection whose get casts each element to SalaryBagInfo.
 */
package com.dornemex.eas.custom.bill.salary;

import com.dornemex.eas.framework.CoreBaseCollection;

public class SalaryBagCollection extends CoreBaseCollection {
	@Override
	public SalaryBagInfo get(int index) {
		return (SalaryBagInfo) super.get(index);
	}
}
