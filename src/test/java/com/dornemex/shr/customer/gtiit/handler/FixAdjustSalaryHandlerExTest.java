/*
 * Checks addReviewData, which spreads money over the months from the effect day to the retroactive
 * date and writes one back-pay row per month to CT_CUS_PersonPayForm. The last month takes the
 * remainder. For each month the new share is compared with the paid calculation row: month pay,
 * overtime hours valued at share / 174, and unpaid leave valued by whole days at share / 21.75 or
 * else by the hour. payItems maps the nine parameters to fields S1 to S9, so paid can write those
 * fields directly. rows reads the results back as one text line per month.
 */
package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.host.HostTestSupport;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class FixAdjustSalaryHandlerExTest extends HostTestSupport {
	private static final String HANDLER = FixAdjustSalaryHandlerEx.class.getName();
	private static final String[] PARAMS = { "monthPayField", "overPayField", "overHourField", "restOverPayField", "restHourField",
			"holidaysPayField", "holidaysHourField", "unLeavePayField", "unLeaveHourField" };

	/** Each parameter names a pay item whose field is S1..S9, in this order. */
	@BeforeClass
	public static void payItems() throws Exception {
		for (int i = 0; i < PARAMS.length; i++) {
			String item = id();
			// FieldSn i + 1 maps monthPayField to S1, overPayField to S2 and overHourField to S3,
			// and so on down to unLeaveHourField at S9.
			sql("insert into T_HR_SCmpItem (FID, FNumber, FieldSn) values (?, ?, ?)", item, item, i + 1);
			sql("delete from T_BAS_Param where FNumber = ?", PARAMS[i]);
			sql("insert into T_BAS_Param (FID, FNumber, FValue) values (?, ?, ?)", id(), PARAMS[i], item);
		}
	}

	/** The person's paid month: month pay S1, overtime pay S2 and hours S3, unpaid leave deduction S8 and hours S9. */
	private static void paid(String person, int month, String monthPay, String overPay, String overHours, String unpaidHours) throws Exception {
		// The dates are built by appending the month to 2024-0, so only months 1 to 9 give a valid
		// date.
		sql("insert into T_HR_SCmpCalTable (FID, FPersonID, FPeriodYear, FPeriodMonth, FBeginDate, FEndDate, FIsGive, S1, S2, S3, S8, S9)"
				+ " values (?, ?, 2024, ?, ?, ?, 'Y', ?, ?, ?, 0, ?)", id(), person, month, java.sql.Date.valueOf("2024-0" + month + "-01"),
				java.sql.Date.valueOf("2024-0" + month + "-28"), new BigDecimal(monthPay), new BigDecimal(overPay), new BigDecimal(overHours),
				new BigDecimal(unpaidHours));
	}

	/** month, payroll flag, reissued month pay, overtime pay, unpaid leave deduction and total, one line a row. */
	private static List<String> rows(String person) throws Exception {
		List<String> rows = new ArrayList<>();
		// Amounts are cast to two decimals so the lines compare as text. A month without a paid
		// row shows an empty payroll flag, hence the double space.
		try (Connection conn = com.dornemex.host.Db.connect(); ResultSet rs = conn.createStatement().executeQuery(
				"select to_char(CFMonth, 'YYYY-MM') || ' ' || CFPayroll || ' ' || CFReissueMonthPay::numeric(12, 2) || ' ' || CFReissueOverPay::numeric(12, 2)"
						+ " || ' ' || CFReissueUnLeaveDeduction::numeric(12, 2) || ' ' || CFReissueTotal::numeric(12, 2) from CT_CUS_PersonPayForm"
						+ " where CFPersonID = '" + person + "' order by CFMonth")) {
			while (rs.next()) {
				rows.add(rs.getString(1));
			}
		}
		return rows;
	}

	@Test
	public void backPayRowsForEachMonthFromTheEffectDayToTheAdjustedMonth() throws Exception {
		String person = id();
		// January paid 900 month pay, plus 50 overtime pay for 10 hours, and had 7.5 unpaid hours.
		paid(person, 1, "900", "50", "10", "7.5");
		// Spreading 3000 from January to March gives 1000 a month. February and March have no paid
		// rows, so their rows are all zero.
		assertEquals("200 {}", dynamic(HANDLER, "addReviewData", "effectDay", "2024-01-15", "retroactiveDate", "2024-03-10",
				"personId", person, "money", "3000"));
		// 1000 a month: 100 more month pay, 10 overtime hours at 1000 / 174 = 5.75 less the 50 paid, one unpaid day at 1000 / 21.75.
		assertEquals(List.of("2024-01 1 100.00 7.50 45.98 153.48", "2024-02  0.00 0.00 0.00 0.00", "2024-03  0.00 0.00 0.00 0.00"), rows(person));
	}

	@Test
	public void lastMonthTakesTheRemainderHoursRoundToCentsUnpaidHoursOutsideWholeDaysGoByTheHourAndARerunReplacesTheRows() throws Exception {
		String person = id();
		// January paid nothing, with 1.5 overtime hours and 4 unpaid hours, which is less than the
		// 7.5 of a whole day.
		paid(person, 1, "0", "0", "1.5", "4");
		// March paid 300, so March's reissue is 334 - 300 = 34. January's total is 333 + 2.87 +
		// 7.64 = 343.51.
		paid(person, 3, "300", "0", "0", "0");
		// Two runs must still leave one row per month, because the second run replaces the rows of
		// the first.
		for (int run = 0; run < 2; run++) {
			assertEquals("200 {}", dynamic(HANDLER, "addReviewData", "effectDay", "2024-01-01", "retroactiveDate", "2024-03-31",
					"personId", person, "money", "1000"));
		}
		// 333 a month and 334 in March; 1.5 overtime hours at 333 / 174 = 1.91 make 2.865, rounded; 4 unpaid hours 7.64.
		assertEquals(List.of("2024-01 1 333.00 2.87 7.64 343.51", "2024-02  0.00 0.00 0.00 0.00", "2024-03 1 34.00 0.00 0.00 34.00"), rows(person));
	}

	@Test
	public void aFailedWriteIsReportedAndKeepsTheStoredRows() throws Exception {
		String person = id();
		paid(person, 1, "900", "50", "10", "7.5");
		// A first run over January alone stores the same January row as the first test: 100, 7.50
		// and 45.98, for a total of 153.48.
		assertEquals("200 {}", dynamic(HANDLER, "addReviewData", "effectDay", "2024-01-01", "retroactiveDate", "2024-01-31",
				"personId", person, "money", "1000"));
		// An amount of 22 digits makes the run fail with a 500 answer.
		String answer = dynamic(HANDLER, "addReviewData", "effectDay", "2024-01-01", "retroactiveDate", "2024-01-31",
				"personId", person, "money", "1000000000000000000000");
		assertTrue(answer, answer.startsWith("500 "));
		// The first run's row is still the only one, and it is unchanged.
		assertEquals(List.of("2024-01 1 100.00 7.50 45.98 153.48"), rows(person));
	}
}
