// Stand-in for the platform's collection of Bank values.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseCollection;

public class BankCollection extends CoreBaseCollection {
	@Override
	public BankInfo get(int index) {
		return (BankInfo) super.get(index);
	}
}
