// Stand-in for the platform's checks of a pre-entry bill: its cell phone and e-mail are used by no other
// pre-entry bill (T_HR_PreEntry).
package com.dornemex.eas.hr.emp.app.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;

import java.sql.SQLException;

public class SHREmpPreEntryCheckTool {
	public static String checkPreEntryCellPhone(Context ctx, String phone, String preEntryId) throws BOSException, SQLException {
		return DbUtil.executeQuery(ctx, "select FID from T_HR_PreEntry where FCellPhone = ? and FID <> ?", new Object[] { phone, preEntryId }).next()
				? "The cell phone " + phone + " is already used" : "";
	}

	public static String checkPreEntryEmail(Context ctx, String email, String preEntryId) throws BOSException, SQLException {
		return DbUtil.executeQuery(ctx, "select FID from T_HR_PreEntry where upper(FEmail) = upper(?) and FID <> ?", new Object[] { email, preEntryId })
				.next() ? "The e-mail " + email + " is already used" : "";
	}
}
