/*
 * Exercises the employee, contact-method and degree edit handlers through dynamic save calls,
 * seeding people, diploma modalities, pre-entries and pending audits with plain SQL. The rules
 * under test are uniqueness rules. Another person's user name, another row's e-mail, and a diploma
 * modality the person already holds, saved or awaiting audit, are refused. A record's own name,
 * e-mail or pending audit does not count against it. Some inputs are upper-cased, so the tests
 * expect matches regardless of case.
 */
package com.dornemex.eas.hr.emp.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.host.HostTestSupport;

import org.junit.Test;

/** EMP-1 to EMP-4: saving a person, a contact method and degrees through their edit pages. */
public class EmployeeHandlersTest extends HostTestSupport {
	/**
	 * uipk passed on every degree save, for both degree handlers.
	 */
	private static final String RESUME = "com.dornemex.eas.hr.emp.app.PersonDegree.resume";

	/** A person with a five-digit employee number, as the customer numbers them. */
	private static String person(String userName, int number) throws Exception {
		String id = id();
		sql("insert into T_BD_Person (FID, FNumber, CFUserName) values (?, ?, ?)", id, String.valueOf(number), userName);
		return id;
	}

	/**
	 * Ranges from 10000 to 99998, so number + 1, used by some tests, still has five digits.
	 */
	private static int number() {
		return 10000 + new java.util.Random().nextInt(89999);
	}

	private static String modality() throws Exception {
		String id = id();
		// The id suffix makes each modality name unique, so an audit description can name exactly
		// one modality.
		sql("insert into T_BD_HRDiplomaModality (FID, FName_L1, FName_L2) values (?, ?, ?)", id, "全日制" + id, "Full-time " + id);
		return id;
	}

	private static String degree(String handler, String person, String modality) throws Exception {
		return dynamic(handler, "save", "uipk", RESUME, "model",
				"{\"person\":{\"id\":\"" + person + "\"},\"diplomaModality\":{\"id\":\"" + modality + "\"}}");
	}

