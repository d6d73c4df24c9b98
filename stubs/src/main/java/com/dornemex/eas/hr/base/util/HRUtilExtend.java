// Stand-in for the platform's HR checks: the forms of a cell phone and an e-mail, and a pending resignation.
package com.dornemex.eas.hr.base.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;

public class HRUtilExtend {
	/** A cell phone is digits, with an area code before a "-" where it has one. */
	public static void verifyCellPhoneNumber(Context ctx, String phone) throws EASBizException {
		if (!phone.matches("(\\+?\\d{1,4}-)?\\d{5,15}")) {
			throw new EASBizException("The cell phone " + phone + " is not valid");
		}
	}

	public static void verifyMail(Context ctx, String mail) throws EASBizException {
		if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new EASBizException("The e-mail " + mail + " is not valid");
		}
	}

	/** The message when the person is already on another resignation bill that has not taken effect, else null. */
	public static String resignAssignCheck(Context ctx, String personId, String billId) throws BOSException {
		IRowSet rs = DbUtil.executeQuery(ctx, "select b.FNumber from T_HR_ResignBizBill b join T_HR_ResignBizBillEntry e on e.FBillID = b.FID"
				+ " where e.FPersonID = ? and b.FBillState in (0, 1, 2) and b.FID <> ?", new Object[] { personId, billId == null ? "" : billId });
		try {
			return rs.next() ? "The employee is already on the resignation bill " + rs.getString("FNumber") + "<br>" : null;
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}
}
