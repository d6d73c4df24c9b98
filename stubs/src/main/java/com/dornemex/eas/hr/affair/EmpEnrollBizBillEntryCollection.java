// Stand-in for the platform's collection of an enrolment bill's entries.
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.framework.CoreBaseCollection;

public class EmpEnrollBizBillEntryCollection extends CoreBaseCollection {
	@Override
	public EmpEnrollBizBillEntryInfo get(int index) {
		return (EmpEnrollBizBillEntryInfo) super.get(index);
	}

	public void addCollection(EmpEnrollBizBillEntryCollection entries) {
		addAll(entries);
	}
}
