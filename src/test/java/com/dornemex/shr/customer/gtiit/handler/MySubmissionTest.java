/*
 * Tests of the self-service hour submission handler and of the compensation relation picker, all
 * called through dynamic. model turns a person, a position, a day and groups of times, hours and
 * amounts into a bill with data source 1, and submit sends it; tests then read back the stored
 * bill or the refusal. Parameters set with param drive the rules checked here: 1003 as the month's
 * hour limit, 1004 as the last day for last month's hours and 1007 as a position name barred on
 * legal holidays. Tests that depend on the user call currentUser first, and the lookups show that
 * some methods answer for that user rather than for the person passed.
 */
package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dornemex.shr.compensation.web.handler.integrate.BatchSubmitTestSupport;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.Assume;
import org.junit.Test;

/** The self-service submission of working hours (my submission) and the picker of compensation relations. */
public class MySubmissionTest extends BatchSubmitTestSupport {
	private static final String MY = BatchSubmitShemeBillMySubmissionEditHandlerEx.class.getName();
	/**
	 * The day that is both seeded as a legal holiday item and used as the entry date in two tests.
	 */
	private static final String HOLIDAY = "2033-03-15";

	/**
	 * Inserts a position with the same name in both name columns and returns its new id.
	 */
	private static String position(String name) throws Exception {
		String position = id();
		sql("insert into T_ORG_Position (FID, FName_L1, FName_L2) values (?, ?, ?)", position, name, name);
		return position;
	}

	/** A bill of the person's hours at this position on these days: from, to (hh:mm), hours and amount per entry. */
	private static String model(String scheme, String person, String position, String day, String... times) {
		StringBuilder rows = new StringBuilder();
		// times come in groups of four: from, to, hours and amount. For example, "09:00", "12:00",
		// "3", "150" gives one entry from 09:00:00 to 12:00:00 of the day, with 3 hours and 150.
		// Hours and amount are written unquoted, so "null" becomes a JSON null.
		for (int i = 0; i < times.length; i += 4) {
			rows.append(i == 0 ? "" : ",").append("{\"person\":{\"id\":\"").append(person).append("\"},\"position\":{\"id\":\"").append(position)
					.append("\"},\"superiorId\":\"boss\",\"effectDate\":\"").append(day).append("\",\"startTime\":\"").append(day).append(' ')
					.append(times[i]).append(":00\",\"endTime\":\"").append(day).append(' ').append(times[i + 1]).append(":00\",\"totalWorkHours\":")
					.append(times[i + 2]).append(",\"totalAmount\":").append(times[i + 3]).append('}');
		}
		// dataSource 1, with the same person as proposer and as the person of every entry.
		return "{\"submitScheme\":{\"id\":\"" + scheme + "\"},\"proposer\":{\"id\":\"" + person + "\"},\"applyDate\":\"" + TODAY
				+ "\",\"dataSource\":1,\"entry\":[" + rows + "]}";
	}

	private static String submit(String model) throws Exception {
		return dynamic(MY, "submit", "model", model);
	}

