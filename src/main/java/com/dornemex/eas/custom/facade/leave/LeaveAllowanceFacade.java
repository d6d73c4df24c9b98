package com.dornemex.eas.custom.facade.leave;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 年假额度生成
 * <p>
 * The holders of an annual-leave policy (holiday type JQLX000001Y) are the staff with an effective limit on it
 * in the year before. Each gets the year's limit on the same policy, unless one exists already: the cycle is the
 * calendar year, the standard, real and remaining limits are the entitlement held the year before, nothing is
 * used, frozen, overdrawn or carried yet (the carry-over is the list's annualLeave action).
 */
public class LeaveAllowanceFacade implements ILeaveAllowanceFacade {
	private static final String ANNUAL_LEAVE_TYPE = "JQLX000001Y";

	private final Context ctx;

	public LeaveAllowanceFacade(Context ctx) {
		this.ctx = ctx;
	}

	public void createAnnualLeave(int year, String holidayPolicyId) throws BOSException {
		StringBuilder sql = new StringBuilder();
		// isnull makes a missing entitlement 0, so the new row gets zero limits rather than nulls.
		sql.append("select a.FProposerID, a.FHolidayPolicyID, isnull(a.CFEntitlementLimit, 0) as entitlement");
		sql.append(" from T_HR_ATS_HolidayLimit a");
		sql.append(" inner join T_HR_ATS_HolidayPolicy b on b.FID = a.FHolidayPolicyID");
		sql.append(" inner join T_HR_ATS_HolidayType c on c.FID = b.FHolidayTypeID");
		// Only effective limits (FStatus 1) of the year before make a holder.
		sql.append(" where c.FNumber = ? and a.FYear = ? and a.FStatus = 1");
		// Skips anyone already holding a limit on that policy for the target year, so a second run
		// inserts nothing.
		sql.append(" and not exists (select 1 from T_HR_ATS_HolidayLimit d where d.FProposerID = a.FProposerID");
		sql.append(" and d.FHolidayPolicyID = a.FHolidayPolicyID and d.FYear = ?)");
		// Parameters must follow the placeholders: type, year - 1, year, then the optional policy.
		// For 2025 the source year is 2024.
		List<Object> params = new ArrayList<Object>();
		params.add(ANNUAL_LEAVE_TYPE);
		params.add(year - 1);
		params.add(year);
		if (holidayPolicyId != null) {
			sql.append(" and a.FHolidayPolicyID = ?");
			params.add(holidayPolicyId);
		}
		IRowSet rs = DbUtil.executeQuery(ctx, sql.toString(), params.toArray());
		String insert = "insert into T_HR_ATS_HolidayLimit (FID, FProposerID, FHolidayPolicyID, FYear, FCycleBeginDate,"
				+ " FCycleEndDate, FStatus, FStandardLimit, FRealLimit, FUsedLimit, FreezeLimit, FPreOverdraftLimit, FRemainLimit,"
				+ " CFEntitlementLimit, CFLastCarryForward, CFCarryForward) values (?, ?, ?, ?, ?, ?, 1, ?, ?, 0, 0, 0, ?, ?, 0, 0)";
		try {
			while (rs.next()) {
				Object entitlement = rs.getBigDecimal("entitlement");
				// The cycle spans the calendar year, e.g. 2025-01-01 to 2025-12-31; the
				// entitlement fills standard, real, remaining and entitlement limits.
				DbUtil.execute(ctx, insert, new Object[] { BOSUuid.create("").toString(),
						rs.getString("FProposerID"), rs.getString("FHolidayPolicyID"), year, year + "-01-01",
						year + "-12-31", entitlement, entitlement, entitlement, entitlement });
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}
}
