/*
 * Checks the two salary history lists against payroll rows written straight into the database. The
 * class setup registers the salary items, records the column each item's value sits in, creates a
 * user, two orgs and a calculation scheme, and picks a random year so that only this run's rows
 * fall in it. Each test writes rows through payroll(), then reads the handler's grid data through
 * rows() and checks the JSON rows. The login and logout hooks make the handlers see this class's
 * user during every test.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;

import java.sql.Connection;
import java.sql.ResultSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** RPT-11 and RPT-12: salary history rebuilt from payroll rows of a year that no other run uses. */
public class SalaryHistoryReportsTest extends HostTestSupport {
	private static final String VIEW = "com.dornemex.eas.custom.salarytemplate.app.WagesChromatography";
	/** The items the reports read, and the added item GT300; texts are kept in columns s101 and on. */
	private static final List<String> ITEMS = Arrays.asList(("GT004 GT001 GT092 GT023 GT096 GT090 GT091 GT213 GT217 GT219 GT009 GT005 "
			+ "GT006 GT016 GT039 GT040 GT041 GT054 GT215 GT109 GT115 GT183 GT128 GT129 GT057 GT002 GT007 GT008 GT010 GT011 GT012 GT035 "
			+ "GT042 GT045 GT048 GT051 GT052 GT053 GT055 GT056 GT061 GT062 GT063 GT076 GT077 GT222 GT094 GT095 GT013 GT014 GT017 GT020 "
			+ "GT027 GT028 GT031 GT034 GT018 GT176 GT024 GT066 GT067 GT068 GT097 GT036 GT064 GT065 GT069 GT072 GT075 GT130").split(" "));
	private static final List<String> TEXTS = Arrays.asList("GS020", "GS021", "GS022", "GS025", "GT191", "GT003", "GT173", "GT078", "GT300");
	/**
	 * Maps each item number to its payroll column, "s" plus FieldSn. It is read back from the
	 * table after the inserts, so an item that already existed keeps its stored number; on a fresh
	 * table GT004 maps to s1 and GS020 to s101.
	 */
	private static final Map<String, String> COLUMN = new HashMap<>();
	private static final String USER = "u" + id().substring(0, 8);
	private static int year;
	private static String hro, admin, scheme;

	@BeforeClass
	public static void items() throws Exception {
		// Years 2100 to 2899, so rows left by other runs almost never share this run's year and
		// the counted rows are this run's.
		year = 2100 + new Random().nextInt(800);
		for (int i = 0; i < ITEMS.size() + TEXTS.size(); i++) {
			String item = i < ITEMS.size() ? ITEMS.get(i) : TEXTS.get(i - ITEMS.size());
			// Read items take 1, 2 and on, text items 101 and on, so GT300, the ninth text, gets
			// 109.
			int sn = i < ITEMS.size() ? i + 1 : 101 + i - ITEMS.size();
			// The guard leaves an item that is already present, and its FieldSn, untouched, so
			// reruns add no duplicate.
			sql("insert into T_HR_SCmpItem (FID, FNumber, FieldSn) select ?, ?, ? where not exists (select 1 from T_HR_SCmpItem where FNumber = ?)",
					id(), item, sn, item);
		}
		try (Connection conn = Db.connect(); ResultSet rs = conn.createStatement().executeQuery("select FNumber, FieldSn from T_HR_SCmpItem")) {
			while (rs.next()) {
				COLUMN.put(rs.getString(1), "s" + rs.getString(2));
			}
		}
		// Registers GT300 as an added item whose identifier 'tonotes' is the key its text appears
		// under in a list row, as rpt11 checks.
		sql("insert into CT_CUS_AddSalaryproject (FID, CFDepidentifying, CFPayCode, CFIscharct) select ?, 'tonotes', 'GT300', '1' "
				+ "where not exists (select 1 from CT_CUS_AddSalaryproject where CFPayCode = 'GT300')", id());
		sql("insert into T_PM_User (FID, FNumber) values (?, ?)", id(), USER);
		hro = id();
		admin = id();
		scheme = id();
		sql("insert into T_ORG_HRO (FID, FName_L2) values (?, 'HR')", hro);
		sql("insert into T_ORG_Admin (FID, FName_L2) values (?, 'Physics')", admin);
		sql("insert into T_HR_SCalScheme (FID, FNumber, FName_L2) values (?, 'CS01', 'Monthly payroll')", scheme);
	}

