/*
 * Integration tests for four leave report handlers that read leave bills, their entries and day
 * details, the work calendar and holiday limits. The four are a leave summary with limits and
 * balance, a per-day calendar of letters, a list of bills clipped to a range, and a summary of
 * days and percentages over working days. faculty seeds, once per class, a faculty member with an
 * assignment, labor relation, annual limit and three bills, plus a work calendar for the first ten
 * days of May. Some tests add more persons whose numbers are derived from that member's. Handlers
 * are called by class name through dynamic and download; grid adds paging, and ours keeps only the
 * seeded persons' rows so that other rows in the database do not disturb counts.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.host.HostTestSupport;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/** RPT-7 to RPT-10: one faculty member's leave in May of a year that no other run uses. */
public class AbsenceReportsTest extends HostTestSupport {
	private static final String PKG = "com.dornemex.shr.customer.gtiit.rpt.";
	/**
	 * Set once in faculty and read by every test through d, so all dates in a run share the chosen
	 * year.
	 */
	private static int year;
	private static String number, name;

	/**
	 * Prefixes the year: '05-06 08:30' becomes the chosen year, a dash, then '05-06 08:30'.
	 */
	private static String d(String monthDay) {
		return year + "-" + monthDay;
	}

	@BeforeClass
	public static void faculty() throws Exception {
		// Draws years from 2100 to 2899 until the 6th of May is a Monday. This fixes the weekday
		// layout that the letters and day counts below assume, whatever year is drawn.
		do {
			year = 2100 + new Random().nextInt(800);
		} while (LocalDate.of(year, 5, 6).getDayOfWeek() != DayOfWeek.MONDAY);
		// A six-digit staff number from 100000 to 999999. Extra test persons append '-2', '-3' and
		// so on to it.
		number = String.valueOf(100000 + new Random().nextInt(900000));
		name = "Faculty (" + id().substring(0, 8) + ")";
		String person = id(), wc = id(), title = id(), program = id(), job = id(), pos = id(), type = id();
		// The worker category numbered GTIIT_FACULTY, the academic title and the assignment, which
		// is latest in a day and runs far into the future, are what the reports read for this
		// member.
		sql("insert into CT_MP_WorkerCategory (FID, FNumber, FName_L1) values (?, 'GTIIT_FACULTY', 'Faculty')", wc);
		sql("insert into CT_MP_AcademicTitle (FID, FName_L1) values (?, 'Professor')", title);
		sql("insert into T_ORG_BaseUnit (FID, FName_L1) values (?, 'Physics Program')", program);
		sql("insert into T_ORG_Job (FID, FNumber) values (?, '114')", job);
		sql("insert into T_ORG_Position (FID, FName_L1, CFLongName_L1, FJobID) values (?, 'Associate Professor', 'Assoc. Prof.', ?)", pos, job);
		sql("insert into T_BD_Person (FID, FNumber, FName_L1, FHireDate) values (?, ?, ?, '2000-01-01')", person, number, name);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAdminOrgID, FPositionID, CFWorkerCategoryID, CFAcademicTitleID, FAssignType, "
				+ "FIsLatestInADay, FEffDT, FLEffDT) values (?, ?, ?, ?, ?, ?, 1, 1, '2000-01-01', '2999-12-31')", id(), person, program, pos, wc, title);
		sql("insert into T_HR_BDEmployeeType (FID, FInService) values (?, 1)", type);
		sql("insert into T_HR_EmpLaborRelation (FID, FPersonID, FLaborRelationStateID) values (?, ?, ?)", id(), person, type);
		sql("insert into T_HR_EmpLaborRelationHis (FID, FPersonID, FLaborRelationStateID, FEnterDate, FEffDT, FLEffDT) "
				+ "values (?, ?, ?, '2000-01-01', '2000-01-01', '2999-12-31')", id(), person, type);
		String annual = policy("JQLX000001Y", "年假"), trip = policy("JQLX000020Y", "出差"), sick = policy("JQLX000003Y", "病假");
		// Real limit 18 against a standard of 15: the balance rpt7 expects is 18 less the two
		// annual days, 16, while the entitlement shown is 15.
		sql("insert into T_HR_ATS_HolidayLimit (FID, FHolidayPolicyID, FProposerID, CFEntitlementLimit, FStandardLimit, FRealLimit, "
				+ "FCycleBeginDate, FCycleEndDate, FStatus) values (?, ?, ?, 15, 15, 18, ?, ?, 1)", id(), annual, person, d("01-01"), d("12-31"));
		// Annual leave in state 3 with details on the 6th and 7th. A trip in state 1 whose real
		// times start in late April, but whose only detail and planned begin are the 9th. A sick
		// bill in state 3 with no entry, so bill gives it a single detail on the 8th.
		bill(3, person, annual, d("05-06 08:30"), d("05-07 17:30"), d("05-06"), d("05-07"));
		bill(1, person, trip, d("04-29 08:30"), d("05-09 17:30"), d("05-09"));
		bill(3, person, sick, null, null);
		// One calendar item for each day from the 1st to the 10th: day type 1 for Saturday and
		// Sunday (ISO values 6 and 7), 0 otherwise. The loop stops once the date reaches the 11th.
		for (LocalDate day = LocalDate.of(year, 5, 1); day.getDayOfMonth() <= 10; day = day.plusDays(1)) {
			sql("insert into T_HR_ATS_WorkCalendarItem (FID, FDate, FDayType) values (?, ?, ?)", id(), day.toString(),
					day.getDayOfWeek().getValue() > 5 ? 1 : 0);
		}
	}

	private static String policy(String typeNumber, String typeName) throws Exception {
		// Each call makes a new holiday type and a policy named after the type number, so tests
		// that reuse a type number get separate policies.
		String type = id(), policy = id();
		sql("insert into T_HR_ATS_HolidayType (FID, FNumber, FName_L2) values (?, ?, ?)", type, typeNumber, typeName);
		sql("insert into T_HR_ATS_HolidayPolicy (FID, FName_L1, FHolidayTypeID) values (?, ?, ?)", policy, typeNumber, type);
		return policy;
	}

	/** A bill with one entry (when begin is given) and a detail of one day for each date (the sick bill: the 8th). */
	private static void bill(int state, String person, String policy, String begin, String end, String... days) throws Exception {
		// The bill number is 'LB-' plus the first six characters of the FID.
		String bill = id();
		sql("insert into T_HR_ATS_LeaveBill (FID, FNumber, FBillState) values (?, ?, ?)", bill, "LB-" + bill.substring(0, 6), state);
		// Without begin there is no entry. With begin, days must hold at least one date: the
		// planned begin is its first date and the planned end is its last date at 17:30, while
		// begin and end become the real times.
		if (begin != null) {
			sql("insert into T_HR_ATS_LeaveBillEntry (FID, FBillID, FPersonID, FPolicyID, FBeginTime, FEndTime, FRealBeginTime, FRealEndTime, "
					+ "CFCity) values (?, ?, ?, ?, ?, ?, ?, ?, 'Beijing')", id(), bill, person, policy, days[0], days[days.length - 1] + " 17:30", begin, end);
		}
		// Each day gets a one-day detail and a matching row in the second detail table. With no
		// days, the single detail falls on the 8th.
		for (String day : days.length == 0 ? new String[] { d("05-08") } : days) {
			sql("insert into T_HR_ATS_LeaveBillDetail (FID, FLeaveBillID, FProposerID, FPolicyID, FLeaveDate, FLeaveLength, FLeaveUnit) "
					+ "values (?, ?, ?, ?, ?, 1, 1)", id(), bill, person, policy, day);
			sql("insert into CT_ATS_AtsLeaveBillDetailSame (FID, CFLeaveBill, CFProposer, CFPolicy, CFLeaveDate, CFLeaveLenght) "
					+ "values (?, ?, ?, ?, ?, 1)", id(), bill, person, policy, day);
		}
	}

	/**
	 * The fastFilterItems JSON for 1 to 10 May of the chosen year, used both as getGridColModel's
	 * postData and in grid calls.
	 */
	private static String range() {
		return "{\"queryTime\":{\"dataType\":\"Date\",\"values\":{\"startDate\":\"" + d("05-01") + "\",\"endDate\":\"" + d("05-10") + "\"}}}";
	}

	/**
	 * rows 20 and page 1 go in front of the caller's pairs. The answer must start with '200 ', and
	 * its JSON body is returned.
	 */
	private static JSONObject grid(String handler, String... params) throws Exception {
		String[] all = new String[params.length + 4];
		System.arraycopy(new String[] { "rows", "20", "page", "1" }, 0, all, 0, 4);
		System.arraycopy(params, 0, all, 4, params.length);
		String answer = dynamic(PKG + handler, "getGridData", all);
		assertTrue(answer, answer.startsWith("200 "));
		return JSON.parseObject(answer.substring(4));
	}

	/** The grid's rows of the faculty member with this staff number, found by the column that holds it. */
	private static List<JSONObject> ours(JSONObject grid, String numberColumn, String staffNumber) {
		// Filtering on the staff number keeps other people's rows in the database out of counts
		// and lookups.
		List<JSONObject> rows = new ArrayList<>();
		for (Object row : grid.getJSONArray("rows")) {
			if (staffNumber.equals(((JSONObject) row).getString(numberColumn))) {
				rows.add((JSONObject) row);
			}
		}
		return rows;
	}

	/**
	 * Flattens the first sheet into one string, each cell's formatted text followed by '|', so a
	 * test can look for neighbouring cells such as '|number|name|'.
	 */
	private static String cells(byte[] xlsx) throws Exception {
		StringBuilder text = new StringBuilder();
		try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			for (Row row : book.getSheetAt(0)) {
				for (Cell cell : row) {
					text.append(new DataFormatter().formatCellValue(cell)).append('|');
				}
			}
		}
		return text.toString();
	}

	/**
	 * Filter for the summary report: the given status value, a cut-off at the end of May, and all
	 * of May as the query range. An empty status still lists the active member, as rpt7 shows.
	 */
	private static String summary(String status) {
		return "{\"status\":{\"values\":\"" + status + "\"},\"cutOffDate\":{\"values\":{\"date\":\"" + d("05-31") + "\"}},"
				+ "\"queryTime\":{\"values\":{\"startDate\":\"" + d("05-01") + "\",\"endDate\":\"" + d("05-31") + "\"}}}";
	}

	@Test
	public void rpt7LeaveSummaryOfAllStaffWithLimitsAndBalanceAndItsExcel() throws Exception {
		// The column model carries the titled balance column, while grid rows use the shorter keys
		// checked below.
		String colModel = dynamic(PKG + "AbsenceSummaryForAllLeaveListHandler", "getGridColModel");
		assertTrue(colModel, colModel.contains("\"Annual Leave Balance (Days)\""));
		List<JSONObject> rows = ours(grid("AbsenceSummaryForAllLeaveListHandler", "fastFilterItems", summary("")), "Staff No.", number);
		assertEquals(1, rows.size());
		JSONObject row = rows.get(0);
		assertEquals("Active", row.getString("Status"));
		// BigDecimal compareTo ignores scale, so 15 and 15.00 both match. The one sick day is the
		// detail on the 8th.
		assertEquals(0, new BigDecimal("15").compareTo(row.getBigDecimal("Annual Entitlement")));
		assertEquals(0, new BigDecimal("2").compareTo(row.getBigDecimal("annual leave")));
		assertEquals(0, new BigDecimal("16").compareTo(row.getBigDecimal("Annual Leave Balance")));
		assertEquals(0, new BigDecimal("1").compareTo(row.getBigDecimal("sick leave")));
		// Status value 2 leaves the active member out, while the Excel export with value 1 keeps
		// them, with the header text present.
		assertTrue(ours(grid("AbsenceSummaryForAllLeaveListHandler", "fastFilterItems", summary("2")), "Staff No.", number).isEmpty());
		String excel = cells(download(PKG + "AbsenceSummaryForAllLeaveListHandler", "toExcel", "fastFilterItems", summary("1")));
		assertTrue(excel, excel.contains("Annual Leave Balance (Days)|") && excel.contains("|" + number + "|" + name + "|"));
	}

	@Test
	public void rpt8CalendarHasOneColumnADayTheLettersAndItsRecordCount() throws Exception {
		// The column model depends on the range in postData: five fixed columns, then one per day
		// labelled dd/MM from 01/05 to 10/05.
		String colModel = dynamic(PKG + "FacultyAbseceReporttoMorisListHandler", "getGridColModel", "postData",
				"{\"fastFilterItems\":" + range() + "}");
		assertTrue(colModel, colModel.contains("\"colNames\":[\"StaffID\",\"Name\",\"Title\",\"Academic Title\",\"Program\",\"01/05\","));
		assertTrue(colModel, colModel.contains("\"10/05\"]"));
		JSONObject grid = grid("FacultyAbseceReporttoMorisListHandler", "fastFilterItems", range());
		JSONObject row = ours(grid, "StaffID", number).get(0);
		// Annual days show A and the trip's planned day shows B. The sick day on the 8th shows
		// nothing, since the sick bill has no entry.
		assertEquals("A", row.getString("06/05"));
		assertEquals("A", row.getString("07/05"));
		assertEquals("B", row.getString("09/05"));
		assertNull(row.getString("08/05"));
		// records equals the number of rows returned, and with a page size of 20, total 1 means a
		// single page.
		assertEquals(grid.getJSONArray("rows").size(), grid.getIntValue("records"));
		assertEquals(1, grid.getIntValue("total"));
		String excel = cells(download(PKG + "FacultyAbseceReporttoMorisListHandler", "toExcel", "fastFilterItems", range()));
		// The export heads its sheet with the range as dd/MM/yyyy and lists the member's number
		// and name in adjacent cells.
		assertTrue(excel, excel.contains("Duration:01/05/" + year + "-10/05/" + year) && excel.contains(number + "|" + name + "|"));
	}

	/** Leave on 4-8 May, then sick leave on the morning of the 6th and annual leave that afternoon: the 6th keeps all three letters. */
	@Test
	public void rpt8ADayWithSeveralLeavesKeepsEveryLetter() throws Exception {
		// A person with no assignment, numbered from the faculty number so that ours finds only
		// them.
		String person = id(), other = number + "-2";
		sql("insert into T_BD_Person (FID, FNumber, FName_L1) values (?, ?, ?)", person, other, name + " 2");
		bill(3, person, policy("JQLX000020Y", "出差"), d("05-04 08:30"), d("05-08 17:30"), d("05-04"), d("05-08"));
		bill(3, person, policy("JQLX000003Y", "病假"), d("05-06 08:30"), d("05-06 12:00"), d("05-06"));
		bill(3, person, policy("JQLX000001Y", "年假"), d("05-06 13:30"), d("05-06 17:30"), d("05-06"));
		JSONObject row = ours(grid("FacultyAbseceReporttoMorisListHandler", "fastFilterItems", range()), "StaffID", other).get(0);
		// Letters on one day come in no asserted order, so they are sorted before comparing. The
		// weekend 5th inside the trip still shows B.
		char[] letters = row.getString("06/05").toCharArray();
		Arrays.sort(letters);
		assertEquals("ABO", new String(letters));
		assertEquals("B", row.getString("05/05"));
	}

	@Test
	public void rpt9BillsClippedToTheRangeAndFilteredByName() throws Exception {
		// The JSON round trip turns the list back into a JSONArray. There are two rows, the annual
		// and trip bills; the sick bill has no entry and is not listed.
		JSONArray rows = JSON.parseArray(JSON.toJSONString(ours(grid("FacultyAbsenceReportListHandler", "fastFilterItems", range()), "StaffID", number)));
		assertEquals(2, rows.size());
		for (Object o : rows) {
			JSONObject row = (JSONObject) o;
			// The trip is the bill in state 1, shown as Pending Approval. Its real start in April
			// is clipped to the range start with 08:30 kept, while the annual bill lies inside the
			// range and is unchanged.
			boolean trip = "Pending Approval".equals(row.getString("Status"));
			assertEquals(trip ? d("05-01 08:30:00") : d("05-06 08:30:00"), row.getString("BusinessTripStartDate"));
			assertEquals(trip ? d("05-09 17:30:00") : d("05-07 17:30:00"), row.getString("BusinessTripEndDate"));
		}
		// searchFilterItems takes a where-style condition: the exact name finds both bills, and a
		// prefixed name finds none.
		assertEquals(2, grid("FacultyAbsenceReportListHandler", "fastFilterItems", range(), "searchFilterItems",
				"name like '" + name + "'").getIntValue("records"));
		assertEquals(0, grid("FacultyAbsenceReportListHandler", "fastFilterItems", range(), "searchFilterItems",
				"name like 'nobody " + name + "'").getIntValue("records"));
	}

	@Test
	public void rpt10DaysAndPercentagesOverWorkingDaysSearchedByNameOrNumber() throws Exception {
		// Matched by name or by number, the member forms a single row.
		JSONObject grid = grid("FacultyAbsenceSummaryListHandler", "fastFilterItems", range(), "searchFilterItems",
				"(name like '" + name + "' or number like '" + number + "')");
		assertEquals(1, grid.getIntValue("records"));
		JSONObject row = grid.getJSONArray("rows").getJSONObject(0);
		// 1 to 10 May of a year whose 6 May is a Monday: 8 working days (the 4th and 5th are a weekend)
		BigDecimal hundred = new BigDecimal(100), workDays = new BigDecimal(8);
		// 2 annual days, 1 trip day (the 9th) and 1 other day (the sick 8th) leave 8 - 4 = 4 days
		// in campus. Percentages are days over 8 times 100, so 2/8 = 0.2500 gives 25 and 4/8 gives
		// 50.
		assertEquals(0, new BigDecimal(2).compareTo(row.getBigDecimal("AnnualLeave(Days)")));
		assertEquals(0, BigDecimal.ONE.compareTo(row.getBigDecimal("BusinessTrip(Days)")));
		assertEquals(0, BigDecimal.ONE.compareTo(row.getBigDecimal("OtherLeave(Days)")));
		assertEquals(0, new BigDecimal(4).compareTo(row.getBigDecimal("InCampus(Days)")));
		assertEquals(0, new BigDecimal(2).divide(workDays, 4, RoundingMode.HALF_UP).multiply(hundred).compareTo(row.getBigDecimal("AnnualLeave(%)")));
		assertEquals(0, new BigDecimal(50).compareTo(row.getBigDecimal("InCampus(%)")));
		// 'x' before the number matches nobody, while the name alone still finds the member.
		assertEquals(0, grid("FacultyAbsenceSummaryListHandler", "fastFilterItems", range(), "searchFilterItems",
				"number like 'x" + number + "'").getIntValue("records"));
		assertEquals(1, grid("FacultyAbsenceSummaryListHandler", "fastFilterItems", range(), "searchFilterItems",
				"name like '" + name + "'").getIntValue("records"));
	}

	/** Trip from 28 April to 2 May and annual leave on the afternoon of 10 May both overlap 1-10 May: their days inside show. */
	@Test
	public void rpt8LeaveCrossingTheRangeEdgesShowsOnItsDaysInside() throws Exception {
		// Another person with no assignment. The trip's planned begin and first detail fall before
		// the range, and its last detail falls inside it.
		String person = id(), other = number + "-3";
		sql("insert into T_BD_Person (FID, FNumber, FName_L1) values (?, ?, ?)", person, other, name + " 3");
		bill(3, person, policy("JQLX000020Y", "出差"), d("04-28 08:30"), d("05-02 17:30"), d("04-28"), d("05-02"));
		bill(3, person, policy("JQLX000001Y", "年假"), d("05-10 13:30"), d("05-10 17:30"), d("05-10"));
		List<JSONObject> rows = ours(grid("FacultyAbseceReporttoMorisListHandler", "fastFilterItems", range()), "StaffID", other);
		assertEquals(1, rows.size());
		// Only days inside the range appear: the 1st and 2nd show B from a trip that began in
		// April, the 3rd is empty, and the afternoon leave on the 10th shows A.
		assertEquals("B", rows.get(0).getString("01/05"));
		assertEquals("B", rows.get(0).getString("02/05"));
		assertNull(rows.get(0).getString("03/05"));
		assertEquals("A", rows.get(0).getString("10/05"));
	}

	/** A name-or-number search must not bring in the bills of someone who is not faculty. */
	@Test
	public void rpt9SearchByNameOrNumberKeepsToFaculty() throws Exception {
		// This person has bills in the range but no faculty assignment, so even a number that
		// matches exactly finds no records.
		String person = id(), other = number + "-9";
		sql("insert into T_BD_Person (FID, FNumber, FName_L1) values (?, ?, ?)", person, other, name + " 9");
		bill(3, person, policy("JQLX000001Y", "年假"), d("05-02 08:30"), d("05-02 17:30"), d("05-02"));
		assertEquals(0, grid("FacultyAbsenceReportListHandler", "fastFilterItems", range(), "searchFilterItems",
				"(name like 'nobody' or number like '" + other + "')").getIntValue("records"));
	}

	/** Someone whose assignment ended long ago is not in the summary, even when searched by name or number. */
	@Test
	public void rpt10SearchByNameOrNumberKeepsToCurrentFaculty() throws Exception {
		String person = id(), other = number + "-10";
		sql("insert into T_BD_Person (FID, FNumber, FName_L1) values (?, ?, ?)", person, other, name + " 10");
		// The only assignment ended long before the range, so the number search finds nothing.
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAssignType, FIsLatestInADay, FEffDT, FLEffDT) "
				+ "values (?, ?, 1, 1, '2000-01-01', '2000-12-31')", id(), person);
		assertEquals(0, grid("FacultyAbsenceSummaryListHandler", "fastFilterItems", range(), "searchFilterItems",
				"(name like 'nobody' or number like '" + other + "')").getIntValue("records"));
	}
}