	/**
	 * Lists the person's highest flags in FIsHighest order, space-separated; a degree without a
	 * flag shows as "null".
	 */
	private static String highest(String person) throws Exception {
		StringBuilder flags = new StringBuilder();
		try (java.sql.Connection conn = com.dornemex.host.Db.connect(); java.sql.PreparedStatement ps = conn.prepareStatement(
				"select FIsHighest from T_HR_PersonDegree where FPersonID = ? order by FIsHighest")) {
			ps.setString(1, person);
			java.sql.ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				flags.append(rs.getString(1)).append(' ');
			}
		}
		return flags.toString().trim();
	}

	/**
	 * The other person's name is sent upper-cased and still refused; the message joins the name
	 * and "already exists" with no space. Keeping the person's own name succeeds and answers the
	 * person's id.
	 */
	@Test
	public void aUserNameAnotherPersonHoldsIsRefused() throws Exception {
		String taken = id(), self = id();
		int number = number();
		person(taken, number);
		String edited = person(self, number + 1);
		String handler = EmployeeEditHandlerEx.class.getName();
		assertEquals("500 {\"error\":\"This user name：" + taken.toUpperCase() + "already exists\"}",
				dynamic(handler, "save", "model", "{\"id\":\"" + edited + "\",\"number\":\"" + (number + 1) + "\",\"userName\":\"" + taken.toUpperCase() + "\"}"));
		assertEquals("200 {\"id\":\"" + edited + "\"}",
				dynamic(handler, "save", "model", "{\"id\":\"" + edited + "\",\"number\":\"" + (number + 1) + "\",\"userName\":\"" + self + "\"}"));
	}

	/**
	 * The e-mail belongs to a contact row of some other person id. A new record with it,
	 * upper-cased, is refused, while that row re-saving its own e-mail passes.
	 */
	@Test
	public void aTakenEmailIsRefusedButTheRecordsOwnPasses() throws Exception {
		String email = id() + "@x.org", row = id();
		sql("insert into T_HR_PersonContactMethod (FID, FPersonID, FEmail) values (?, ?, ?)", row, id(), email);
		String handler = PersonContactMethodEditHandlerEx.class.getName();
		assertEquals("500 {\"error\":\"The user mailbox already exists. Procedure !\"}",
				dynamic(handler, "save", "model", "{\"email\":\"" + email.toUpperCase() + "\"}"));
		assertEquals("200 {\"id\":\"" + row + "\"}", dynamic(handler, "save", "model", "{\"id\":\"" + row + "\",\"email\":\"" + email + "\"}"));
	}

	/**
	 * The same modality twice is refused and a second modality is allowed. The flags come back as
	 * "1 null": the first degree is marked highest and the second is left unflagged.
	 */
	@Test
	public void aDuplicateDiplomaIsRefusedAndTheFirstDegreeIsTheHighest() throws Exception {
		String person = person(id(), number()), fullTime = modality(), partTime = modality();
		String handler = PersonDegreeEditHandlerEx.class.getName();
		assertTrue(degree(handler, person, fullTime).startsWith("200 {\"id\""));
		assertEquals("500 {\"error\":\"Employee qualifications are not allowed to be repeated !\"}", degree(handler, person, fullTime));
		assertTrue(degree(handler, person, partTime).startsWith("200 {\"id\""));
		assertEquals("1 null", highest(person));
	}

	/**
	 * On the multi-row handler, a pending audit (FStatus 1) whose description names the full-time
	 * modality blocks saving it, though no degree row exists yet. The part-time degree saves, and
	 * highest then reads a single flag 1 from that one degree.
	 */
	@Test
	public void onTheMultiRowPageAPendingAuditOfTheSameDiplomaCountsAsADuplicate() throws Exception {
		String person = person(id(), number()), fullTime = modality(), partTime = modality();
		sql("insert into T_HR_EmployeeAudit (FID, FEntity, FStatus, FPersonID, FPk, FDescAfter) values (?, ?, ?, ?, ?, ?)", id(),
				"com.dornemex.eas.hr.emp.app.PersonDegree", 1, person, id(), "Academic Qualification Form：Full-time " + fullTime + "；Highest：No");
		String handler = PersonDegreeReSumeEditHandlerEx.class.getName();
		assertEquals("500 {\"error\":\"Employee qualifications are not allowed to be repeated !\"}", degree(handler, person, fullTime));
		assertTrue(degree(handler, person, partTime).startsWith("200 {\"id\""));
		assertEquals("1", highest(person));
	}

	/**
	 * The same audit check reads the Chinese form of the description labels.
	 */
	@Test
	public void aPendingAuditWithTheChineseLabelIsReadToo() throws Exception {
		String person = person(id(), number()), fullTime = modality();
		sql("insert into T_HR_EmployeeAudit (FID, FEntity, FStatus, FPersonID, FPk, FDescAfter) values (?, ?, ?, ?, ?, ?)", id(),
				"com.dornemex.eas.hr.emp.app.PersonDegree", 1, person, id(), "学历形式：全日制" + fullTime + "；是否最高：否");
		assertEquals("500 {\"error\":\"Employee qualifications are not allowed to be repeated !\"}",
				degree(PersonDegreeReSumeEditHandlerEx.class.getName(), person, fullTime));
	}

	/**
	 * Without an id the save creates a person and answers with its new id.
	 */
	@Test
	public void aNewPersonIsSavedWithItsUserName() throws Exception {
		String user = id();
		String answer = dynamic(EmployeeEditHandlerEx.class.getName(), "save", "model", "{\"number\":\"" + number() + "\",\"userName\":\"" + user + "\"}");
		assertTrue(answer, answer.startsWith("200 {\"id\""));
	}

	/**
	 * The pre-entry with this person's own employee number and user name does not block the save;
	 * the pre-entry under the next number holds the other name and does.
	 */
	@Test
	public void aPersonKeepsTheUserNameOfTheirOwnPreEntryButNotAnothers() throws Exception {
		String self = id(), other = id();
		int number = number();
		String edited = person(self, number);
		sql("insert into T_HR_PreEntry (FID, CFEmpNumber, CFUserName_L1) values (?, ?, ?)", id(), String.valueOf(number), self);
		sql("insert into T_HR_PreEntry (FID, CFEmpNumber, CFUserName_L1) values (?, ?, ?)", id(), String.valueOf(number + 1), other);
		String handler = EmployeeEditHandlerEx.class.getName();
		assertEquals("200 {\"id\":\"" + edited + "\"}",
				dynamic(handler, "save", "model", "{\"id\":\"" + edited + "\",\"number\":\"" + number + "\",\"userName\":\"" + self + "\"}"));
		assertEquals("500 {\"error\":\"This user name：" + other + "already exists\"}",
				dynamic(handler, "save", "model", "{\"id\":\"" + edited + "\",\"number\":\"" + number + "\",\"userName\":\"" + other + "\"}"));
	}

	/**
	 * The id is cut out of the save answer with a regex. The audit then points at that very degree
	 * through FPk, so re-saving it with the same modality passes.
	 */
	@Test
	public void onTheMultiRowPageTheRecordsOwnPendingAuditIsNoDuplicate() throws Exception {
		String person = person(id(), number()), fullTime = modality();
		String handler = PersonDegreeReSumeEditHandlerEx.class.getName();
		String saved = degree(handler, person, fullTime).replaceFirst("^200 \\{\"id\":\"(.*)\"\\}$", "$1");
		sql("insert into T_HR_EmployeeAudit (FID, FEntity, FStatus, FPersonID, FPk, FDescAfter) values (?, ?, ?, ?, ?, ?)", id(),
				"com.dornemex.eas.hr.emp.app.PersonDegree", 1, person, saved, "Academic Qualification Form：Full-time " + fullTime + "；Highest：No");
		assertEquals("200 {\"id\":\"" + saved + "\"}", dynamic(handler, "save", "uipk", RESUME, "model",
				"{\"id\":\"" + saved + "\",\"person\":{\"id\":\"" + person + "\"},\"diplomaModality\":{\"id\":\"" + fullTime + "\"}}"));
	}

	/**
	 * The description has no modality label, so the audit is passed over and the degree saves.
	 */
	@Test
	public void onTheMultiRowPageAPendingAuditWithoutAModalityIsSkipped() throws Exception {
		String person = person(id(), number()), fullTime = modality();
		sql("insert into T_HR_EmployeeAudit (FID, FEntity, FStatus, FPersonID, FPk, FDescAfter) values (?, ?, ?, ?, ?, ?)", id(),
				"com.dornemex.eas.hr.emp.app.PersonDegree", 1, person, id(), "Highest：No");
		assertTrue(degree(PersonDegreeReSumeEditHandlerEx.class.getName(), person, fullTime).startsWith("200 {\"id\""));
	}
}