	private String before;

	/** The current user is ours (setting shr.user) while a test runs. */
	@Before
	public void login() {
		before = System.getProperty("shr.user");
		System.setProperty("shr.user", USER);
	}

	@After
	public void logout() {
		// An unset property is cleared rather than restored, since setProperty throws on a null
		// value.
		if (before == null) {
			System.clearProperty("shr.user");
		} else {
			System.setProperty("shr.user", before);
		}
	}

	private static String person(String number) throws Exception {
		String id = id();
		sql("insert into T_BD_Person (FID, FNumber, FName_L1) values (?, ?, 'Ann Lee')", id, number);
		return id;
	}

	/** A payroll row of this person and month: monthly salary, net payment and the added item's note. */
	private static String payroll(String person, String number, int state, int month, int salary) throws Exception {
		String id = id();
		// The dates are built as year-0M-01 and year-0M-28, so month must be 1 to 9. GS021 takes
		// the staff number and GT001 the salary. GT219 takes the net pay, salary less 500, so
		// 10000 gives 9500.
		sql("insert into T_HR_SCMPCALTABLE (FID, FPersonID, FCalSchemeID, FHROrgUnitID, FAdminOrgUnitID, FCalState, FPeriodYear, FPeriodMonth, "
				+ "FBeginDate, FEndDate, FLastUpdateTime, " + COLUMN.get("GS021") + ", " + COLUMN.get("GS022") + ", " + COLUMN.get("GT001") + ", "
				+ COLUMN.get("GT219") + ", " + COLUMN.get("GT300") + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, now(), ?, 'Ann Lee', ?, ?, 'bonus note')",
				id, person, scheme, hro, admin, state, year, month, year + "-0" + month + "-01", year + "-0" + month + "-28", number, salary,
				salary - 500);
		return id;
	}

	private static JSONArray rows(Class<?> handler, String view, String... params) throws Exception {
		// copyOf pads the six fixed values with nulls to the full length, and arraycopy fills the
		// tail with params as name, value pairs.
		String[] all = Arrays.copyOf(new String[] { "uipk", view, "rows", "20", "page", "1" }, 6 + params.length);
		System.arraycopy(params, 0, all, 6, params.length);
		String answer = dynamic(handler.getName(), "getGridData", all);
		// The answer is a status, a space and a JSON body. Anything but 200 fails with the answer
		// as the message, and substring(4) drops the "200 " prefix.
		assertTrue(answer, answer.startsWith("200 "));
		return JSON.parseObject(answer.substring(4)).getJSONArray("rows");
	}

	@Test
	public void rpt11TheUsersOwnHistoryRebuiltWhenThePayrollChanges() throws Exception {
		String number = "S" + id().substring(0, 8);
		String me = person(number), other = person("S" + id().substring(0, 8));
		sql("update T_PM_User set FPersonID = ? where FNumber = ?", me, USER);
		// Only state 12 rows of the user's own person count. The April row in state 8 stays out,
		// and so does the other person's row, though it carries the same staff number.
		String march = payroll(me, number, 12, 3, 10000);
		payroll(me, number, 8, 4, 10000);
		payroll(other, number, 12, 3, 20000);
		JSONArray rows = rows(ChromatographyListHandler.class, VIEW + ".list");
		assertEquals(1, rows.size());
		JSONObject row = rows.getJSONObject(0);
		assertEquals(number, row.getString("staffno"));
		assertEquals("10000.00", row.getString("amount"));
		assertEquals("9500.00", row.getString("netpaymentamount"));
		assertEquals("bonus note", row.getString("tonotes"));
		// The period reads as the whole month even though FEndDate holds the 28th.
		assertEquals("From 1-Mar-" + year + " to 31-Mar-" + year, row.getString("settlementcyle"));
		// The update time moves one minute ahead so the changed row is newer than the history the
		// first call built.
		sql("update T_HR_SCMPCALTABLE set " + COLUMN.get("GT001") + " = 12000, FLastUpdateTime = now() + interval '1 minute' where FID = ?", march);
		rows = rows(ChromatographyListHandler.class, VIEW + ".list");
		assertEquals(1, rows.size());
		assertEquals("12000.00", rows.getJSONObject(0).getString("amount"));
	}

	@Test
	public void rpt12EveryonesHistoryFilteredByStaffNumberAndMonth() throws Exception {
		String a = "S" + id().substring(0, 8), b = "S" + id().substring(0, 8);
		String pa = person(a), pb = person(b);
		sql("update T_PM_User set FPersonID = ? where FNumber = ?", pa, USER);
		payroll(pa, a, 12, 3, 10000);
		payroll(pa, a, 20, 4, 11000);
		payroll(pb, b, 12, 3, 20000);
		// Here the state 20 row is listed. The date 15 April picks month 4, so only person a's
		// April row remains.
		JSONArray rows = rows(AllSalaryListHandler.class, VIEW + ".all.list", "fastFilterItems", "{\"countDate\":{\"values\":{\"date\":\"" + year
				+ "-04-15\"}},\"entrys.person\":{\"dataItem\":[{\"number\":\"" + a + "\"}]}}");
		assertEquals(1, rows.size());
		assertEquals("11000.00", rows.getJSONObject(0).getString("amount"));
		assertEquals("4", rows.getJSONObject(0).getString("statisticalmonth"));
		// The first of March with both staff numbers gives the two March rows.
		rows = rows(AllSalaryListHandler.class, VIEW + ".all.list", "fastFilterItems", "{\"countDate\":{\"values\":{\"date\":\"" + year
				+ "-03-01\"}},\"entrys.person\":{\"dataItem\":[{\"number\":\"" + a + "\"},{\"number\":\"" + b + "\"}]}}");
		assertEquals(2, rows.size());
	}
	@Test
	public void rpt11TheMedicalInsuranceItemIsStored() throws Exception {
		String number = "S" + id().substring(0, 8), me = person(number);
		sql("update T_PM_User set FPersonID = ? where FNumber = ?", me, USER);
		payroll(me, number, 12, 3, 10000);
		rows(ChromatographyListHandler.class, VIEW + ".list");
		// Building the history also stores, for the person, the id of item GT040.
		assertEquals(value("select FID from T_HR_SCmpItem where FNumber = 'GT040'"),
				value("select CFMedicalId from CT_SAL_WagesChromatography where CFPeronid = ?", me));
	}

	@Test
	public void rpt12QuickFilterByMonthOnly() throws Exception {
		String a = "S" + id().substring(0, 8), pa = person(a);
		// No other test writes month 5, and no person filter is set, so exactly this row matches.
		payroll(pa, a, 12, 5, 13000);
		JSONArray rows = rows(AllSalaryListHandler.class, VIEW + ".all.list", "fastFilterItems", "{\"countDate\":{\"values\":{\"date\":\"" + year
				+ "-05-15\"}}}");
		assertEquals(1, rows.size());
		assertEquals("13000.00", rows.getJSONObject(0).getString("amount"));
	}
	@Test
	public void rpt11ARowWithoutPeriodDatesDoesNotEmptyTheHistory() throws Exception {
		String number = "S" + id().substring(0, 8), me = person(number);
		sql("update T_PM_User set FPersonID = ? where FNumber = ?", me, USER);
		payroll(me, number, 12, 3, 10000);
		String undated = payroll(me, number, 12, 6, 11000);
		// With both period dates cleared, the June row still counts, so the history keeps both
		// rows.
		sql("update T_HR_SCMPCALTABLE set FBeginDate = null, FEndDate = null where FID = ?", undated);
		assertEquals(2, rows(ChromatographyListHandler.class, VIEW + ".list").size());
	}
}
