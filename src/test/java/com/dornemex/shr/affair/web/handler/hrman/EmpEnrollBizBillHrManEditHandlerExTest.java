/*
 * Drives the enrolment bill handler's save and look-up actions through the dispatcher and checks
 * the stored rows directly. Business-type rows are made per test with the numbers SHR01 and SHR02;
 * entries of an SHR02 type skip the user-name and mail checks. A save that names multiEntryBillId
 * adds its entries to that bill instead of making a new one.
 */
package com.dornemex.shr.affair.web.handler.hrman;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;
import com.dornemex.shr.affair.web.handler.EmployeeNumbers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** EMP-7 and EMP-8: the enrolment bill's save, one entry at a time, and the page's look-ups. */
public class EmpEnrollBizBillHrManEditHandlerExTest extends HostTestSupport {
	private static final String HANDLER = EmpEnrollBizBillHrManEditHandlerEx.class.getName();

	private static String bizDefine(String number) throws Exception {
		String id = id();
		sql("insert into T_HR_HRBizDefine (FID, FNumber) values (?, ?)", id, number);
		return id;
	}

	/**
	 * One entry as unescaped JSON; every entry sends number 80001, and more must be empty or start
	 * with a comma.
	 */
	private static String entry(String bizDefine, String number, String userName, String email, String more) {
		return "{\"hrBizDefine\":{\"id\":\"" + bizDefine + "\",\"number\":\"" + number + "\"},\"userName\":\"" + userName + "\",\"email\":\""
				+ email + "\",\"empNumber\":\"80001\"" + more + "}";
	}

