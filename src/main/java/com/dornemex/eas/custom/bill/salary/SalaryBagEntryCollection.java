/*
 * Package entry collection whose get casts each element to SalaryBagEntryInfo.
 */
package com.dornemex.eas.custom.bill.salary;

import com.dornemex.eas.framework.CoreBaseCollection;

public class SalaryBagEntryCollection extends CoreBaseCollection {
	@Override
	public SalaryBagEntryInfo get(int index) {
		return (SalaryBagEntryInfo) super.get(index);
	}
}
