// Stand-in for the platform's checks of an imported transfer row.
package com.dornemex.shr.base.syssetting.app.io.impl.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.hr.affair.FluctuationBizBillInfo;
import com.dornemex.util.StringUtils;

import java.util.Map;

public class FluctuationImportCheck extends BizBillImportCheck {
	public String checkNumber(Context ctx, Map validMap, FluctuationBizBillInfo bill) throws BOSException {
		return checkNumber(ctx, validMap, "T_HR_FluctuationBizBill");
	}

	/** The reason ("number##name") exists. */
	public String checkActionReasonAndVariation(Context ctx, Map validMap) throws BOSException {
		String reason = (String) validMap.get("affairActionReason");
		String number = StringUtils.isEmpty(reason) ? null : reason.split("##")[0];
		return number == null || exists(ctx, "select FID from T_HR_AffairActionReason where FNumber = ?", number) ? ""
				: "The reason " + reason + " does not exist";
	}
}
