// Stand-in for the platform's checks of an imported resignation row.
package com.dornemex.shr.base.syssetting.app.io.impl.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;

import java.util.Map;

public class ResignImportCheck extends BizBillImportCheck {
	public String checkNumber(Context ctx, Map validMap) throws BOSException {
		return checkNumber(ctx, validMap, "T_HR_ResignBizBill");
	}
}
