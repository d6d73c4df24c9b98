/*
 * Integration tests of the batch-submission bill handlers, each called by class name and method
 * through dynamic or download, with answers read as a status code, a space and a JSON body. Each
 * test seeds its own rows with sql, calls one or more handler methods and checks the JSON, the
 * exported workbook or the bill state stored afterwards. gridBill builds the fixture that the
 * grid, sum and export tests share: a bill with two entries inside the current user's org range
 * and one entry outside it. The helpers json, sheet, cells, column, model and state turn answers
 * and rows into values that can be compared as plain strings or numbers.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Assume;
import org.junit.Test;

public class BatchSubmitBillTest extends BatchSubmitTestSupport {
	/**
	 * Handler names come from class literals, so these strings always match the compiled classes.
	 */
	private static final String GRID = BatchSubmitBillEntryGridHandler.class.getName();
	private static final String EDIT = BatchSubmitShemeBillEditHandlerEx.class.getName();
	private static final String LIST = BatchSubmitShemeBillListHandlerEx.class.getName();

	/** A bill of two entries in the admin org "in" (of the user's range); a third in another org with a relation is out of range. */
	private static String[] gridBill() throws Exception {
		// The id returned by currentUser keys the permission item and both org ranges inserted
		// below.
		String scheme = scheme(null), ann = person("Ann Lee"), bo = person("Bo Chen"), user = currentUser(ann);
		String permItem = id(), in = id(), out = id(), relation = id();
		sql("insert into T_ORG_Admin (FID, FName_L2) values (?, 'Physics'), (?, 'Chemistry')", in, out);
		sql("insert into T_PM_UserPermItem (FID, FUserID, FPermItemID) values (?, ?, ?)", id(), user, permItem);
		// The user gets two ranges: admin org in with FType 1 and HR org hr1 with FType 2. Admin
		// org out gets none, and that is what leaves the third entry outside the range.
		sql("insert into T_PM_OrgRange (FID, FUserID, FOrgID, FType) values (?, ?, ?, 1), (?, ?, 'hr1', 2)", id(), user, in, id(), user);
		sql("insert into T_HR_SCmpEmpORelation (FID, FPersonID, FUseDefault) values (?, ?, 1)", relation, bo);
		String bill = bill(scheme, ann, 2, 0);
		// Both in-range entries sit in admin org in and HR org hr1. The first entry's 1.255 hours
		// later show the grid's full scale and the two-place rounding of the export and the sum.
		sql("update T_HR_SchemeBillEntry set FAdminOrgUnitID = ?, FHrOrgUnitID = 'hr1' where FID in (?, ?)", in,
				entry(bill, ann, TODAY, new BigDecimal("1.255"), "late"), entry(bill, bo, TODAY, new BigDecimal("2.5"), null));
		// The third entry shares HR org hr1 and has a compensation relation, so only its admin org
		// out keeps it out of the range.
		sql("update T_HR_SchemeBillEntry set FAdminOrgUnitID = ?, FHrOrgUnitID = 'hr1', FCmpEmpORelationID = ? where FID = ?", out, relation,
				entry(bill, bo, TODAY, BigDecimal.ONE, "other org"));
		// Index 0 is the scheme, 1 the bill and 2 the permission item, as each caller passes them.
		return new String[] { scheme, bill, permItem };
	}

	/**
	 * Fails with the whole answer as its message unless it starts with "200 ", then parses what
	 * follows that four-character prefix.
	 */
	private static JSONObject json(String answer) {
		assertTrue(answer, answer.startsWith("200 "));
		return JSON.parseObject(answer.substring(4));
	}

	@Test
	public void entryGridShowsTheEntriesInTheUsersOrgRange() throws Exception {
		String[] b = gridBill();
		// records is 2, not 3: the entry in admin org out is left out although it belongs to the
		// same bill.
		JSONObject grid = json(dynamic(GRID, "getGridData", "submitSchemeId", b[0], "billId", b[1], "permItemId", b[2], "rows", "10", "page", "1", "sord", "asc"));
		assertEquals(2, grid.getIntValue("records"));
		JSONObject ann = grid.getJSONArray("rows").getJSONObject(0);
		assertEquals("Ann Lee", ann.getJSONObject("person").getString("name"));
		assertEquals("Physics", ann.getJSONObject("adminOrgUnit").getString("name"));
		// The grid answers the stored 1.255 at ten decimal places, unrounded, unlike the sum row
		// and the export.
		assertEquals("1.2550000000", ann.getString("S1"));
		assertEquals("late", ann.getString("S2"));
		// A fresh id is a permission item the user doesn't hold, so the same query answers 500
		// with a No permission error.
		assertTrue(dynamic(GRID, "getGridData", "submitSchemeId", b[0], "billId", b[1], "permItemId", id(), "rows", "10", "page", "1", "sord", "asc")
				.startsWith("500 {\"error\":\"No permission"));
		// a quick filter of either person keeps to this bill and to the user's range
		String either = URLEncoder.encode("p.FName_L2 = 'Bo Chen' or p.FName_L2 = 'Ann Lee'", "UTF-8");
		// On its own, the or in this filter could match the out-of-range entry of the second
		// person; a count of 2 shows it is applied inside the bill and range conditions. The
		// filter is URL-encoded because it travels as a request parameter.
		assertEquals(2, json(dynamic(GRID, "getGridData", "submitSchemeId", b[0], "billId", b[1], "permItemId", b[2], "rows", "10", "page", "1",
				"sord", "asc", "filterItems", either)).getIntValue("records"));
	}

	@Test
	public void sumRowAddsEachNumberItemRoundedToItsPlaces() throws Exception {
		String[] b = gridBill();
		// Only the two in-range entries add up: 1.255 + 2.5 = 3.755, which rounds to 3.76 at S1's
		// two places. Adding the out-of-range 1 would have given 4.76. S2 is text and gets no sum.
		assertEquals("200 {\"S1\":\"3.76\"}", dynamic(GRID, "getSumRowData", "submitSchemeId", b[0], "billId", b[1], "permItemId", b[2]));
	}

	@Test
	public void exportWritesTheEntriesThroughEitherGenerator() throws Exception {
		String[] b = gridBill();
		// datasource 1 gives the custom layout and 2 the fixed one, as their different headers
		// below show. The bill number is padded with spaces here and plain in the second call.
		Sheet custom = sheet(download(GRID, "export", "submitSchemeId", b[0], "billId", b[1], "permItemId", b[2], "datasource", "1", "billNumber", " B1 "));
		assertEquals("Number|Name|Department|Position|Submit Element|Occurring Date|Hours|Reason|Contract Start Time(合同开始时间)", cells(custom.getRow(0), 0, 9));
		// Columns 1 to 7 leave out Number. The 1.255 hours show as 1.26 here, at two places, while
		// the grid gave 1.2550000000.
		assertEquals("Ann Lee|Physics|||" + TODAY + "|1.26|late", cells(custom.getRow(1), 1, 8));
		// getLastRowNum is zero-based, so 2 means the header plus the two in-range entries,
		// without the third.
		assertEquals(2, custom.getLastRowNum());
		Sheet fixed = sheet(download(GRID, "export", "submitSchemeId", b[0], "billId", b[1], "permItemId", b[2], "datasource", "2", "billNumber", "B1"));
		assertEquals("Number|Name|Department|Position|Effective Date|Hours|Reason", cells(fixed.getRow(0), 0, 7));
		// Row 2 is the second in-range entry: 2.5 shows as 2.50, and its null reason shows as an
		// empty last cell.
		assertEquals("Bo Chen|Physics||" + TODAY + "|2.50|", cells(fixed.getRow(2), 1, 7));
	}

	/** A field rule of the user on the position's name: one that allows viewing exports the name, one that does not writes ****. */
	@Test
	public void exportShowsThePositionNameAsTheUsersFieldRuleAllows() throws Exception {
		String[] b = gridBill();
		String position = id(), rule = id();
		sql("insert into T_ORG_Position (FID, FName_L2) values (?, 'Lecturer')", position);
		sql("update T_HR_SchemeBillEntry set FPositionID = ? where FBillID = ?", position, b[1]);
		// The rule is keyed to the user named by the shr.user system property and to the name
		// field of the position entity; FAllowView 1 allows viewing.
		sql("insert into T_PM_FieldPerm (FID, FUserID, FEntityName, FFieldName, FAllowView) values (?, ?, ?, 'name', 1)", rule,
				System.getProperty("shr.user"), "com.dornemex.eas.basedata.org.app.Position");
		// One parameter array serves both downloads, so only the rule row differs between them.
		String[] export = { "submitSchemeId", b[0], "billId", b[1], "permItemId", b[2], "datasource", "1", "billNumber", "B1" };
		// Column 3 of row 1 is the first entry's Position cell in the custom layout.
		assertEquals("Lecturer", cells(sheet(download(GRID, "export", export)).getRow(1), 3, 4));
		// Flipping the same rule to 0 turns the cell into ****, so the rule is read again at each
		// export.
		sql("update T_PM_FieldPerm set FAllowView = 0 where FID = ?", rule);
		assertEquals("****", cells(sheet(download(GRID, "export", export)).getRow(1), 3, 4));
	}

	/**
	 * Parses the downloaded bytes and returns the first sheet, where both export layouts write
	 * their rows.
	 */
	private static Sheet sheet(byte[] xlsx) throws Exception {
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
			return wb.getSheetAt(0);
		}
	}

	/** The row's cells from..to-1, joined by |. */
	private static String cells(Row row, int from, int to) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i < to; i++) {
			// DataFormatter gives a cell's displayed text and an empty string for a missing cell,
			// so cells(row, 1, 4) over A, a gap and C yields A||C.
			text.append(i == from ? "" : "|").append(new DataFormatter().formatCellValue(row.getCell(i)));
		}
		return text.toString();
	}

	@Test
	public void columnModelsFollowTheViewAndTheSchemesItems() throws Exception {
		String scheme = scheme(null);
		// With datasource 2 and HR org hr1, the Com edit handler describes the scheme and returns
		// a model of 25 columns.
		JSONObject com = json(dynamic(BatchSubmitShemeBillComEditHandler.class.getName(), "getEditGridColModel", "submitSchemeId", scheme,
				"datasource", "2", "hrOrgUnitId", "hr1"));
		assertEquals("Monthly hours", com.getString("description"));
		JSONArray model = com.getJSONArray("colModel");
		assertEquals(25, model.size());
		assertEquals(true, column(model, "id").getBoolean("hidden"));
		assertEquals(true, column(model, "person").getBoolean("frozen"));
		assertEquals(2, column(model, "S1").getJSONObject("editoptions").getJSONObject("inputJson").getIntValue("decimalPrecision"));
		// The submit element picker is filtered by the hrOrgUnitId passed in and by state 100.
		assertEquals("hrOrgUse.id ='hr1' and state = 100", column(model, "submitElement").getJSONObject("editoptions").getJSONObject("f7Json")
				.getJSONObject("subWidgetOptions").getString("filter"));
		// For the same scheme and datasource, the EDIT handler's model lists these nine column
		// names in this order.
		JSONObject ex = json(dynamic(EDIT, "getEditGridColModel", "submitSchemeId", scheme, "datasource", "2"));
		assertEquals("[\"ID\",\"Number\",\"Name\",\"Department\",\"Position\",\"Effective Date\",\"Hours\",\"Reason\",\"Remark\"]",
				ex.getJSONArray("colNames").toJSONString());
		// getSchemeItemFilds takes the scheme as calSchemeId and answers with the item fields S1
		// and S2.
		assertEquals("200 {\"schemeItemList\":[\"S1\",\"S2\"]}", dynamic(EDIT, "getSchemeItemFilds", "calSchemeId", scheme));
	}

	/**
	 * Linear search by name that fails the test with an AssertionError, rather than returning
	 * null, when no column matches.
	 */
	private static JSONObject column(JSONArray model, String name) {
		for (int i = 0; i < model.size(); i++) {
			if (name.equals(model.getJSONObject(i).getString("name"))) {
				return model.getJSONObject(i);
			}
		}
		throw new AssertionError("no column " + name);
	}

	/**
	 * Builds a bill with data source 2 applied TODAY. Entries come as pairs of person id and
	 * effect date, so model(s, p, a, d1, b, d2) gives two rows, and an odd count runs past the
	 * array's end.
	 */
	private static String model(String scheme, String proposer, String... entries) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < entries.length; i += 2) {
			rows.append(i == 0 ? "" : ",").append("{\"person\":{\"id\":\"").append(entries[i]).append("\"},\"effectDate\":\"").append(entries[i + 1]).append("\"}");
		}
		return "{\"submitScheme\":{\"id\":\"" + scheme + "\"},\"proposer\":{\"id\":\"" + proposer + "\"},\"applyDate\":\"" + TODAY
				+ "\",\"dataSource\":2,\"entry\":[" + rows + "]}";
	}

	@Test
	public void saveAfterTheMonthsLastSubmissionDayIsRefused() throws Exception {
		// Parameter 1002 is set to yesterday's day of the month, which puts today past the last
		// submission day. On the first of the month there is no such day, so the test is skipped.
		int day = LocalDate.now().getDayOfMonth();
		Assume.assumeTrue(day > 1);
		String ann = person("Ann Lee");
		currentUser(ann);
		try {
			// On the 15th, for example, the parameter becomes 14.
			param("1002", String.valueOf(day - 1));
			assertEquals("500 {\"error\":\" documents have passed the last submission date !\"}", dynamic(EDIT, "save", "model", model(scheme(null), ann, ann, TODAY)));
		} finally {
			// Reset to 31 in finally, even when the assertion fails, so the save below and later
			// tests run under the highest day a month has.
			param("1002", "31");
		}
		// Under 31 the same save passes and answers with the new bill's id.
		assertTrue(dynamic(EDIT, "save", "model", model(scheme(null), ann, ann, TODAY)).startsWith("200 {\"id\":"));
	}

	@Test
	public void formSubmitPassesOnceAndRefusesASecondOfTheSamePersonAndMonth() throws Exception {
		String scheme = scheme(null), ann = person("Ann Lee"), bo = person("Bo Chen");
		currentUser(ann);
		String answer = dynamic(EDIT, "submit", "model", model(scheme, ann, ann, TODAY));
		// A submitted form bill is stored with state 1.
		assertEquals("1", state(JSON.parseObject(answer.substring(4)).getString("id")));
		// A second bill by the same proposer in the same month is refused, even though its entry
		// names the other person.
		assertEquals("500 {\"error\":\"Your proposal has been submitted in the month of submission and cannot be resubmitted\"}",
				dynamic(EDIT, "submit", "model", model(scheme, ann, bo, TODAY)));
		currentUser(bo);
		// With the second person as current user, a bill for the first person is refused because
		// that person already has data on this scheme.
		assertTrue(dynamic(EDIT, "submit", "model", model(scheme, bo, ann, TODAY)).contains("have submitted data for this plan"));
		// A fresh scheme keeps the earlier submissions from being what refuses this bill; here the
		// entry lists the same person twice.
		assertEquals("500 {\"error\":\"Entries can only have one row of data per person\"}",
				dynamic(EDIT, "submit", "model", model(scheme(null), bo, bo, TODAY, bo, TODAY)));
		// An entry dated a month back differs from the apply date TODAY that model sets.
		assertEquals("500 {\"error\":\"The occurrence date of the entry should be consistent with the reporting date\"}",
				dynamic(EDIT, "submit", "model", model(scheme(null), bo, bo, LocalDate.now().minusMonths(1).toString())));
		// The current user is still the second person, so a bill proposed by the first person is
		// refused as not self-created.
		assertEquals("500 {\"error\":\"Only self created documents can be submitted\"}", dynamic(EDIT, "submit", "model", model(scheme(null), ann, ann, TODAY)));
	}

	private static String state(String bill) throws Exception {
		// FBillState as text: 0 before submission and 1 after it in these tests.
		return String.valueOf(value("select FBillState from T_HR_SBatchSubmitShemeBill where FID = ?", bill));
	}

	@Test
	public void listSubmitChecksEachBillAndRefusesARowWithoutAnyItem() throws Exception {
		String scheme = scheme(null), ann = person("Ann Lee"), bo = person("Bo Chen");
		currentUser(ann);
		String bill = bill(scheme, ann, 2, 0);
		// Zero hours and an empty reason leave this entry with no item holding a value.
		String empty = entry(bill, ann, TODAY, BigDecimal.ZERO, "");
		entry(bill, bo, TODAY, new BigDecimal("3"), null);
		// The whole bill is refused for that one row, though the other row has 3 hours.
		assertEquals("500 {\"error\":\"The submitted project must have a non empty one\"}", dynamic(LIST, "submit", "billId", bill));
		// ITEMS names the table of the entries' item values, keyed by entry id; filling S2 for the
		// empty entry gives every row a non-empty item.
		sql("update " + ITEMS + " set S2 = 'weekend' where FID = ?", empty);
		// With that row filled, the list submit passes with an empty JSON body.
		assertEquals("200 {}", dynamic(LIST, "submit", "billId", bill));
		assertEquals("1", state(bill));
		// This bill is proposed by the second person while the first person is still the current
		// user.
		String again = bill(scheme(null), bo, 2, 0);
		entry(again, bo, TODAY, BigDecimal.ONE, null);
		assertEquals("500 {\"error\":\"Only self created documents can be submitted\"}", dynamic(LIST, "submit", "billId", again));
	}

	@Test
	public void entryGridPostedShowsTheEntriesInTheUsersOrgRangeToo() throws Exception {
		// The same grid query as the first test, sent as a POST form body straight to dynamic.do
		// on the port the support class gives.
		String[] b = gridBill();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/shr/dynamic.do").openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write(("handler=" + GRID + "&method=getGridData&submitSchemeId=" + b[0] + "&billId=" + b[1] + "&permItemId=" + b[2]
				+ "&rows=10&page=1&sord=asc").getBytes(StandardCharsets.UTF_8));
		// The status comes from the connection, and the body is read straight from the stream and
		// parsed whole.
		assertEquals(200, conn.getResponseCode());
		try (InputStream in = conn.getInputStream()) {
			assertEquals(2, JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getIntValue("records"));
		}
	}

	@Test
	public void listSubmitIsRefusedWhenTheSchemesItemsCannotBeRead() throws Exception {
		String scheme = scheme(null), ann = person("Ann Lee");
		currentUser(ann);
		// Deleting the scheme's table relation rows before the bill is made leaves the handler no
		// way to read the scheme's items.
		sql("delete from T_HR_SCalShemeTableRelation where FSubmitSchemeID = ?", scheme);
		String bill = bill(scheme, ann, 2, 0);
		entry(bill, ann, TODAY, new BigDecimal("3"), null);
		String answer = dynamic(LIST, "submit", "billId", bill);
		// The failed check is reported as 500 and the bill keeps state 0, so nothing is submitted.
		assertTrue(answer, answer.startsWith("500 {\"error\":\"Failed to check submitted items"));
		assertEquals("0", state(bill));
	}
}
