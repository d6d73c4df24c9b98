/*
 * Runs the holiday limit list handler's batch actions, which act on the limits stored, and checks
 * only the rows of the fresh person ids each test makes. Limits are written for YEAR, the current
 * year by the test JVM's clock, and the year before; nursing persons get family periods whose
 * months set their limit.
 */
package com.dornemex.shr.ats.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

import org.junit.Test;

public class HolidayLimitListHandlerExTest extends HostTestSupport {
	private static final String HANDLER = HolidayLimitListHandlerEx.class.getName();
	/**
	 * Fixed policy ids, used on limit rows without any policy row being inserted for them.
	 */
	private static final String ANNUAL_POLICY = "G+WlV0oQT9WDnd/Wk4hxgV/BCRA=";
	private static final String NURSING_POLICY = "c9IJLg55RPKXG4Jo9HQld1/BCRA=";
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * The remaining limit starts equal to the standard one and the real limit stays null.
	 */
	private static String limit(String person, String policy, int year, int status, String standard, String entitlement) throws Exception {
		String limit = id();
		sql("insert into T_HR_ATS_HolidayLimit (FID, FProposerID, FHolidayPolicyID, FYear, FStatus, FStandardLimit, FRemainLimit, CFEntitlementLimit) values (?, ?, ?, ?, ?, ?, ?, ?)",
				limit, person, policy, year, status, new BigDecimal(standard), new BigDecimal(standard), new BigDecimal(entitlement));
		return limit;
	}

