/*
 * Tests of three overtime bill handlers, single, batch and per-person, called through dynamic with
 * a bill model of JSON entries. The person helper seeds someone on a shift with a 12:00 to 13:30
 * break, optionally with a job grade and a worker category, and holiday seeds enabled or disabled
 * holiday groups. Tests check the type answered for a day, the refusals for overtime in the break,
 * for overtime pay by grade or category and for submissions past the day limit, and the totals
 * stored on submission, which bill reads back as one line. The type and compensation ids are fixed
 * values that the handlers answer with and read from entries.
 */
package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

import org.junit.Assume;
import org.junit.Test;

public class OverTimeBillTest extends HostTestSupport {
	private static final String SINGLE = AtsOverTimeBillEditHandlerEx.class.getName();
	private static final String BATCH = AtsOverTimeBillBatchEditHandlerEx.class.getName();
	private static final String PER = PerAtsOverTimeBillBatchEditHandlerEx.class.getName();
	/**
	 * Fixed ids of the three overtime types and, on the next line, of the two compensation kinds,
	 * used as they stand in entries and expected answers.
	 */
	private static final String WEEKDAY = "rBy0u1YgQ9C1OxcM85mxyY6C/nU=", WEEKEND = "zr+ur5D4RA+2bdVZ2VPqp46C/nU=", HOLIDAY = "sRWUOt7sRpOY0TCo6NMqGY6C/nU=";
	private static final String LIEU = "AERg0TIcSnaM40EKvJCdRKlrTmA=", PAY = "zkbt5bMLQ3ehUivmKbtBOqlrTmA=";
	/**
	 * Fragments of refusal messages, matched with contains.
	 */
	private static final String REST = "cannot work overtime during rest time", RANK = "rank greater than or equal to L8", FACULTY = "academic staff";

	/**
	 * The answer that workMultiple and jobType give when they choose a type.
	 */
	private static String type(String id, String text) {
		return "200 {\"otTypeValue\":\"" + id + "\",\"otTypeText\":\"" + text + "\"}";
	}

	/**
	 * One holiday group in the given state, with a single item from from to to and the given work
	 * multiple.
	 */
	private static void holiday(int state, String from, String to, int multiple) throws Exception {
		String group = id();
		sql("insert into T_HR_ATS_LegalHoliday (FID, FState) values (?, ?)", group, state);
		sql("insert into T_HR_ATS_LegalHolidayItem (FID, FGroupID, FStartDate, FEndDate, CFWorkMultiple) values (?, ?, ?, ?, ?)",
				id(), group, from, to, multiple);
	}

