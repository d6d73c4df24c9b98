/*
 * Drives the salary package edit and list handlers through dynamic calls, seeding packages, people
 * and pay items with plain SQL and reading bill states back directly. Each answer is a status
 * code, a space and a body, so JSON is parsed from the fifth character on. In these tests state 3
 * marks approved packages, 0 saved ones, and 1 is where a replaced source ends up.
 */
package com.dornemex.customer.salary.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class SalaryBagHandlerTest extends HostTestSupport {
	/**
	 * EDIT and LIST are the handler classes that dynamic calls target; VIEW is the uipk that save
	 * and submitEffect need.
	 */
	private static final String EDIT = SalaryBagEditHandler.class.getName();
	private static final String LIST = SalaryBagListHandler.class.getName();
	private static final String VIEW = "com.dornemex.eas.custom.bill.salary.app.SalaryBag.form";

	/** A package of this person and pay item, with one entry of 100 a month from January to March 2024. */
	private static String bag(String person, String item, int state, String start, String end) throws Exception {
		String id = id();
		// The header total of 300 equals the three entries of 100 below.
		sql("insert into CT_SAL_SalaryBag (FID, FBillState, CFPersonID, CFCmpItemID, CFPaycurrency, CFStartDate, CFEndDate, CFMoney) "
				+ "values (?, ?, ?, ?, 'USD', ?, ?, 300)", id, state, person, item, start, end);
		for (String month : new String[] { "2024-01-01", "2024-02-01", "2024-03-01" }) {
			sql("insert into CT_SAL_SalaryBagEntry (FID, FBillID, CFMonths, CFMoneys) values (?, ?, ?, 100)", id(), id, month);
		}
		return id;
	}

	private static String person() throws Exception {
		String id = id();
		sql("insert into T_BD_Person (FID, FName_L2) values (?, 'Ann Lee')", id);
		return id;
	}

	private static String item() throws Exception {
		String id = id();
		sql("insert into T_HR_SCmpItem (FID, FNumber, FName_L2) values (?, 'BASE', 'Base pay')", id);
		return id;
	}

	/**
	 * Reads FBillState straight from the table, bypassing the handlers, to check what a call
	 * really stored.
	 */
	private static int state(String id) throws Exception {
		try (Connection conn = Db.connect();
				PreparedStatement ps = conn.prepareStatement("select FBillState from CT_SAL_SalaryBag where FID = ?")) {
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * A mixed batch is refused whole: a stays at 3 even though it alone could be de-approved. With
	 * two approved packages both go back to 0, which a sum of 0 checks at once.
	 */
	@Test
	public void againstApproveResetsApprovedPackagesAndRefusesAnyOther() throws Exception {
		String p = person(), i = item();
		String a = bag(p, i, 3, "2024-01-01", "2024-03-31"), b = bag(p, i, 3, "2024-01-01", "2024-03-31");
		String saved = bag(p, i, 0, "2024-01-01", "2024-03-31");
		assertEquals("500 {\"error\":\"Only salary packages that have been approved can be de approved!\"}",
				dynamic(LIST, "againstApprove", "billIds", a + "," + saved));
		assertEquals(3, state(a));
		assertEquals("200 {}", dynamic(LIST, "againstApprove", "billIds", a + "," + b));
		assertEquals(0, state(a) + state(b));
	}

	/**
	 * The source's person, item name from T_HR_SCmpItem, currency and three monthly entries of 100
	 * come back.
	 */
	@Test
	public void sourceBillGivesHeaderAndMonthEntries() throws Exception {
		String p = person(), i = item();
		JSONObject answer = JSON.parseObject(dynamic(EDIT, "getSoureBillData", "billId", bag(p, i, 3, "2024-01-01", "2024-03-31")).substring(4));
		assertEquals(p, answer.getString("personId"));
		assertEquals("Base pay", answer.getString("cmpItemName"));
		assertEquals("USD", answer.getString("paycurrency"));
		JSONArray entries = answer.getJSONArray("entry");
		assertEquals(3, entries.size());
		assertEquals(100, entries.getJSONObject(1).getBigDecimal("beforeAmount").intValue());
	}

	/**
	 * The asserted figures fit 500 over January to April as 125 a month. January has a reissue of
	 * 25 over the source's 100. March, the reissue month, is payable 125 plus the 25 owed for each
	 * of January and February, 175. April lies past the source's end, so its earlier amount is 0,
	 * and an end date before the source's 31 March is refused.
	 */
	@Test
	public void entryDetailSplitsMonthsAndTakesReissueFromTheSource() throws Exception {
		String source = bag(person(), item(), 3, "2024-01-01", "2024-03-31");
		JSONArray months = JSON.parseArray(dynamic(EDIT, "createEntryDetail", "billId", source, "startDate", "2024-01-01",
				"endDate", "2024-04-30", "reissueDate", "2024-03-01", "money", "500").substring(4));
		assertEquals(4, months.size());
		assertEquals(25, months.getJSONObject(0).getIntValue("reissueAmount"));
		assertEquals(175, months.getJSONObject(2).getIntValue("amountPayable"));
		assertEquals(0, months.getJSONObject(3).getIntValue("beforeAmount"));
		assertEquals("500 {\"error\":\"The expiration date cannot be earlier than the expiration date of the original document\"}",
				dynamic(EDIT, "createEntryDetail", "billId", source, "startDate", "2024-01-01", "endDate", "2024-02-29",
						"reissueDate", "2024-02-01", "money", "500"));
	}

	/**
	 * Builds a package model for August and September with a total of 300; the entries add up only
	 * when second is 200.
	 */
	private static String model(String person, String item, String source, int second) {
		return "{\"person\":{\"id\":\"" + person + "\"},\"cmpItem\":{\"id\":\"" + item + "\"},\"startDate\":\"2024-08-01\","
				+ "\"endDate\":\"2024-09-30\",\"money\":300,\"sourceBillId\":\"" + source + "\",\"entrys\":["
				+ "{\"months\":\"2024-08-01\",\"moneys\":100},{\"months\":\"2024-09-01\",\"moneys\":" + second + "}]}";
	}

	/**
	 * 100 plus 150 is 250, not 300, so the first save is refused. 200 makes 300, and the saved
	 * package starts at state 0 with its entry intact.
	 */
	@Test
	public void saveRefusesEntriesThatDoNotAddUpToTheMoney() throws Exception {
		String p = person(), i = item();
		assertEquals("500 {\"error\":\"The amount split does not equal the total amount, please check !\"}",
				dynamic(EDIT, "save", "uipk", VIEW, "model", model(p, i, "", 150)));
		String answer = dynamic(EDIT, "save", "uipk", VIEW, "model", model(p, i, "", 200));
		String id = JSON.parseObject(answer.substring(4)).getString("id");
		assertEquals(0, state(id));
		assertTrue(dynamic(EDIT, "getSoureBillData", "billId", id).contains("\"moneys\":200"));
	}

	/**
	 * "false" reports a clash: March to April overlaps the effective January-to-March package of
	 * the same person and item. Passing that package's own fid, or another pay item, gives "true".
	 */
	@Test
	public void checkDateFindsAnOverlapWithAnEffectivePackage() throws Exception {
		String p = person(), i = item(), effective = bag(p, i, 3, "2024-01-01", "2024-03-31");
		assertEquals("200 false", dynamic(EDIT, "checkDate", "personId", p, "cmpitemId", i, "startDate", "2024-03-01", "endDate", "2024-04-30"));
		assertEquals("200 true", dynamic(EDIT, "checkDate", "personId", p, "cmpitemId", i, "startDate", "2024-03-01", "endDate", "2024-04-30",
				"fid", effective));
		assertEquals("200 true", dynamic(EDIT, "checkDate", "personId", p, "cmpitemId", item(), "startDate", "2024-03-01", "endDate", "2024-04-30"));
	}

	/**
	 * A successful submitEffect leaves the new package at 3 and moves its source to 1.
	 */
	@Test
	public void submitEffectApprovesThePackageAndClosesItsSource() throws Exception {
		String p = person(), i = item(), source = bag(p, i, 3, "2024-01-01", "2024-03-31");
		String answer = dynamic(EDIT, "submitEffect", "uipk", VIEW, "model", model(p, i, source, 200));
		assertEquals(3, state(JSON.parseObject(answer.substring(4)).getString("id")));
		assertEquals(1, state(source));
	}

	/**
	 * February lies wholly inside the effective package, so containment counts as an overlap too,
	 * not only a shared edge.
	 */
	@Test
	public void checkDateFindsAnEffectivePackageThatSpansTheWholeRange() throws Exception {
		String p = person(), i = item();
		bag(p, i, 3, "2024-01-01", "2024-03-31");
		assertEquals("200 false", dynamic(EDIT, "checkDate", "personId", p, "cmpitemId", i, "startDate", "2024-02-01", "endDate", "2024-02-29"));
	}

	/**
	 * 31 September is not a valid date, so validation fails and the source stays at 3: the source
	 * is not closed when the submit fails.
	 */
	@Test
	public void aFailedSubmitEffectIsReportedAndLeavesTheSourceApproved() throws Exception {
		String p = person(), i = item(), source = bag(p, i, 3, "2024-01-01", "2024-03-31");
		String answer = dynamic(EDIT, "submitEffect", "uipk", VIEW, "model", model(p, i, source, 200).replace("2024-09-01", "2024-09-31"));
		assertEquals("500 {\"error\":\"Submission validation failure !\"}", answer);
		assertEquals(3, state(source));
	}
}