	/** "standard real remain entitlement" of the person's limits on the policy in the year, one line each. */
	private static String limits(String person, String policy, int year) throws Exception {
		// Decimals lose trailing zeros and a null prints as null, four values per line.
		StringBuilder rows = new StringBuilder();
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement(
				"select FStandardLimit, FRealLimit, FRemainLimit, CFEntitlementLimit from T_HR_ATS_HolidayLimit where FProposerID = ? and FHolidayPolicyID = ? and FYear = ?")) {
			ps.setString(1, person);
			ps.setString(2, policy);
			ps.setInt(3, year);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					for (int i = 1; i <= 4; i++) {
						BigDecimal value = rs.getBigDecimal(i);
						rows.append(value == null ? "null" : value.stripTrailingZeros().toPlainString()).append(i < 4 ? " " : "\n");
					}
				}
			}
		}
		return rows.toString();
	}

	@Test
	public void annualLeaveCarryIsRefusedByPostgresAsWrittenAndChangesNothing() throws Exception {
		String person = id();
		limit(person, ANNUAL_POLICY, YEAR - 1, 1, "10", "10");
		limit(person, ANNUAL_POLICY, YEAR, 1, "12", "12");
		String answer = dynamic(HANDLER, "annualLeave");
		// The action answers a 500 carrying the database's error text; only its start is compared,
		// and the current year's row keeps its inserted values.
		assertTrue(answer, answer.startsWith("500 {\"error\":\"ERROR: relation \\\"a\\\" does not exist"));
		assertEquals("12 null 12 12\n", limits(person, ANNUAL_POLICY, YEAR));
	}

	@Test
	public void generateAnnualLeaveRenewsEffectiveHoldersOfAnAnnualLeavePolicyOnce() throws Exception {
		String annual = id(), other = id(), annualPolicy = id(), otherPolicy = id();
		sql("insert into T_HR_ATS_HolidayType (FID, FNumber) values (?, 'JQLX000001Y'), (?, 'JQLX000003Y')", annual, other);
		sql("insert into T_HR_ATS_HolidayPolicy (FID, FHolidayTypeID) values (?, ?), (?, ?)", annualPolicy, annual, otherPolicy, other);
		String holder = id(), renewed = id(), ended = id(), sick = id();
		// Only holder has an effective previous-year row on a JQLX000001Y policy and no
		// current-year row; renewed has one already, ended has status 0 and sick is on another
		// type.
		limit(holder, annualPolicy, YEAR - 1, 1, "7.5", "15");
		limit(renewed, annualPolicy, YEAR - 1, 1, "15", "15");
		limit(renewed, annualPolicy, YEAR, 1, "20", "20");
		limit(ended, annualPolicy, YEAR - 1, 0, "15", "15");
		limit(sick, otherPolicy, YEAR - 1, 1, "10", "10");
		assertEquals("200 true", dynamic(HANDLER, "generateAnnualLeave"));
		// The new row takes last year's entitlement, 15, as its standard, real and remaining
		// limit, not last year's standard of 7.5.
		assertEquals("15 15 15 15\n", limits(holder, annualPolicy, YEAR));
		assertEquals("20 null 20 20\n", limits(renewed, annualPolicy, YEAR));
		assertEquals("", limits(ended, annualPolicy, YEAR));
		assertEquals("", limits(sick, otherPolicy, YEAR));
		assertEquals("200 true", dynamic(HANDLER, "generateAnnualLeave"));
		// A second run adds no second row for the same person and year.
		assertEquals("15 15 15 15\n", limits(holder, annualPolicy, YEAR));
	}

	/**
	 * periods holds start and end pairs as -MM-DD suffixes of YEAR, a null end staying null; each
	 * person also gets a zero nursing limit for YEAR, which the action fills.
	 */
	private static String nursingPerson(String employeeType, String... periods) throws Exception {
		String person = id();
		sql("insert into T_BD_Person (FID, FEmployeeTypeID) values (?, ?)", person, employeeType);
		for (int i = 0; i < periods.length; i += 2) {
			sql("insert into T_HR_PersonFamily (FID, FPersonID, CFCnleave, CFStartTime, CFEndTime) values (?, ?, 'P', ?::timestamp, ?::timestamp)",
					id(), person, YEAR + periods[i], periods[i + 1] == null ? null : YEAR + periods[i + 1]);
		}
		limit(person, NURSING_POLICY, YEAR, 1, "0", "0");
		return person;
	}

	@Test
	public void nursingLeaveIsFiveDaysAYearByCoveredMonthsInHalfDays() throws Exception {
		// As the expected values show, each month a period touches is worth five twelfths of a
		// day, rounded down to a half day: March to September is 7 months, 5 × 7 / 12 ≈ 2.92,
		// stored as 2.5; May to year end, 8 months, gives 3.33 and so 3.
		String sevenMonths = nursingPerson("staff", "-03-15", "-09-10");
		String openEnded = nursingPerson("staff", "-05-01", null);
		// A month is counted once: January to March and March to April touch four months, 1.67, so
		// 1.5.
		String twoPeriods = nursingPerson("staff", "-01-10", "-03-20", "-03-25", "-04-30");
		// This employee type gets no days even with the same period as sevenMonths.
		String excluded = nursingPerson("FTCmJT3SSRi1twufIaRb56KehbM=", "-03-15", "-09-10");
		assertEquals("200 {}", dynamic(HANDLER, "creareNursingLeave"));
		assertEquals("2.5 null 0 0\n", limits(sevenMonths, NURSING_POLICY, YEAR));
		assertEquals("3 null 0 0\n", limits(openEnded, NURSING_POLICY, YEAR));
		assertEquals("1.5 null 0 0\n", limits(twoPeriods, NURSING_POLICY, YEAR));
		assertEquals("0 null 0 0\n", limits(excluded, NURSING_POLICY, YEAR));
	}

	@Test
	public void nursingLeaveCountsAPeriodInsideAnEarlierOneOnlyOnce() throws Exception {
		// The inner period adds no months, leaving February to August, 7 months, 2.5.
		String inside = nursingPerson("staff", "-02-15", "-08-20", "-03-01", "-05-10");
		assertEquals("200 {}", dynamic(HANDLER, "creareNursingLeave"));
		assertEquals("2.5 null 0 0\n", limits(inside, NURSING_POLICY, YEAR));
	}

	@Test
	public void nursingLeaveCountsAPeriodEndingInALaterYear() throws Exception {
		// The period inserted below runs into next year and counts March to December of YEAR, 10
		// months, 5 × 10 / 12 ≈ 4.17, so 4.
		String person = nursingPerson("staff");
		sql("insert into T_HR_PersonFamily (FID, FPersonID, CFCnleave, CFStartTime, CFEndTime) values (?, ?, 'P', ?::timestamp, ?::timestamp)",
				id(), person, YEAR + "-03-15", (YEAR + 1) + "-06-30");
		assertEquals("200 {}", dynamic(HANDLER, "creareNursingLeave"));
		assertEquals("4 null 0 0\n", limits(person, NURSING_POLICY, YEAR));
	}
}
