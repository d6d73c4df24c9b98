// Stand-in for the platform's checks of an imported bill row, the base of the transfer, resignation and
// enrolment checks. Each check reads the row's values by field key and answers "" or the message that refuses
// the row.
package com.dornemex.shr.base.syssetting.app.io.impl.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.util.DateTimeUtils;
import com.dornemex.util.StringUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Map;

public class BizBillImportCheck {
	/** The employee (person.number, and person.name where given) exists. */
	public String checkPerson(Context ctx, Map validMap) throws BOSException {
		String number = (String) validMap.get("person.number");
		String name = (String) validMap.get("person.name");
		boolean found = StringUtils.isEmpty(name) ? exists(ctx, "select FID from T_BD_Person where FNumber = ?", number)
				: exists(ctx, "select FID from T_BD_Person where FNumber = ? and ? in (FName_L1, FName_L2)", number, name);
		return found ? "" : "The employee " + number + (StringUtils.isEmpty(name) ? "" : " " + name) + " does not exist";
	}

	/** The business type (hrBizDefine, by name or number) exists. */
	public String checkHrBizDefineConfig(Context ctx, Map validMap) throws BOSException {
		String bizDefine = (String) validMap.get("hrBizDefine");
		return StringUtils.isEmpty(bizDefine) || exists(ctx, "select FID from T_HR_HRBizDefine where ? in (FNumber, FName_L1, FName_L2)", bizDefine)
				? "" : "The business type " + bizDefine + " does not exist";
	}

	/** The employee's current employee type is one in service. */
	public String checkOldEmployeeType(Context ctx, Map validMap) throws BOSException {
		String number = (String) validMap.get("person.number");
		return exists(ctx, "select p.FID from T_BD_Person p join T_HR_BDEmployeeType t on t.FID = p.FEmployeeTypeID where p.FNumber = ?"
				+ " and t.FInService = 1", number) ? "" : "The employee " + number + " is not in service";
	}

	/** The position (by number) exists, and belongs to the admin org (by number) where one is given. */
	public String checkPositionAndOrgAndCompany(Context ctx, Map validMap) throws BOSException {
		String position = (String) validMap.get("position");
		String adminOrg = (String) validMap.get("adminOrg");
		if (StringUtils.isEmpty(position)) {
			return "";
		}
		if (!exists(ctx, "select FID from T_ORG_Position where FNumber = ?", position)) {
			return "The position " + position + " does not exist";
		}
		return StringUtils.isEmpty(adminOrg) || exists(ctx, "select p.FID from T_ORG_Position p join T_ORG_Admin a on a.FID = p.FAdminOrgUnitID"
				+ " where p.FNumber = ? and a.FNumber = ?", position, adminOrg) ? "" : "The position " + position + " is not in " + adminOrg;
	}

	/** The business date is a date (yyyy-MM-dd). */
	public String checkBizDate(Context ctx, Map validMap) {
		try {
			DateTimeUtils.parseDate((String) validMap.get("bizDate"));
			return "";
		} catch (ParseException e) {
			return "The business date " + validMap.get("bizDate") + " is not a date";
		}
	}

	/** The bill number (billNumber) is not taken by a bill of this table. */
	protected String checkNumber(Context ctx, Map validMap, String table) throws BOSException {
		String number = (String) validMap.get("billNumber");
		return StringUtils.isEmpty(number) || !exists(ctx, "select FID from " + table + " where FNumber = ?", number) ? ""
				: "The bill number " + number + " already exists";
	}

	protected static boolean exists(Context ctx, String sql, Object... params) throws BOSException {
		IRowSet rs = DbUtil.executeQuery(ctx, sql, params);
		try {
			return rs.next();
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}
}
