/*
 * Drives the pre-entry handler's save and checkIdEntity actions through the dispatcher and reads
 * T_HR_PreEntry directly to see what a save stored. Names, user names, mails and card numbers come
 * from fresh ids, so rows left by other tests cannot match; only the employee-number test depends
 * on shared rows, which it first trims with EmployeeNumbers.setAside. Refusals come back as a 500
 * with an error object, compared as exact text.
 */
package com.dornemex.shr.affair.web.handler;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.Test;

/** EMP-5 and EMP-6: the pre-entry page's save and its re-entry check. */
public class EmpPreEntryEditHandlerExTest extends HostTestSupport {
	private static final String HANDLER = EmpPreEntryEditHandlerEx.class.getName();

	/**
	 * Builds the model by plain concatenation, without escaping: talent goes inside the talent
	 * object after the birthday and more after it at the top level, so each must be empty or start
	 * with a comma; a talent of ,"idCardNO":"X" gives {"birthday":"1992-03-04","idCardNO":"X"}.
	 */
	private static String save(String name, String userName, String workemail, String talent, String more) throws Exception {
		return dynamic(HANDLER, "save", "model", "{\"name\":\"" + name + "\",\"userName\":\"" + userName + "\",\"workemail\":\"" + workemail
				+ "\",\"talent\":{\"birthday\":\"1992-03-04\"" + talent + "}" + more + "}");
	}

	/**
	 * Answers state, user name, work email and number joined by blanks, a null column as "null",
	 * or null when no row has the id.
	 */
	private static String row(String id) throws Exception {
		try (Connection conn = Db.connect(); PreparedStatement ps = conn.prepareStatement(
				"select FBillState, CFUserName_L1, CFWorkEmail, CFEmpNumber from T_HR_PreEntry where FID = ?")) {
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) : null;
		}
	}

	/**
	 * An answer other than exactly 200 {"id":"…"} is returned whole, so row() then finds nothing
	 * and the assertion shows null.
	 */
	private static String idOf(String answer) {
		return answer.replaceFirst("^200 \\{\"id\":\"(.*)\"\\}$", "$1");
	}

	@Test
	public void aPreEntrySavesAsSavedWithItsNamesAndNumber() throws Exception {
		String user = id(), mail = id() + "@x.org";
		String id = idOf(save("Cy Doe", user, mail, "", ",\"empNumber\":\"70001\""));
		// A new pre-entry is stored with state 0 and keeps the number it was sent.
		assertEquals("0 " + user + " " + mail + " 70001", row(id));
	}

	@Test
	public void withoutANumberItTakesTheNextEmployeeNumber() throws Exception {
		EmployeeNumbers.setAside();
		// The enrolment handler's next number is read first; the save without a number must store
		// that same one.
		String next = dynamic("com.dornemex.shr.affair.web.handler.hrman.EmpEnrollBizBillHrManEditHandlerEx", "getEmpNumber")
				.replaceFirst("^200 \\{\"empNumber\":(\\d+)\\}$", "$1");
		String user = id(), mail = id() + "@x.org";
		assertEquals("0 " + user + " " + mail + " " + next, row(idOf(save("Cy Doe", user, mail, "", ""))));
	}

	@Test
	public void reEntryTakenUserNameTakenWorkEmailAndChinesePassportAreRefused() throws Exception {
		String card = id(), user = id(), mail = id() + "@x.org", name = id();
		sql("insert into T_BD_Person (FID, FName_L1, CFUserName, FEmail, FIDCardNO, FBirthday) values (?, ?, ?, ?, ?, ?)", id(), name,
				user, mail, card, Timestamp.valueOf("1980-01-01 00:00:00"));
		// A card number held by a stored person refuses the save as a re-entry even with a fresh
		// user name and mail.
		assertEquals("500 {\"error\":\"Employee is re-entry employee, ID number：" + card + "\"}",
				save("Dee", id(), id(), ",\"idCardNO\":\"" + card + "\"", ""));
		// The stored user name is lower-case, so refusing its upper-case form shows the match
		// ignores case; the message echoes the name as sent.
		assertEquals("500 {\"error\":\"This user name：" + user.toUpperCase() + "already exists\"}", save("Dee", user.toUpperCase(), id(), "", ""));
		assertEquals("500 {\"error\":\"The work email：" + mail + "already exists\"}", save("Dee", id(), mail, "", ""));
		String preEntryUser = id();
		// A user name held only by a saved pre-entry also counts as taken for the next save.
		save("Dee", preEntryUser, id(), "", ",\"empNumber\":\"70002\"");
		assertEquals("500 {\"error\":\"This user name：" + preEntryUser + "already exists\"}", save("Eve", preEntryUser, id(), "", ""));
		assertEquals("500 {\"error\":\"The passport number 护照1 must not contain Chinese characters\"}",
				save("Dee", id(), id(), ",\"passportNO\":\"护照1\"", ",\"empNumber\":\"70003\""));
	}

	@Test
	public void checkIdEntityTellsOfAReEntry() throws Exception {
		String card = id(), name = id(), passport = id();
		sql("insert into T_BD_Person (FID, FName_L1, FIDCardNO) values (?, ?, ?)", id(), id(), card);
		sql("insert into T_BD_Person (FID, FName_L1, FPassportNO, FBirthday) values (?, ?, ?, ?)", id(), name, passport,
				Timestamp.valueOf("1985-01-02 00:00:00"));
		assertEquals("200 {\"resultMessage\":\"Employee is re-entry employee, ID number：" + card + "\"}",
				dynamic(HANDLER, "checkIdEntity", "idCardNo", card));
		// A person is also found by birthday and name, again ignoring case, and the message then
		// names that person's stored passport number.
		assertEquals("200 {\"resultMessage\":\"Employee is re-entry employee, passport number：" + passport + "\"}",
				dynamic(HANDLER, "checkIdEntity", "birthday", "1985-01-02", "name", name.toUpperCase()));
		assertEquals("200 {}", dynamic(HANDLER, "checkIdEntity", "idCardNo", id()));
	}
}