	/**
	 * Answers "userName tel;" for each entry of the bill, ordered by user name; a null tel prints
	 * as "null".
	 */
	private static String entries(String bill) throws Exception {
		StringBuilder rows = new StringBuilder();
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement(
				"select CFUserName, FTelNum from T_HR_EmpEnrollBizBillEntry where FBillID = ? order by CFUserName")) {
			ps.setString(1, bill);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				rows.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(';');
			}
		}
		return rows.toString();
	}

	/** Saves a bill of this business type with one entry; a second save names it as multiEntryBillId. */
	private static String bill(String define, String entry) throws Exception {
		return dynamic(HANDLER, "save", "model", "{\"hrBizDefine\":{\"id\":\"" + define + "\"},\"entrys\":[" + entry + "]}")
				.replaceFirst("^200 \\{\"id\":\"(.*)\"\\}$", "$1");
	}

	@Test
	public void entriesAreCheckedAndASecondIsMergedIntoTheBill() throws Exception {
		// The a and b prefixes fix the order in which entries() reports the two user names.
		String define = bizDefine("SHR01"), reEnrol = bizDefine("SHR02"), first = "a" + id(), second = "b" + id();
		String bill = bill(reEnrol, entry(define, "SHR01", first, id() + "@x.org", ",\"globalRoaming\":\"853\",\"nCell\":\"6612345\""));
		assertEquals("200 {\"id\":\"" + bill + "\"}", dynamic(HANDLER, "save", "multiEntryBillId", bill, "model",
				"{\"entrys\":[" + entry(define, "SHR01", second, id() + "@x.org", "") + "]}"));
		// The roaming code and number are stored joined by a hyphen; an entry without them stores
		// no tel.
		assertEquals(first + " 853-6612345;" + second + " null;", entries(bill));
	}

	@Test
	public void aTakenUserNameOrEmailIsRefusedExceptForAReEnrolment() throws Exception {
		String user = id(), mail = id() + "@x.org", define = bizDefine("SHR01"), reEnrol = bizDefine("SHR02");
		sql("insert into T_BD_Person (FID, FNumber, CFUserName, FEmail) values (?, ?, ?, ?)", id(), "80000", user, mail);
		assertEquals("500 {\"error\":\"This user name ：" + user + ",already exists\"}",
				dynamic(HANDLER, "save", "model", "{\"entrys\":[" + entry(define, "SHR01", user, id(), "") + "]}"));
		// The mail sent upper-case is still refused, so the mail match ignores case.
		assertEquals("500 {\"error\":\"The user mailbox already exists. Procedure !\"}",
				dynamic(HANDLER, "save", "model", "{\"entrys\":[" + entry(define, "SHR01", id(), mail.toUpperCase(), "") + "]}"));
		// The same user name and mail pass when the entry's type is SHR02; only the status is
		// checked.
		assertEquals(200, Integer.parseInt(dynamic(HANDLER, "save", "model",
				"{\"entrys\":[" + entry(reEnrol, "SHR02", user, mail, "") + "]}").substring(0, 3)));
	}

	@Test
	public void preEntryDataAndPersonNameComeFromTheStoredRows() throws Exception {
		String preEntry = id(), category = id(), manager = id(), passport = id();
		sql("insert into CT_MP_WorkerCategory (FID, FName_L1) values (?, ?)", category, "Staff");
		sql("insert into T_BD_Person (FID, FName_L1, CFSurname, CFGivenName, CFUserName, FPassportNO) values (?, ?, ?, ?, ?, ?)", manager,
				"Mary Boss", "Boss", "Mary", "mboss", passport);
		sql("insert into T_HR_PreEntry (FID, CFWcategoryID, CFLManagerID) values (?, ?, ?)", preEntry, category, manager);
		assertEquals("200 {\"lmanagerId\":\"" + manager + "\",\"wcategoryId\":\"" + category + "\",\"lmanagerName\":\"Mary Boss\","
				+ "\"wcategoryName\":\"Staff\"}", dynamic(HANDLER, "getEmpPreEntryData", "billId", preEntry));
		// For a found person, keys whose columns were not set (middleName, localName) are left
		// out; for an unknown id all five come back as empty strings.
		assertEquals("200 {\"surName\":\"Boss\",\"givenName\":\"Mary\",\"userName\":\"mboss\"}",
				dynamic(HANDLER, "getPersonName", "idEntity", passport));
		assertEquals("200 {\"surName\":\"\",\"middleName\":\"\",\"givenName\":\"\",\"localName\":\"\",\"userName\":\"\"}",
				dynamic(HANDLER, "getPersonName", "idEntity", id()));
	}

	@Test
	public void theNextEmployeeNumberFollowsTheLargestStoredAndAMergedEntryTakesIt() throws Exception {
		EmployeeNumbers.setAside();
		String define = bizDefine("SHR01"), merged = "b" + id();
		String bill = bill(define, entry(define, "SHR01", "a" + id(), id(), ""));
		// Stripping every non-digit leaves the status and the number run together, so substring(3)
		// drops the status: 200 {"empNumber":80002} gives 20080002 and then 80002.
		int next = Integer.parseInt(dynamic(HANDLER, "getEmpNumber").replaceAll("\\D", "").substring(3));
		// A person holding that number makes it the largest stored, so the next answer must be one
		// higher.
		sql("insert into T_BD_Person (FID, FNumber) values (?, ?)", id(), String.valueOf(next));
		assertEquals("200 {\"empNumber\":" + (next + 1) + "}", dynamic(HANDLER, "getEmpNumber"));
		dynamic(HANDLER, "save", "multiEntryBillId", bill, "model", "{\"entrys\":[" + entry(define, "SHR01", merged, id(), "") + "]}");
		// The merged entry is stored with the fresh number next + 1, not the 80001 that entry()
		// sends.
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement(
				"select FEmpNumber from T_HR_EmpEnrollBizBillEntry where FBillID = ? and CFUserName = ?")) {
			ps.setString(1, bill);
			ps.setString(2, merged);
			ResultSet rs = ps.executeQuery();
			rs.next();
			assertEquals(String.valueOf(next + 1), rs.getString(1));
		}
	}
}
