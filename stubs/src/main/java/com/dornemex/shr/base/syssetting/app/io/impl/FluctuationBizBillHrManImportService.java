// Stand-in for the platform's import of transfer bills by HR staff: each row becomes a transfer entry.
package com.dornemex.shr.base.syssetting.app.io.impl;

import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.affair.FluctuationBizBillEntryInfo;

public abstract class FluctuationBizBillHrManImportService extends HRAffairBillImportService {
	@Override
	protected CoreBaseInfo createEntry() {
		return new FluctuationBizBillEntryInfo();
	}
}
