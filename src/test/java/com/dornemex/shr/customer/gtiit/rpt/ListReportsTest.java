/*
 * Tests the grid and Excel export of six list report handlers against the three persons described
 * below. staff() inserts the persons and their declared hourly pay bills. grid() checks that the
 * column model holds a key and returns that key's value for every row. export() reads the
 * workbook's first sheet back as "|"-joined lines. Each test sends a JSON filter as
 * fastFilterItems and asserts which of A, B and C appear.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.host.HostTestSupport;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/** RPT-1 to RPT-6: in service A (current contract), resigned B, in service C (contract of 2018-2019). */
public class ListReportsTest extends HostTestSupport {
	/**
	 * Random 9-digit person numbers, so each run's persons differ from those of earlier runs.
	 */
	private static final String A = number(), B = number(), C = number();
	/**
	 * Two %s slots, for the queryTime and contractDate values; contractFilter swaps the single
	 * quotes for double quotes.
	 */
	private static final String CONTRACT_FILTER = "{'personStatus':{'dataType':'Enum','values':'1'},"
			+ "'queryTime':{'dataType':'Date','values':%s},'workerCategory':{'dataType':'F7','values':''},"
			+ "'job':{'dataType':'F7','values':''},'contractDate':{'dataType':'Date','values':%s}}";
	/**
	 * The FIDs of A and B, used as values of person filters.
	 */
	private static String pa, pb;

	private static String number() {
		// nextInt's upper bound is exclusive, so the result has 9 digits, from 100000000 to
		// 999999998.
		return String.valueOf(ThreadLocalRandom.current().nextInt(100000000, 999999999));
	}

	@BeforeClass
	public static void staff() throws Exception {
		String working = id(), resigned = id(), ot = id(), scheme = id();
		// '001' has FInService 1 and '010' has FInService 2; B gets the '010' type.
		sql("insert into T_HR_BDEmployeeType (FID, FNumber, FInService) values (?, '001', 1), (?, '010', 2)", working, resigned);
		sql("insert into T_HR_CredentialsType (FID, FNumber) values (?, 'OT001')", ot);
		pa = person(A, working, "2023-01-01", "2024-12-31", ot);
		pb = person(B, resigned, "2020-01-01", "2023-01-31", ot);
		// Unlike A and B, C's credential type is a fresh id rather than OT001; the passport test
		// expects C to be absent.
		person(C, working, "2018-01-01", "2019-12-31", id());
		sql("insert into T_HR_SCalSubmitScheme (FID, FNumber) values (?, 'eply_GS')", scheme);
		// A has a state 3 bill in scheme eply_GS on 2024-03-15; B has a state 1 bill in that
		// scheme and a state 3 bill in another, and the declaration test expects B to be absent.
		declared(pa, scheme, 3, "2024-03-15");
		declared(pb, scheme, 1, "2024-03-20");
		declared(pb, id(), 3, "2024-03-20");
	}