	@Test
	public void columnModelHasTheViewsCustomColumns() throws Exception {
		// The body after the "200 " prefix is parsed directly, without checking the status.
		JSONArray model = JSON.parseObject(dynamic(MY, "getEditGridColModel", "submitSchemeId", scheme(null), "datasource", "1").substring(4))
				.getJSONArray("colModel");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < model.size(); i++) {
			// Hidden columns get "(h)" and every name ends in a space, hence the trailing space in
			// the expected text.
			names.append(model.getJSONObject(i).getString("name")).append(model.getJSONObject(i).getBooleanValue("hidden") ? "(h) " : " ");
		}
		assertEquals("id(h) number person adminOrgUnit position cmpEmpORelation(h) tempId(h) submitElement effectDate S1 S2 beginContractDate "
				+ "endContractDate superiorId(h) superiorName hourlyWage startTime endTime restStartTime restEndTime totalWorkHours totalAmount "
				+ "explain remark description(h) ", names.toString());
	}

	@Test
	public void submitStoresTheTotalsAndRefusesAnOverlap() throws Exception {
		String scheme = scheme(null), ann = person("Ann Lee"), tutor = position("Tutor");
		currentUser(ann);
		String answer = submit(model(scheme, ann, tutor, TODAY, "09:00", "12:00", "3", "150", "13:00", "15:00", "2", "100"));
		String bill = JSON.parseObject(answer.substring(4)).getString("id");
		// State 1 and the sums 3 + 2 = 5 hours and 150 + 100 = 250, stored at ten places and read
		// as one string joined by |.
		assertEquals("1|5.0000000000|250.0000000000", value("select FBillState || '|' || CFTotalWorkHours || '|' || CFTotalAmount"
				+ " from T_HR_SBatchSubmitShemeBill where FID = ?", bill));
		// The bill's number is read so the overlap message can be matched exactly.
		String number = value("select FNumber from T_HR_SBatchSubmitShemeBill where FID = ?", bill);
		// 11:00 to 14:00 overlaps both earlier entries, 09:00 to 12:00 and 13:00 to 15:00, and the
		// refusal names the first bill.
		assertEquals("500 {\"error\":\"The start and end times overlap with another document (" + number + ")\"}",
				submit(model(scheme, ann, tutor, TODAY, "11:00", "14:00", "3", "150")));
		// 15:00 to 16:00 only meets the end of 13:00 to 15:00, which does not count as an overlap.
		assertTrue(submit(model(scheme, ann, tutor, TODAY, "15:00", "16:00", "1", "50")).startsWith("200 "));
	}

	@Test
	public void positionOfParameter1007IsRefusedOnALegalHoliday() throws Exception {
		// The first six characters of a fresh id make the name unique, so parameter 1007 matches
		// only this test's position.
		String name = "Guard " + id().substring(0, 6), ann = person("Ann Lee"), holiday = id();
		currentUser(ann);
		param("1007", name);
		sql("insert into T_HR_ATS_LegalHoliday (FID, FState) values (?, 1)", holiday);
		// One enabled holiday group, with an item of work multiple 3 covering only the HOLIDAY
		// day.
		sql("insert into T_HR_ATS_LegalHolidayItem (FID, FGroupID, CFWorkMultiple, FStartDate, FEndDate) values (?, ?, 3, ?::timestamp, ?::timestamp)",
				id(), holiday, HOLIDAY, HOLIDAY);
		// The name in the message is the position's name as given in parameter 1007.
		assertEquals("500 {\"error\":\"This position (" + name + ") does not allow submission of documents that occur on statutory holidays\"}",
				submit(model(scheme(null), ann, position(name), HOLIDAY, "09:00", "10:00", "1", "50")));
		// A position of any other name may submit on the same day.
		assertTrue(submit(model(scheme(null), ann, position("Tutor"), HOLIDAY, "09:00", "10:00", "1", "50")).startsWith("200 "));
	}

	@Test
	public void checkedSchemeLimitsTheMonthsHoursAndOneSubmissionPerPosition() throws Exception {
		// CFIsTakeCheck = 1 makes a checked scheme. The unchecked scheme in the overlap test took
		// three submissions for one position, while this one applies the month limit and the
		// once-per-position rule.
		String scheme = scheme("CFIsTakeCheck = 1"), ann = person("Ann Lee"), tutor = position("Tutor");
		currentUser(ann);
		// Parameter 1003 at 4 hours refuses this 5-hour entry.
		param("1003", "4");
		assertEquals("500 {\"error\":\"The total reported working hours for the current month cannot exceed the maximum number of working hours\"}",
				submit(model(scheme, ann, tutor, TODAY, "09:00", "14:00", "5", "250")));
		// A 2-hour adjustment in effect from the month's start lets the same entry pass, so it
		// must lift the 4-hour limit to at least 5.
		sql("insert into CT_MP_Ptworkinghours (FID, FPersonID, CFAdjustingHours, CFEffectiveDate, CFEndDate, FLastUpdateTime)"
				+ " values (?, ?, 2, date_trunc('month', now()), now() + interval '1 month', now())", id(), ann);
		assertTrue(submit(model(scheme, ann, tutor, TODAY, "09:00", "14:00", "5", "250")).startsWith("200 "));
		// A second submission for the same position in the month is refused, even at one hour.
		assertEquals("500 {\"error\":\"The employee submits the position once within a month\"}",
				submit(model(scheme, ann, tutor, TODAY, "18:00", "19:00", "1", "50")));
	}

	@Test
	public void checksAnswerFromTheStoredData() throws Exception {
		int day = LocalDate.now().getDayOfMonth();
		String ann = person("Ann Lee"), tutor = position("Tutor"), relation = id(), assignment = id(), resign = id();
		currentUser(ann);
		// With 1004 at 31, no day of the month is past the limit, so the message is empty.
		param("1004", "31");
		assertEquals("200 {\"resultMessage\":\"\"}", dynamic(MY, "checkSumbitDate"));
		param("1003", "10");
		// With 1003 at 10, exactly 10 hours passes and 10.5 does not: the limit is inclusive.
		assertEquals("200 {}", dynamic(MY, "checkEscalationDate", "hours", "10"));
		assertEquals("200 {\"resultMessage\":\"The total working hours in a month cannot exceed the maximum number of hours\"}",
				dynamic(MY, "checkEscalationDate", "hours", "10.5"));
		// checkSubmitCount gives 0 for the position before the submit below and 1 after it.
		assertEquals("200 {\"count\":0}", dynamic(MY, "checkSubmitCount", "positionId", tutor));
		submit(model(scheme(null), ann, tutor, TODAY, "09:00", "10:00", "1", "50"));
		assertEquals("200 {\"count\":1}", dynamic(MY, "checkSubmitCount", "positionId", tutor));
		// A checked scheme answers isPlanCheck true; isCurrentDepart is false for this user.
		assertEquals("200 {\"isPlanCheck\":true,\"isCurrentDepart\":false}", dynamic(MY, "isTakeCheck", "calSchemeId", scheme("CFIsTakeCheck = 1")));
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FPositionID, FAssignType) values (?, ?, ?, 1)", assignment, ann, tutor);
		sql("insert into T_HR_SCmpEmpORelation (FID, FPersonID, FEmpOrgRelationID) values (?, ?, ?)", relation, ann, assignment);
		// The relation points through the assignment to the person; with no resignation yet, flag
		// is false.
		assertEquals("200 {\"flag\":false}", dynamic(MY, "checkDepartDate", "cmpOrgRelationId", relation));
		// A resignation bill in state 3, whose entry is dated now, turns flag true.
		sql("insert into T_HR_ResignBizBill (FID, FBillState) values (?, 3)", resign);
		sql("insert into T_HR_ResignBizBillEntry (FID, FBillID, FPersonID, FBizDate) values (?, ?, ?, now())", id(), resign, ann);
		assertEquals("200 {\"flag\":true}", dynamic(MY, "checkDepartDate", "cmpOrgRelationId", relation));
		String older = id(); // a resignation before a re-hire: the newest one counts
		sql("insert into T_HR_ResignBizBill (FID, FBillState) values (?, 3)", older);
		sql("insert into T_HR_ResignBizBillEntry (FID, FBillID, FPersonID, FBizDate) values (?, ?, ?, '2020-03-31')", id(), older, ann);
		// flag stays true after the older row is added.
		assertEquals("200 {\"flag\":true}", dynamic(MY, "checkDepartDate", "cmpOrgRelationId", relation));
		// The steps below need yesterday's day, so on the first of the month they are skipped
		// after everything above has run.
		Assume.assumeTrue(day > 1);
		param("1004", String.valueOf(day - 1));
		// On the 15th, for example, the message says after the 14th.
		String late = "It is not allowed to submit the previous month's work hours after the " + (day - 1) + "th of each month";
		assertEquals("200 {\"resultMessage\":\"" + late + "\"}", dynamic(MY, "checkSumbitDate"));
		// checkEscalationDate gives the date message even for a single hour, well under the
		// 10-hour limit.
		assertEquals("200 {\"resultMessage\":\"" + late + "\"}", dynamic(MY, "checkEscalationDate", "hours", "1"));
	}

	@Test
	public void lookupsAnswerFromTheStoredData() throws Exception {
		String ann = person("Ann Lee"), tutor = position("Tutor");
		currentUser(ann);
		// Two assignments of the first person; the one with the later effective date carries the
		// wage 80 and the manager answered below.
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAssignType, FEffDT, CFLineManagerNameI, CFHourlyWage) values"
				+ " (?, ?, 1, '2020-01-01', 'Dr Old', 60), (?, ?, 1, '2023-01-01', 'Dr Wu', 80)", id(), ann, id(), ann);
		// parentId is the line manager's name and workHour is the hourly wage at ten places.
		assertEquals("200 {\"parentId\":\"Dr Wu\",\"workHour\":\"80.0000000000\"}", dynamic(MY, "getPersonCareerData", "personId", ann));
		String bo = person("Bo Chen");
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAssignType, FEffDT, CFLineManagerNameI, CFHourlyWage) values (?, ?, 1, '2023-01-01', 'Dr Bo', 99)",
				id(), bo);
		// Asked for the second person, the handler still answers with the first person's data, so
		// the lookup follows the current user and not the personId parameter.
		assertEquals("200 {\"parentId\":\"Dr Wu\",\"workHour\":\"80.0000000000\"}", dynamic(MY, "getPersonCareerData", "personId", bo));
		// Two labor history rows; the one with the later effective date gives the enter date,
		// though an earlier row exists.
		sql("insert into T_HR_EmpLaborRelationHis (FID, FPersonID, FEffDT, FEnterDate) values (?, ?, '2019-01-01', '2019-01-01'), (?, ?, '2022-01-01', '2021-09-01')",
				id(), ann, id(), ann);
		// getInductionDate takes no person; it answers for the current user, with the enter date
		// as a timestamp string.
		assertEquals("200 {\"enterDate\":\"2021-09-01 00:00:00.0\"}", dynamic(MY, "getInductionDate"));
		// Two contracts of the same type for the position; the answer spans both, with the first
		// one's start and the second one's end.
		sql("insert into CT_MP_Pcontractinfo (FID, FPersonID, CFPositionID, CFType, CFCommencingDate, CFExpiredDate) values"
				+ " (?, ?, ?, 'A', '2020-01-01', '2020-12-31'), (?, ?, ?, 'A', '2021-01-01', '2021-12-31')", id(), ann, tutor, id(), ann, tutor);
		assertEquals("200 {\"beginContractDate\":\"2020-01-01 00:00:00\",\"endContractDate\":\"2021-12-31 00:00:00\"}",
				dynamic(MY, "getContractDate", "positionId", tutor));
		String holiday = id();
		sql("insert into T_HR_ATS_LegalHoliday (FID, FState) values (?, 1)", holiday);
		sql("insert into T_HR_ATS_LegalHolidayItem (FID, FGroupID, CFWorkMultiple, FStartDate, FEndDate) values (?, ?, 3, ?::timestamp, ?::timestamp)",
				id(), holiday, HOLIDAY, HOLIDAY);
		// workMultiple answers 0 for the enabled holiday item, 1 for a Saturday and nothing for a
		// plain weekday.
		assertEquals("200 {\"returnType\":\"0\"}", dynamic(MY, "workMultiple", "otDate", HOLIDAY));
		assertEquals("200 {\"returnType\":\"1\"}", dynamic(MY, "workMultiple", "otDate", "2033-03-19"));
		assertEquals("200 {}", dynamic(MY, "workMultiple", "otDate", "2033-03-16"));
		String bill = bill(scheme(null), ann, 1, 0);
		// Two entries on the bill: 2 hours with 100, and 1.5 hours with no amount.
		sql("insert into T_HR_SchemeBillEntry (FID, FBillID, FPersonID, CFTotalWorkHours, CFTotalAmount) values (?, ?, ?, 2, 100), (?, ?, ?, 1.5, null)",
				id(), bill, ann, id(), bill, ann);
		// countHourAmount stores the sums on the bill and answers with an empty body.
		assertEquals("200 {}", dynamic(MY, "countHourAmount", "billId", bill));
		// 2 + 1.5 = 3.5 hours; compareTo ignores scale, so a stored 3.5000000000 still equals 3.5.
		// The null amount adds nothing to 100.
		assertEquals(0, new BigDecimal("3.5").compareTo(new BigDecimal(value("select CFTotalWorkHours from T_HR_SBatchSubmitShemeBill where FID = ?", bill))));
		assertEquals(0, new BigDecimal("100").compareTo(new BigDecimal(value("select CFTotalAmount from T_HR_SBatchSubmitShemeBill where FID = ?", bill))));
	}

	@Test
	public void relationPickerListsTheRelationsOfTheHrOrg() throws Exception {
		String org = id(), ann = person("Ann Lee"), relation = id();
		// Two relations of the same person: one in org, the other in a fresh org.
		sql("insert into T_HR_SCmpEmpORelation (FID, FPersonID, FHrOrgUnitID) values (?, ?, ?), (?, ?, ?)", relation, ann, org, id(), ann, id());
		String grid = dynamic(CalSubmitCmpEmpORelationF7HandlerEx.class.getName(), "getGridData", "hrOrgUnitId", org);
		// Only the relation in the requested HR org is listed.
		assertEquals(1, JSON.parseObject(grid.substring(4)).getIntValue("records"));
		assertEquals(relation, JSON.parseObject(grid.substring(4)).getJSONArray("rows").getJSONObject(0).getString("id"));
	}

	@Test
	public void checkedSchemeTakesAnEntryWithoutHoursAsNone() throws Exception {
		String ann = person("Ann Lee");
		currentUser(ann);
		// Hours sent as null on a checked scheme still submit, taken as no hours against the
		// limit.
		assertTrue(submit(model(scheme("CFIsTakeCheck = 1"), ann, position("Tutor"), TODAY, "09:00", "10:00", "null", "50")).startsWith("200 "));
	}
}