	/** A person on a shift with a break from 12:00 to 13:30, of this job grade (or none) and worker category (or none). */
	private static String person(String grade, String category) throws Exception {
		// The name is P followed by the first six characters of the id.
		String person = id(), shift = id();
		sql("insert into T_BD_Person (FID, FName_L1) values (?, ?)", person, "P" + person.substring(0, 6));
		sql("insert into T_HR_ATS_Shift (FID) values (?)", shift);
		sql("insert into T_HR_ATS_ShiftItem (FID, FGroupID, FRestPreTime, FRestNextTime) values (?, ?, '12:00', '13:30')", id(), shift);
		// The attendance file ties the person to the shift whose item holds the break from 12:00
		// to 13:30.
		sql("insert into T_HR_ATS_AttendanceFile (FID, FProposerID, FAtsShiftID, FAttendFileState) values (?, ?, ?, 1)", id(), person, shift);
		if (grade != null) {
			String g = id();
			sql("insert into T_HR_JobGrade (FID, FName_L2) values (?, ?)", g, grade);
			sql("insert into T_HR_EmpPostExperienceHis (FID, FPersonID, FLEffDT) values (?, ?, '2199-12-31')", id(), person);
			// The grade reaches the person through the post rank marked latest.
			sql("insert into T_HR_EmpPostRank (FID, FPersonID, FJobGradeID, FIsLatest) values (?, ?, ?, 1)", id(), person, g);
		}
		if (category != null) {
			String c = id();
			sql("insert into CT_MP_WorkerCategory (FID, FNumber) values (?, ?)", c, category);
			// The category reaches the person through an org relation marked latest in the day.
			sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, CFWorkerCategoryID, FAssignType, FIsLatestInADay, FEffDT) "
					+ "values (?, ?, ?, 1, 1, '2020-01-01')", id(), person, c);
		}
		return person;
	}

	private static String entry(String person, String type, String compens, String day, String from, String to, String hours) {
		// Start and end join the day and the time with a space; hours stay unquoted so they are a
		// JSON number.
		return "{\"person\":{\"id\":\"" + person + "\"},\"otType\":{\"id\":\"" + type + "\"},\"otCompens\":{\"id\":\"" + compens
				+ "\"},\"otDate\":\"" + day + "\",\"startTime\":\"" + day + " " + from + "\",\"endTime\":\"" + day + " " + to
				+ "\",\"applyOTTime\":" + hours + "}";
	}

	/** The action on a bill of these entries: a new bill, or the bill with this id. */
	private static String call(String handler, String method, String billId, String... entries) throws Exception {
		// Without a billId the model carries no id and makes a new bill; with one, the id comes
		// first.
		return dynamic(handler, method, "model", "{" + (billId == null ? "" : "\"id\":\"" + billId + "\",") + "\"entries\":["
				+ String.join(",", entries) + "]}");
	}

	private static String billId(String answer) {
		// Fails with the whole answer unless it starts with "200 ", then returns the id in the
		// body.
		assertTrue(answer, answer.startsWith("200 "));
		return JSON.parseObject(answer.substring(4)).getString("id");
	}

	/** The bill's state and its six totals: weekday, rest day, holiday, all, time off, pay. */
	private static String bill(String id) throws Exception {
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement("select FBillState, CFWeekdayHour, CFRestdayHour, "
				+ "CFHolidayHour, CFTotalDuration, CFCompensatoryTotal, CFTotalOvertimePay from T_HR_ATS_AtsOverTimeBill where FID = ?")) {
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			rs.next();
			// State comes first, through String.valueOf, so a missing state prints as null.
			StringBuilder row = new StringBuilder(String.valueOf(rs.getObject(1)));
			for (int i = 2; i <= 7; i++) {
				// Each total is stripped of trailing zeros and written plainly, so 2.0000 becomes
				// 2 and 10 doesn't become 1E+1; a null total prints as null.
				row.append(' ').append(rs.getBigDecimal(i) == null ? null : rs.getBigDecimal(i).stripTrailingZeros().toPlainString());
			}
			return row.toString();
		}
	}

	/**
	 * The day limit is stored as the name of the overtime reason numbered zbjbsj001; the old row
	 * is deleted first so only one row holds the limit.
	 */
	private static void dayLimit(int day) throws Exception {
		sql("delete from T_HR_ATS_OverTimeReason where FNumber = 'zbjbsj001'");
		sql("insert into T_HR_ATS_OverTimeReason (FID, FNumber, FName_L1) values (?, 'zbjbsj001', ?)", id(), String.valueOf(day));
	}

	@Test
	public void workMultipleGivesTheTypeOfAnEnabledHolidayItem() throws Exception {
		// An enabled three-day group with multiple 3, an enabled one-day group with multiple 1 and
		// a disabled group with multiple 3.
		holiday(1, "2031-10-01", "2031-10-03", 3);
		holiday(1, "2031-10-11", "2031-10-11", 1);
		holiday(0, "2031-10-20", "2031-10-20", 3);
		// A day inside the first group gives Holiday.
		assertEquals(type(HOLIDAY, "Holiday"), dynamic(SINGLE, "workMultiple", "otDate", "2031-10-02"));
		// Multiple 1 gives Weekday.
		assertEquals(type(WEEKDAY, "Weekday"), dynamic(SINGLE, "workMultiple", "otDate", "2031-10-11"));
		// The disabled group gives no type at all.
		assertEquals("200 {}", dynamic(SINGLE, "workMultiple", "otDate", "2031-10-20"));
		// The batch handler answers the same on the first group's last day, so the end day counts.
		assertEquals(type(HOLIDAY, "Holiday"), dynamic(BATCH, "workMultiple", "otDate", "2031-10-03"));
	}

	@Test
	public void jobTypeGivesWeekendOnSaturdayAndSundayOnly() throws Exception {
		// With no holiday seeded, a Saturday and a Sunday give Weekend and the following Monday
		// gives Weekday.
		assertEquals(type(WEEKEND, "Weekend"), dynamic(SINGLE, "jobType", "otDate", "2031-10-04"));
		assertEquals(type(WEEKEND, "Weekend"), dynamic(SINGLE, "jobType", "otDate", "2031-10-05"));
		assertEquals(type(WEEKDAY, "Weekday"), dynamic(SINGLE, "jobType", "otDate", "2031-10-06"));
		// The per-person handler gives Weekend on the same Sunday.
		assertEquals(type(WEEKEND, "Weekend"), dynamic(PER, "jobType", "otDate", "2031-10-05"));
	}

	@Test
	public void batchBillIsSavedSubmittedWithItsTotalsAndSubmittedToTakeEffect() throws Exception {
		String p = person("L7", null);
		String id = billId(call(BATCH, "save", null, entry(p, WEEKDAY, LIEU, "2032-03-01", "18:00:00", "20:00:00", "2")));
		// A saved bill has no state and no totals.
		assertEquals("null null null null null null null", bill(id));
		String[] entries = { entry(p, WEEKDAY, LIEU, "2032-03-01", "18:00:00", "20:00:00", "2"),
				entry(p, WEEKEND, PAY, "2032-03-06", "09:00:00", "12:00:00", "3"), entry(p, HOLIDAY, LIEU, "2032-03-07", "09:00:00", "10:30:00", "1.5") };
		// Submitting with the saved id keeps that id.
		assertEquals("200 {\"id\":\"" + id + "\"}", call(BATCH, "submit", id, entries));
		// State 1. Weekday 2, rest day 3 and holiday 1.5 add up to 6.5; time off is the two LIEU
		// entries' 2 + 1.5 = 3.5, and pay is the PAY entry's 3.
		assertEquals("1 2 3 1.5 6.5 3.5 3", bill(id));
		// submitEffect sends only the weekend entry, and the bill then has state 3 and the totals
		// of that entry alone.
		assertEquals("200 {\"id\":\"" + id + "\"}", call(BATCH, "submitEffect", id, entries[1]));
		assertEquals("3 0 3 0 3 0 3", bill(id));
	}

	@Test
	public void weekdayOvertimeInTheLunchBreakIsRefusedUnlessTheDayIsAHoliday() throws Exception {
		String p = person(null, null);
		// 12:30 to 14:00 overlaps the 12:00 to 13:30 break; the next line's 11:00 to 12:15 reaches
		// into it too, and is refused on submit.
		assertTrue(call(BATCH, "save", null, entry(p, WEEKDAY, LIEU, "2032-03-02", "12:30:00", "14:00:00", "1.5")).contains(REST));
		assertTrue(call(BATCH, "submit", null, entry(p, WEEKDAY, LIEU, "2032-03-02", "11:00:00", "12:15:00", "1.25")).contains(REST));
		// Starting at 13:30, the end of the break, is allowed.
		billId(call(BATCH, "save", null, entry(p, WEEKDAY, LIEU, "2032-03-02", "13:30:00", "15:00:00", "1.5")));
		// The break only binds weekday overtime; a weekend entry inside it passes.
		billId(call(BATCH, "save", null, entry(p, WEEKEND, LIEU, "2032-03-06", "12:30:00", "14:00:00", "1.5")));
		// An enabled holiday on that day lets the weekday entry in the break pass.
		holiday(1, "2032-03-03", "2032-03-03", 3);
		billId(call(BATCH, "save", null, entry(p, WEEKDAY, LIEU, "2032-03-03", "12:30:00", "14:00:00", "1.5")));
	}

	@Test
	public void overtimePayIsRefusedFromGradeL8AndForFacultyOnly() throws Exception {
		// L10 is refused like L8, though it sorts before L8 as text, so the grade's number is what
		// is compared.
		String l8 = person("L8", null), l10 = person("L10", null), faculty = person(null, "GTIIT_FACULTY"), other = person("L7", "GTIIT_STAFF");
		assertTrue(call(BATCH, "save", null, entry(l8, WEEKEND, PAY, "2032-03-06", "09:00:00", "12:00:00", "3")).contains(RANK));
		assertTrue(call(BATCH, "submit", null, entry(l10, WEEKEND, PAY, "2032-03-06", "09:00:00", "12:00:00", "3")).contains(RANK));
		// The faculty category is refused even without a grade.
		assertTrue(call(BATCH, "save", null, entry(faculty, WEEKEND, PAY, "2032-03-06", "09:00:00", "12:00:00", "3")).contains(FACULTY));
		// Time off stays open to both, and a PAY entry of grade L7 in another category passes
		// alongside them.
		billId(call(BATCH, "save", null, entry(l8, WEEKEND, LIEU, "2032-03-06", "09:00:00", "12:00:00", "3"),
				entry(faculty, WEEKEND, LIEU, "2032-03-06", "09:00:00", "12:00:00", "3"), entry(other, WEEKEND, PAY, "2032-03-06", "09:00:00", "12:00:00", "3")));
	}

	@Test
	public void perPersonBillIsCheckedAsTheBatchAndRefusedPastTheDayLimit() throws Exception {
		int today = LocalDate.now().getDayOfMonth();
		String p = person("L7", null);
		// A limit equal to today's day lets submissions pass today.
		dayLimit(today);
		String id = billId(call(PER, "submit", null, entry(p, WEEKDAY, LIEU, "2032-03-01", "18:00:00", "20:00:00", "2"),
				entry(p, WEEKEND, PAY, "2032-03-06", "09:00:00", "12:00:00", "3")));
		// State 1: weekday 2 and rest day 3 make 5, with time off 2 and pay 3, as in the batch
		// handler.
		assertEquals("1 2 3 0 5 2 3", bill(id));
		assertTrue(call(PER, "save", null, entry(p, WEEKDAY, LIEU, "2032-03-02", "12:30:00", "14:00:00", "1.5")).contains(REST));
		// Grade L9 falls under the same rule as L8.
		assertTrue(call(PER, "submit", null, entry(person("L9", null), WEEKEND, PAY, "2032-03-06", "09:00:00", "12:00:00", "3")).contains(RANK));
		Assume.assumeTrue(today > 1);
		// A limit of yesterday puts today past it; on the first of the month there is no such day,
		// so the rest is skipped.
		dayLimit(today - 1);
		String lastMonth = LocalDate.now().minusMonths(1).toString();
		// On the 15th, for example, the limit is 14 and the message says after the 14th.
		assertEquals("500 {\"error\":\"Not allowed to submit last month's overtime application after the " + (today - 1) + "th\"}",
				call(PER, "submit", null, entry(p, WEEKDAY, LIEU, lastMonth, "18:00:00", "20:00:00", "2")));
		// Saving the same last-month entry is allowed; only submission is held to the limit.
		billId(call(PER, "save", null, entry(p, WEEKDAY, LIEU, lastMonth, "18:00:00", "20:00:00", "2")));
		// An entry outside last month submits despite the limit.
		billId(call(PER, "submit", null, entry(p, WEEKDAY, LIEU, "2032-03-03", "18:00:00", "20:00:00", "2")));
		// The limit row is left at 0 after this test.
		dayLimit(0);
	}

	@Test
	public void weekdayOvertimeAcrossTheWholeLunchBreakIsRefused() throws Exception {
		String p = person(null, null);
		// 11:00 to 14:00 covers the whole break, not just one end of it, and both the batch and
		// the per-person handler refuse it.
		assertTrue(call(BATCH, "save", null, entry(p, WEEKDAY, LIEU, "2032-03-04", "11:00:00", "14:00:00", "3")).contains(REST));
		assertTrue(call(PER, "save", null, entry(p, WEEKDAY, LIEU, "2032-03-04", "11:00:00", "14:00:00", "3")).contains(REST));
	}

	@Test
	public void aHolidayItemWithoutWorkMultipleGivesNoType() throws Exception {
		// An enabled group whose item has no work multiple.
		String group = id();
		sql("insert into T_HR_ATS_LegalHoliday (FID, FState) values (?, 1)", group);
		sql("insert into T_HR_ATS_LegalHolidayItem (FID, FGroupID, FStartDate, FEndDate) values (?, ?, '2031-11-12', '2031-11-12')", id(), group);
		// All three handlers answer an empty body for that day.
		assertEquals("200 {}", dynamic(SINGLE, "workMultiple", "otDate", "2031-11-12"));
		assertEquals("200 {}", dynamic(BATCH, "workMultiple", "otDate", "2031-11-12"));
		assertEquals("200 {}", dynamic(PER, "workMultiple", "otDate", "2031-11-12"));
	}
}
