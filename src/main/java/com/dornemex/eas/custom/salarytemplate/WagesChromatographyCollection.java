/*
 * Payslip record collection whose get casts each element to WagesChromatographyInfo.
 */
package com.dornemex.eas.custom.salarytemplate;

import com.dornemex.eas.framework.CoreBaseCollection;

public class WagesChromatographyCollection extends CoreBaseCollection {
	@Override
	public WagesChromatographyInfo get(int index) {
		return (WagesChromatographyInfo) super.get(index);
	}
}
