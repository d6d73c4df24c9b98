// Stand-in for the platform's post history of a person: fills a transfer entry's old assignment from the
// person's latest primary assignment on the business date (T_HR_EmpOrgRelation) and old employee type from the
// person (T_BD_Person); an entry without employee type keeps the person's.
package com.dornemex.eas.hr.base.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.affair.FluctuationBizBillEntryInfo;
import com.dornemex.eas.hr.base.EmployeeTypeInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;
import java.util.Date;

public class EmpPostExperienceHisHelper {
	public static void fillHistory(Context ctx, String personId, Date bizDate, FluctuationBizBillEntryInfo entry) throws BOSException {
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, "select FAdminOrgID, FPositionID from T_HR_EmpOrgRelation where FPersonID = ? and FAssignType = 1"
					+ " and FIsLatestInADay = 1 and (FEffDT is null or FEffDT <= ?) order by FEffDT desc", new Object[] { personId, bizDate });
			if (rs.next()) {
				entry.setOldAdminOrg(ref(new AdminOrgUnitInfo(), rs.getString("FAdminOrgID")));
				entry.setOldPosition(ref(new PositionInfo(), rs.getString("FPositionID")));
			}
			rs = DbUtil.executeQuery(ctx, "select FEmployeeTypeID from T_BD_Person where FID = ?", new Object[] { personId });
			if (rs.next() && rs.getString("FEmployeeTypeID") != null) {
				EmployeeTypeInfo empType = ref(new EmployeeTypeInfo(), rs.getString("FEmployeeTypeID"));
				entry.setOldEmpType(empType);
				if (entry.getEmpType() == null) {
					entry.setEmpType(empType);
				}
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}

	private static <I extends CoreBaseInfo> I ref(I info, String id) {
		info.put("id", id);
		return id == null ? null : info;
	}
}
