/*
 * Checks the save rule of the single and batch fill-sign-card handlers. A person may have at most
 * three reason-001 entries in one month. The count takes in stored bills in some states and the
 * entries being saved, and a fourth entry is refused with the period in the message. reasons
 * inserts reasons 001 and 002 once for the class. card stores bills directly in a given state,
 * while save posts a model built from the entries through the handler. getToremarks is checked to
 * answer the remarks of one bill's entries only.
 */
package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.host.HostTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

public class FillSignCardTest extends HostTestSupport {
	private static final String SINGLE = FillSignCardEditHandlerEx.class.getName();
	private static final String BATCH = FillSignCardBatchNewEditHandlerEx.class.getName();
	private static String forgot, trip;

	@BeforeClass
	public static void reasons() throws Exception {
		forgot = id();
		trip = id();
		// The two reason numbers matter, because only 001 is counted.
		sql("insert into T_HR_ATS_FillSignReason (FID, FNumber, FName_L1) values (?, '001', 'Forgot to clock in'), (?, '002', 'Trip')", forgot, trip);
	}

	private static String person(String name) throws Exception {
		String id = id();
		sql("insert into T_BD_Person (FID, FName_L1) values (?, ?)", id, name);
		return id;
	}

	/** A bill in this state with one entry per day given (yyyy-MM-dd) for this person and reason; its id. */
	private static String card(int state, String person, String reason, String... days) throws Exception {
		String bill = id();
		sql("insert into T_HR_ATS_FillSignCard (FID, FBillState) values (?, ?)", bill, state);
		for (String day : days) {
			sql("insert into T_HR_ATS_FillSignCardEntry (FID, FBillID, FPersonID, FAttendDate, FReasonID, CFToremarks) values (?, ?, ?, ?, ?, ?)",
					id(), bill, person, day, reason, "at " + day);
		}
		return bill;
	}

	private static String save(String handler, String person, String reason, String... days) throws Exception {
		StringBuilder entries = new StringBuilder();
		for (String day : days) {
			// Entries are joined with commas, and the first one gets no leading comma.
			entries.append(entries.length() == 0 ? "" : ",").append("{\"person\":{\"id\":\"").append(person).append("\"},\"attendDate\":\"")
					.append(day).append("\",\"reason\":{\"id\":\"").append(reason).append("\"}}");
		}
		return dynamic(handler, "save", "model", "{\"entries\":[" + entries + "]}");
	}

	@Test
	public void aFourthForgottenClockInOfAMonthIsRefusedOnBothBills() throws Exception {
		String p = person("Ann Lee");
		card(3, p, forgot, "2032-04-02", "2032-04-09");
		// Two stored April entries plus the one being saved make three, which both handlers
		// accept.
		assertTrue(save(SINGLE, p, forgot, "2032-04-20").startsWith("200 {\"id\""));
		assertTrue(save(BATCH, p, forgot, "2032-04-20").startsWith("200 {\"id\""));
		// A state-2 bill adds a third stored entry, so any further April entry would be the
		// fourth.
		card(2, p, forgot, "2032-04-10");
		// The period is written as year and month, so April 2032 appears as 203204.
		String refused = "500 {\"error\":\"Employee (Ann Lee) forgot to clock in more than three times during the period (203204)\"}";
		assertEquals(refused, save(SINGLE, p, forgot, "2032-04-20"));
		assertEquals(refused, save(BATCH, p, forgot, "2032-04-20"));
	}

	@Test
	public void onlyReason001OfApprovedOrAuditedBillsInTheSameMonthCounts() throws Exception {
		String p = person("Bo Chen");
		// Only the two April entries of this state-3 bill count; the May entry falls in another
		// period.
		card(3, p, forgot, "2032-04-02", "2032-04-09", "2032-05-01");
		// The state-1 bill does not count, nor does the trip-reason bill after it, so saving 20
		// April makes three and is accepted.
		card(1, p, forgot, "2032-04-03");
		card(3, p, trip, "2032-04-04");
		assertTrue(save(SINGLE, p, forgot, "2032-04-20").startsWith("200 {\"id\""));
		assertTrue(save(BATCH, p, trip, "2032-04-20", "2032-04-21").startsWith("200 {\"id\""));
		// Entries inside the bill being saved count too: three in June pass, while four are
		// refused with period 203206.
		assertTrue(save(BATCH, person("Cy Wu"), forgot, "2032-06-01", "2032-06-02", "2032-06-03").startsWith("200 {\"id\""));
		assertTrue(save(SINGLE, person("Di Xu"), forgot, "2032-06-01", "2032-06-02", "2032-06-03", "2032-06-04").contains("(203206)"));
	}

	@Test
	public void getToremarksGivesEachEntrysRemark() throws Exception {
		String p = person("Ed Ma");
		String bill = card(3, p, forgot, "2032-04-02");
		card(3, p, forgot, "2032-04-03");
		String answer = dynamic(SINGLE, "getToremarks", "billId", bill);
		// The answer must be an object with one key, whatever its text, mapped to the first bill's
		// remark; the second bill's entry must not appear.
		assertTrue(answer, answer.matches("200 \\{\"[^\"]+\":\"at 2032-04-02\"\\}"));
		// A billId made of quotes and an always-true condition matches no bill, so the answer is
		// an empty object.
		assertEquals("200 {}", dynamic(SINGLE, "getToremarks", "billId", "x' or '1'='1"));
	}
}
