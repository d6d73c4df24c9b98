// Stand-in for the platform's import of resignation bills by HR staff: each row becomes a resignation entry;
// an imported bill's forewarning runs on the leaving date (T_HR_BillForewarn).
package com.dornemex.shr.base.syssetting.app.io.impl;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.affair.ResignBizBillEntryInfo;
import com.dornemex.eas.hr.affair.ResignBizBillInfo;
import com.dornemex.eas.util.app.DbUtil;

public abstract class ResignBizBillHrManImportService extends HRAffairBillImportService {
	@Override
	protected CoreBaseInfo createEntry() {
		return new ResignBizBillEntryInfo();
	}

	/** Schedules the bill's forewarning for the leaving date of its entries. */
	public void billForewarnRunTime(Context ctx, ResignBizBillInfo bill) throws BOSException {
		for (Object entry : bill.getEntrys()) {
			DbUtil.execute(ctx, "insert into T_HR_BillForewarn (FID, FBillID, FRunTime) values (?, ?, ?)", new Object[] {
					BOSUuid.create("").toString(), bill.getId().toString(), ((ResignBizBillEntryInfo) entry).getLeftCompanyDate() });
		}
	}
}
