/*
 * Checks the leave bill edit handler's policy and person look-ups, and how submitting, from the
 * edit page or the list, writes one detail row per leave day into CT_ATS_AtsLeaveBillDetailSame
 * while againstApprove and abortBill clear them. Each test uses fresh person, policy and bill ids
 * and reads state and rows through detail().
 */
package com.dornemex.shr.ats.web.handler;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class AtsLeaveBillHandlerExTest extends HostTestSupport {
	private static final String EDIT = AtsLeaveBillEditHandlerEx.class.getName();
	private static final String LIST = AtsLeaveBillListHandlerEx.class.getName();

	/** The rows of a query, a line each, the columns separated by blanks. */
	private static String rows(String query, Object... params) throws Exception {
		// Decimals lose trailing zeros, so 0.8300 reads 0.83 and 1.00 reads 1; a null column
		// prints as null.
		StringBuilder rows = new StringBuilder();
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement(query)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						Object value = rs.getObject(i);
						rows.append(i > 1 ? " " : "").append(value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : value);
					}
					rows.append('\n');
				}
			}
		}
		return rows.toString();
	}

	/** "day length" of the bill's same-day detail rows, with the bill's state first. */
	private static String detail(String bill) throws Exception {
		// A bill with no detail rows gives only its state line, such as 0 and a newline.
		return rows("select FBillState from T_HR_ATS_LeaveBill where FID = ?", bill)
				+ rows("select to_char(CFLeaveDate, 'MM-DD'), CFLeaveLenght from CT_ATS_AtsLeaveBillDetailSame where CFLeaveBill = ? order by CFLeaveDate", bill);
	}

	/**
	 * Begin and end are given as MM-DD HH:MM:SS and put in 2026; length goes in as a bare JSON
	 * number.
	 */
	private static String entry(String person, String policy, String begin, String end, String length) {
		return "{\"person\":{\"id\":\"" + person + "\"},\"policy\":{\"id\":\"" + policy + "\"},\"beginTime\":\"2026-" + begin
				+ "\",\"endTime\":\"2026-" + end + "\",\"leaveLength\":" + length + "}";
	}

	/** A bill submitted on the edit page; its id. */
	private static String submit(String... entries) throws Exception {
		// Each bill gets a random eight-character number; any status other than 200 fails the test
		// with the whole answer as its message.
		String answer = dynamic(EDIT, "submit", "model", "{\"number\":\"" + id().substring(0, 8) + "\",\"entries\":[" + String.join(",", entries) + "]}");
		assertEquals(answer, "200", answer.substring(0, 3));
		return JSON.parseObject(answer.substring(4)).getString("id");
	}

	@Test
	public void policyGivesItsHolidayTypeAndUnit() throws Exception {
		String type = id(), policy = id(), untyped = id();
		sql("insert into T_HR_ATS_HolidayType (FID, FNumber, FName_L2) values (?, 'JQLX000003Y', 'Sick leave')", type);
		sql("insert into T_HR_ATS_HolidayPolicy (FID, FHolidayTypeID, FUnit) values (?, ?, 2), (?, null, 1)", policy, type, untyped);
		String typeJson = "200 {\"id\":\"" + type + "\",\"name\":\"Sick leave\",\"number\":\"JQLX000003Y\"}";
		assertEquals(typeJson, dynamic(EDIT, "getLeaveData", "policyId", policy));
		// A policy without a holiday type answers a literal null body.
		assertEquals("200 null", dynamic(EDIT, "getLeaveData", "policyId", untyped));
		// getLeaveDataByType is passed the type id under the name policyId and answers the same
		// object.
		assertEquals(typeJson, dynamic(EDIT, "getLeaveDataByType", "policyId", type));
		assertEquals("200 {\"leaveUnit\":2}", dynamic(EDIT, "getLeaveUnit", "policyId", policy));
	}

	@Test
	public void personTypeIsTheCategoryOfTheLatestPrimaryAssignment() throws Exception {
		String person = id(), faculty = id(), staff = id();
		sql("insert into T_BD_Person (FID) values (?)", person);
		sql("insert into CT_MP_WorkerCategory (FID, FNumber) values (?, 'GTIIT_FACULTY'), (?, 'GTIIT_STAFF')", faculty, staff);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAssignType, FEffDT, CFWorkerCategoryID) values (?, ?, 1, '2024-01-01', ?), (?, ?, 1, '2025-06-01', ?), (?, ?, 2, '2026-01-01', ?)",
				id(), person, staff, id(), person, faculty, id(), person, staff);
		// Of the assign type 1 rows the later one (faculty, 2025-06-01) wins; the type 2 row,
		// though latest, is not used, and the answer carries the category's number.
		assertEquals("200 {\"personType\":\"GTIIT_FACULTY\"}", dynamic(EDIT, "customerCheckParam", "personId", person));
		assertEquals("200 {}", dynamic(EDIT, "customerCheckParam", "personId", id()));
	}

	@Test
	public void submittedBillIsSplitIntoOneRowADayAndResubmittingReplacesThem() throws Exception {
		String person = id(), policy = id();
		String bill = submit(entry(person, policy, "03-02 08:30:00", "03-04 17:30:00", "2.5"),
				entry(person, policy, "03-06 08:30:00", "03-06 12:00:00", "0.5"));
		// Three days share 2.5: the first two get 0.83 each and the last the rest, 2.5 − 1.66 =
		// 0.84; 03-05 has no row because neither entry covers it, and the bill's state is 1.
		String split = "1\n03-02 0.83\n03-03 0.83\n03-04 0.84\n03-06 0.5\n";
		assertEquals(split, detail(bill));
		// Every row carries its entry's person and policy, so the distinct pair is a single line.
		assertEquals(person + " " + policy + "\n", rows("select distinct CFProposer, CFPolicy from CT_ATS_AtsLeaveBillDetailSame where CFLeaveBill = ?", bill));
		String answer = dynamic(EDIT, "submit", "model", "{\"id\":\"" + bill + "\",\"entries\":[" + entry(person, policy, "03-02 08:30:00", "03-03 17:30:00", "2") + "]}");
		assertEquals("200 {\"id\":\"" + bill + "\"}", answer);
		// Resubmitting with the bill's id keeps that id and replaces all earlier rows: 03-04 and
		// 03-06 are gone and 2 days split as 1 and 1.
		assertEquals("1\n03-02 1\n03-03 1\n", detail(bill));
	}

	@Test
	public void submittingFromTheListRebuildsTheRowsFromTheStoredEntries() throws Exception {
		String person = id(), policy = id();
		String bill = submit(entry(person, policy, "04-01 08:30:00", "04-02 17:30:00", "2"));
		sql("update T_HR_ATS_LeaveBill set FBillState = 0 where FID = ?", bill);
		// The stored entry is changed directly, so a row for 04-03 can only come from rebuilding
		// off the stored entry.
		sql("update T_HR_ATS_LeaveBillEntry set FEndTime = '2026-04-03 17:30:00', FLeaveLength = 3 where FBillID = ?", bill);
		assertEquals("200 {}", dynamic(LIST, "submit", "billId", bill));
		assertEquals("1\n04-01 1\n04-02 1\n04-03 1\n", detail(bill));
	}

	@Test
	public void againstApproveAndAbortRemoveTheRowsOfEveryBillNamed() throws Exception {
		String person = id(), policy = id();
		String approved = submit(entry(person, policy, "05-04 08:30:00", "05-04 17:30:00", "1"));
		String pending = submit(entry(person, policy, "05-05 08:30:00", "05-05 17:30:00", "1"));
		sql("update T_HR_ATS_LeaveBill set FBillState = 3 where FID = ?", approved);
		// billId takes a comma-separated list; both bills are named.
		assertEquals("200 {}", dynamic(LIST, "againstApprove", "billId", approved + "," + pending));
		// The approved bill goes back to state 0 and the pending one keeps state 1, but both lose
		// their rows.
		assertEquals("0\n", detail(approved));
		assertEquals("1\n", detail(pending));
		String aborted = submit(entry(person, policy, "05-06 08:30:00", "05-07 17:30:00", "2"));
		assertEquals("200 {}", dynamic(LIST, "abortBill", "billId", aborted));
		// An aborted bill ends in state -1 with no rows.
		assertEquals("-1\n", detail(aborted));
	}
}
