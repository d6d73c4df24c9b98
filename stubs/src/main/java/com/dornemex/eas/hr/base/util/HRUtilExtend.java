// Stand-in for the platform's HR checks of bills and persons.
package com.dornemex.eas.hr.base.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.emp.EmployeeException;
import com.dornemex.eas.util.app.DbUtil;

import java.sql.SQLException;

public class HRUtilExtend {
	/** Refuses a global roaming number that a person already holds; none given passes. */
	public static void checkGlobalRoamingExists(Context ctx, String globalRoaming) throws EmployeeException, BOSException {
		if (globalRoaming == null || globalRoaming.isEmpty()) {
			return;
		}
		try {
			if (DbUtil.executeQuery(ctx, "select fid from T_BD_Person where FGlobalRoaming = ?", new Object[] { globalRoaming }).next()) {
				throw new EmployeeException("The global roaming number " + globalRoaming + " already exists");
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}

	/** Puts the phone number held in this property together without its blanks; a number with other than digits, '+', '-', '(' or ')' is refused. */
	public static void assableCell(CoreBaseInfo info, String property) throws EASBizException {
		String cell = info.getString(property);
		if (cell == null) {
			return;
		}
		cell = cell.replaceAll("\\s", "");
		if (!cell.matches("[0-9+()-]*")) {
			throw new EASBizException("The phone number " + cell + " is not valid");
		}
		info.put(property, cell);
	}
}