	/** A person with one contract, the labour relation (of that type) and assignment from its start on. */
	private static String person(String number, String type, String from, String to, String credential) throws Exception {
		String p = id();
		sql("insert into T_BD_Person (FID, FNumber, FName_L1, CFSurname, CFGivenName) values (?, ?, ?, 'Doe', 'Jo')", p,
				number, "Jo " + number);
		// One contract from the start date to the end date, numbered "C-" plus the person number.
		sql("insert into CT_MP_Pcontractinfo (FID, FPersonID, CFCommencingDate, CFExpiredDate, CFContractNo, CFType) "
				+ "values (?, ?, ?::timestamp, ?::timestamp, ?, '1')", id(), p, from, to, "C-" + number);
		// The labour relation starts at the contract start and runs to 2199-12-31, with the given
		// employee type as its state.
		sql("insert into T_HR_EmpLaborRelationHis (FID, FPersonID, FEnterDate, FEffDT, FLEffDT, FLaborRelationStateID, "
				+ "FIsLatestInADay, FEndDateTime) values (?, ?, ?::timestamp, ?::timestamp, '2199-12-31', ?, 1, '2199-12-31')",
				id(), p, from, from, type);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAssignType, FIsLatestInADay, FEffDT, FLEffDT) "
				+ "values (?, ?, 1, 1, ?::timestamp, '2199-12-31')", id(), p, from);
		// The credential number "P"+number and the e-mail number+"@work" are what the passport
		// export line checks.
		sql("insert into T_HR_PersonCredentialsType (FID, FPersonID, FCredentialsTypeID, FCredentialsTypeNO) "
				+ "values (?, ?, ?, ?)", id(), p, credential, "P" + number);
		sql("insert into T_HR_PersonContactMethod (FID, FPersonID, FEmail) values (?, ?, ?)", id(), p, number + "@work");
		return p;
	}

	private static void declared(String person, String scheme, int state, String date) throws Exception {
		String bill = id();
		// Each bill totals 10 hours and 250, and the entry's hourly wage of 25 appears in the
		// export as "25.00|10.00|250.00".
		sql("insert into T_HR_SBatchSubmitShemeBill (FID, FSubmitSchemeID, FBillState, CFTotalWorkHours, CFTotalAmount) "
				+ "values (?, ?, ?, 10, 250)", bill, scheme, state);
		sql("insert into T_HR_SchemeBillEntry (FID, FBillID, FPersonID, FEffectDate, CFHourlyWage) "
				+ "values (?, ?, ?, ?::timestamp, 25)", id(), bill, person, date);
	}

	private static String contractFilter(String queryTime, String contractDate) {
		// E.g. queryTime "null" gives "queryTime":{"dataType":"Date","values":null}.
		return String.format(CONTRACT_FILTER, queryTime, contractDate).replace('\'', '"');
	}

	/** The person numbers (under this key) of the grid's rows, after checking the column model holds the key. */
	private static List<String> grid(String handler, String key, String filter) throws Exception {
		String model = dynamic(handler, "getGridColModel");
		assertTrue(model, model.startsWith("200 ") && model.contains("\"name\":\"" + key + "\""));
		// Asks for up to 1000 rows on page 1; the next check fails unless all matched records came
		// back on that page.
		String answer = dynamic(handler, "getGridData", "rows", "1000", "page", "1", "fastFilterItems", filter);
		assertEquals("200", answer.substring(0, 3));
		JSONObject json = JSON.parseObject(answer.substring(4));
		JSONArray rows = json.getJSONArray("rows");
		assertEquals(json.getIntValue("records"), rows.size());
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			numbers.add(rows.getJSONObject(i).getString(key));
		}
		return numbers;
	}

	/** The export read back: each row's cells as text joined by "|". */
	private static List<String> export(String handler, String filter) throws Exception {
		List<String> lines = new ArrayList<>();
		// The bytes downloaded from toExcel are opened as an XLSX workbook.
		try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(download(handler, "toExcel", "fastFilterItems", filter)))) {
			for (Row row : book.getSheetAt(0)) {
				StringBuilder line = new StringBuilder();
				for (Cell cell : row) {
					// Each cell is taken as the text DataFormatter shows, so numbers keep their
					// display form.
					line.append(new DataFormatter().formatCellValue(cell)).append('|');
				}
				lines.add(line.toString());
			}
		}
		return lines;
	}

	private static boolean has(List<String> lines, String text) {
		return lines.stream().anyMatch(l -> l.contains(text));
	}

	@Test
	public void allContractsOfStaffInServiceOverlappingTheRange() throws Exception {
		String handler = ContractListReportALLListHandler.class.getName();
		// The 2024 contract range overlaps A's 2023-2024 contract but not C's 2018-2019 one, and B
		// has resigned.
		String filter = contractFilter("{'date':'2024-06-01'}", "{'startDate':'2024-01-01','endDate':'2024-12-31'}");
		List<String> rows = grid(handler, "PersonNumber", filter);
		assertTrue(rows.contains(A));
		assertFalse(rows.contains(B) || rows.contains(C));
		List<String> lines = export(handler, filter);
		// The first line is the header row.
		assertTrue(lines.get(0).startsWith("Person Number 工号|"));
		assertTrue(has(lines, A + "|Doe|Jo|Jo " + A));
		assertFalse(has(lines, B) || has(lines, C));
	}

	@Test
	public void aNullContractDateBoundOrFiltersSentWithoutValuesBoundNothing() throws Exception {
		String handler = ContractListReportALLListHandler.class.getName();
		// Sends a null endDate and F7 filters with no "values" key; the replace matches double
		// quotes, so it must run after contractFilter.
		String filter = contractFilter("{'date':'2024-06-01'}", "{'startDate':'2024-01-01','endDate':null}")
				.replace("{\"dataType\":\"F7\",\"values\":\"\"}", "{\"dataType\":\"F7\"}");
		List<String> rows = grid(handler, "PersonNumber", filter);
		assertTrue(rows.contains(A));
		assertFalse(rows.contains(B) || rows.contains(C));
	}

	@Test
	public void noQueryDateTakesTodayAndAnEndDateAloneBoundsTheContracts() throws Exception {
		String handler = ContractListReportALLListHandler.class.getName();
		// No query date, and an end date of 2019-06-30 alone: C's contract from 2018 qualifies,
		// while A's starts only in 2023.
		List<String> rows = grid(handler, "PersonNumber", contractFilter("null", "{'endDate':'2019-06-30'}"));
		assertTrue(rows.contains(C));
		assertFalse(rows.contains(A) || rows.contains(B));
	}

	@Test
	public void currentContractsOfStaffInService() throws Exception {
		String handler = ContractListReportNEWListHandler.class.getName();
		// No contract date bound at all.
		String filter = contractFilter("{'date':'2024-06-01'}", "null");
		List<String> rows = grid(handler, "PersonNumber", filter);
		assertTrue(rows.contains(A));
		assertFalse(rows.contains(B) || rows.contains(C));
		List<String> lines = export(handler, filter);
		assertTrue(has(lines, A + "|Doe|Jo|Jo " + A));
		assertFalse(has(lines, C));
	}

	@Test
	public void contractsOfResignedStaff() throws Exception {
		// This handler takes a lowercase 'contractdate' filter with a single date.
		String filter = "{\"person\":{\"dataType\":\"F7\",\"values\":\"\"},"
				+ "\"contractdate\":{\"dataType\":\"Date\",\"values\":{\"date\":\"2024-06-01\"}}}";
		List<String> rows = grid(EmployeeResignationContractListHandler.class.getName(), "PersonNumber", filter);
		assertTrue(rows.contains(B));
		assertFalse(rows.contains(A) || rows.contains(C));
	}

	@Test
	public void hourlyPayOfApprovedBillsOfTheSchemeInThePeriod() throws Exception {
		String handler = DeclarationListHandler.class.getName();
		// March 2024 and bill state 3: only A's bill of 2024-03-15 qualifies.
		String filter = "{\"periodEmployment\":{\"values\":{\"startDate\":\"2024-03-01\",\"endDate\":\"2024-03-31\"}},"
				+ "\"status\":{\"values\":\"3\"}}";
		List<String> rows = grid(handler, "FNumber", filter);
		assertTrue(rows.contains(A));
		assertFalse(rows.contains(B));
		// The expected line is number, name, two empty cells, then wage, hours and amount.
		assertTrue(has(export(handler, filter), A + "|Jo " + A + "|||25.00|10.00|250.00|"));
	}

	@Test
	public void passportsOfStaffInService() throws Exception {
		String handler = PassportsListHandler.class.getName();
		String filter = "{\"person\":{\"values\":\"\"},\"status\":{\"values\":\"1\"}}";
		List<String> rows = grid(handler, "Person Number", filter);
		assertTrue(rows.contains(A));
		assertFalse(rows.contains(B) || rows.contains(C));
		assertTrue(has(export(handler, filter), "Jo " + A + "|P" + A + "|" + A + "@work|"));
		// Setting the person to B's FID and the status from "1" to "2" returns B alone.
		assertEquals(List.of(B), grid(handler, "Person Number", filter.replace("\"\"", "\"" + pb + "\"").replace("\"1\"", "\"2\"")));
	}

	@Test
	public void rosterOfStaffInServiceOnTheDeadline() throws Exception {
		String handler = PersonRosterListHandler.class.getName();
		String filter = "{\"person\":{\"values\":\"\"},\"personType\":{\"values\":\"\"},\"status\":{\"values\":\"1\"},"
				+ "\"periodEmployment\":{\"values\":\"\"},\"periodResignation\":{\"values\":\"\"},"
				+ "\"deadline\":{\"values\":{\"date\":\"2024-06-01\"}}}";
		List<String> rows = grid(handler, "PERSONNUMBER", filter);
		// C appears although its contract ended in 2019, while resigned B does not.
		assertTrue(rows.contains(A) && rows.contains(C));
		assertFalse(rows.contains(B));
		List<String> lines = export(handler, filter);
		assertTrue(has(lines, "|" + A + "|Doe||Jo||Jo " + A + "|"));
		assertFalse(has(lines, B));
		// Filtering the person by A's FID leaves A alone.
		assertEquals(List.of(A), grid(handler, "PERSONNUMBER", filter.replace("\"person\":{\"values\":\"\"}",
				"\"person\":{\"values\":\"" + pa + "\"}")));
	}

	@Test
	public void rosterWithoutDeadlineTakesToday() throws Exception {
		String filter = "{\"person\":{\"values\":\"\"},\"personType\":{\"values\":\"\"},\"status\":{\"values\":\"1\"},"
				+ "\"periodEmployment\":{\"values\":\"\"},\"periodResignation\":{\"values\":\"\"},\"deadline\":{\"values\":\"\"}}";
		List<String> rows = grid(PersonRosterListHandler.class.getName(), "PERSONNUMBER", filter);
		assertTrue(rows.contains(A) && rows.contains(C));
		assertFalse(rows.contains(B));
	}

	@Test
	public void rosterOfAnEmploymentPeriodHonoursTheResignationPeriod() throws Exception {
		// A wide employment period with a resignation period in 2100 still excludes A.
		String filter = "{\"person\":{\"values\":\"\"},\"personType\":{\"values\":\"\"},\"status\":{\"values\":\"\"},"
				+ "\"periodEmployment\":{\"values\":{\"startDate\":\"2000-01-01\",\"endDate\":\"2099-12-31\"}},"
				+ "\"periodResignation\":{\"values\":{\"startDate\":\"2100-01-01\",\"endDate\":\"2100-12-31\"}},"
				+ "\"deadline\":{\"values\":{\"date\":\"2024-06-01\"}}}";
		assertFalse(grid(PersonRosterListHandler.class.getName(), "PERSONNUMBER", filter).contains(A));
	}

	@Test
	public void rosterExportKeepsThePersonNumberAsWritten() throws Exception {
		// Leading zeros, e.g. "00123456789", which the export must keep as written.
		String staff = "00" + number();
		// Reuses A's labour state, the '001' type id, so the new person is in service.
		String p = person(staff, value("select FLaborRelationStateID from T_HR_EmpLaborRelationHis where FPersonID = ?", pa),
				"2023-01-01", "2024-12-31", id());
		String filter = "{\"person\":{\"values\":\"" + p + "\"},\"personType\":{\"values\":\"\"},\"status\":{\"values\":\"1\"},"
				+ "\"periodEmployment\":{\"values\":\"\"},\"periodResignation\":{\"values\":\"\"},"
				+ "\"deadline\":{\"values\":{\"date\":\"2024-06-01\"}}}";
		assertTrue(has(export(PersonRosterListHandler.class.getName(), filter), "|" + staff + "|Doe||Jo||Jo " + staff + "|"));
	}
}
