// Stand-in for the platform's factory of the service that adds persons to a payroll scheme: each person becomes a
// row of the calculation table for the scheme's period, unless the person already has one there.
package com.dornemex.shr.compensation;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.util.app.DbUtil;

import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Map;

public class CmpSchemePersonFacadeFactory {
	public static ICmpSchemePersonFacade getLocalInstance(Context ctx) {
		return (permItemId, calSchemeId, persons) -> {
			CalSchemeInfo scheme = CalSchemeFactory.getRemoteInstance().getCalSchemeInfo(new ObjectUuidPK(calSchemeId));
			LocalDate begin = LocalDate.of(scheme.getPeriodYear(), scheme.getPeriodMonth(), 1);
			for (Map person : persons) {
				Object[] key = { calSchemeId, scheme.getPeriodYear(), scheme.getPeriodMonth(), person.get("person.id") };
				try {
					if (DbUtil.executeQuery(ctx, "select FID from T_HR_SCmpCalTable where FCalSchemeID = ? and FPeriodYear = ? and FPeriodMonth = ? and FPersonID = ?", key).next()) {
						continue;
					}
				} catch (SQLException e) {
					throw new BOSException(e);
				}
				DbUtil.execute(ctx, "insert into T_HR_SCmpCalTable (FID, FCalSchemeID, FPeriodYear, FPeriodMonth, FCalTime, FBeginDate, FEndDate, FPersonID,"
						+ " FAdminOrgUnitID, FPositionID, FEmpOrgRelationID, FCmpEmpORelationID) values (newbosid('CmpCalTb'), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { calSchemeId, scheme.getPeriodYear(), scheme.getPeriodMonth(), scheme.getCalTime(), java.sql.Date.valueOf(begin),
								java.sql.Date.valueOf(begin.plusMonths(1).minusDays(1)), person.get("person.id"), person.get("adminorgunit.id"),
								person.get("position.id"), person.get("emporgrelation.id"), person.get("cmpemporelation.id") });
			}
		};
	}
}
