/*
 * Tests the pre-entry person import, which turns sheet rows into pre-entry bills. The class setup
 * sets the shr.user property to a new user and gives that user the submit permission item and an
 * org range over one HR organisation. It also creates two positions, one under that HR
 * organisation and one under another, the '002' employee type and a coding rule with prefix 'PE'.
 * The tests build rows whose values follow KEYS, using random letters and phone numbers so that
 * the uniqueness checks don't hit data from earlier rows or runs. They then read the stored bill
 * columns back.
 */
package com.dornemex.shr.customer.gtiit.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dornemex.host.HostTestSupport;
import com.dornemex.shr.affair.web.handler.EmployeeNumbers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.BeforeClass;
import org.junit.Test;

public class PreEntryPersonImportTest extends HostTestSupport {
	private static final String SERVICE = PreEntryPersonImport.class.getName();
	/**
	 * Each row array in the tests gives its values in this order, birthday last; the job grade
	 * test appends one more key.
	 */
	private static final String[] KEYS = { "PreEntry.position", "PreEntry.surname", "PreEntry.givenname", "PreEntry.localname",
			"PreEntry.preenterdate", "PreEntry.trymonth", "PreEntry.globalRoaming", "PreEntry.nCell", "PreEntry.email", "birthday" };
	/**
	 * position lies inside the user's HR range; foreignPosition lies under an HR organisation
	 * outside it.
	 */
	private static String position, foreignPosition;

	@BeforeClass
	public static void organisationAndRights() throws Exception {
		String user = id(), permItem = id(), hrOrg = id(), org = id(), foreignOrg = id();
		// The rows below give this user the permission item and the org range that the row checks
		// depend on.
		System.setProperty("shr.user", user);
		sql("insert into T_PM_User (FID, FNumber) values (?, ?)", user, user);
		sql("delete from T_BS_ImportTemplate where FNumber = ?", SERVICE);
		// The template ties the service to permItem, which the org range on the next lines refers
		// to.
		sql("insert into T_BS_ImportTemplate (FID, FNumber, FPermItemID) values (?, ?, ?)", id(), SERVICE, permItem);
		sql("insert into T_ORG_HRO (FID, FNumber) values (?, ?)", hrOrg, hrOrg);
		// org belongs to hrOrg, while foreignOrg belongs to a fresh HR organisation id.
		sql("insert into T_ORG_Admin (FID, FNumber, FHROrgUnitID) values (?, ?, ?), (?, ?, ?)", org, org, hrOrg, foreignOrg, foreignOrg, id());
		// Copies foreignOrg's HR organisation id into T_ORG_HRO, so that organisation exists but
		// stays out of the user's range.
		sql("insert into T_ORG_HRO (FID, FNumber) select FHROrgUnitID, FHROrgUnitID from T_ORG_Admin where FID = ?", foreignOrg);
		// Only hrOrg is granted to the user for permItem, with range type 2.
		sql("insert into T_PM_OrgRange (FID, FUserID, FOrgID, FType, FPermItemID) values (?, ?, ?, 2, ?)", id(), user, hrOrg, permItem);
		position = id();
		foreignPosition = id();
		sql("insert into T_ORG_Position (FID, FNumber, FAdminOrgUnitID) values (?, ?, ?), (?, ?, ?)", position, position, org, foreignPosition,
				foreignPosition, foreignOrg);
		String url = "/dynamic.do?method=submitEffect#uri=emp.PreEntry.form";
		// Inserts the item only if no item of this url exists, and then grants the item of that
		// url to the user.
		sql("insert into T_PM_PermItem (FID, FNumber) select ?, ? where not exists (select 1 from T_PM_PermItem where FNumber = ?)", id(), url, url);
		sql("insert into T_PM_UserPermItem (FID, FUserID, FPermItemID) select ?, ?, FID from T_PM_PermItem where FNumber = ?", id(), user, url);
		// Inserted only if absent; the first test expects bills to carry type '002'.
		sql("insert into T_HR_BDEmployeeType (FID, FNumber, FInService) select ?, '002', 1 where not exists"
				+ " (select 1 from T_HR_BDEmployeeType where FNumber = '002')", id());
		EmployeeNumbers.setAside();
		// Inserted only if no rule for this entity exists; the first test expects bill numbers to
		// start with "PE".
		sql("insert into T_BAS_CodingRule (FID, FEntityName, FOrgID, FPrefix, FNextSerial) select ?, 'com.dornemex.shr.preentry.PreEntryInfo',"
				+ " '00000000-0000-0000-0000-000000000000CCE7AED4', 'PE', 1 where not exists (select 1 from T_BAS_CodingRule where FEntityName ="
				+ " 'com.dornemex.shr.preentry.PreEntryInfo')", id());
	}

	/** Letters only, and new: names and e-mails made of them are not yet taken. */
	private static String letters() {
		// Eight random lowercase letters, one of 26^8 (about 2.1e11) strings.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			text.append((char) ('a' + ThreadLocalRandom.current().nextInt(26)));
		}
		return text.toString();
	}

	private static String phone() {
		// "13" followed by 9 digits, e.g. 13 + 123456789 gives "13123456789"; the upper bound of
		// nextInt is exclusive.
		return "13" + ThreadLocalRandom.current().nextInt(100000000, 999999999);
	}

	@Test
	public void goodRowsBecomePreEntryBillsAndAPhoneAlreadyUsedIsRefused() throws Exception {
		// Both rows below use the same phone, so the first imports and the second is refused at
		// row 3.
		String surname = letters(), given = letters(), phone = phone();
		assertEquals("200 {\"imported\":1,\"refused\":1,\"errors\":[{\"row\":3,\"message\":\"The cell phone " + phone + " is already used\"}]}",
				importSheet(SERVICE, KEYS, new String[] { position, surname, given, "李", "2025-01-31", "1", "86", phone, given + "@home.example", "1990-05-20" },
						new String[] { position, letters(), letters(), "王", "2025-01-06", "0", "86", phone, letters() + "@home.example", "1991-02-10" }));
		// The bill is found by user name given.surname, built from the random letters.
		String bill = value("select FID from T_HR_PreEntry where CFUserName_L1 = ?", given + "." + surname);
		assertEquals(given + "." + surname + "@staff.example", value("select CFWorkEmail from T_HR_PreEntry where FID = ?", bill));
		// The surname is stored upper-cased.
		assertEquals(surname.toUpperCase(), value("select CFSurname_L1 from T_HR_PreEntry where FID = ?", bill));
		// Pre-entry date 2025-01-31 with trial months "1" gives 2025-02-28.
		assertEquals("2025-02-28 00:00:00", value("select CFTransferDate from T_HR_PreEntry where FID = ?", bill));
		assertEquals("002", value("select t.FNumber from T_HR_PreEntry b join T_HR_BDEmployeeType t on t.FID = b.FEmpTypeID where b.FID = ?", bill));
		// An employee number is set, and the bill number takes the "PE" prefix of the coding rule.
		assertNotNull(value("select CFEmpNumber from T_HR_PreEntry where FID = ?", bill));
		assertEquals("PE", value("select substr(FNumber, 1, 2) from T_HR_PreEntry where FID = ?", bill));
		assertEquals("1990-05-20 00:00:00", value("select p.FBirthday from T_HR_PreEntry b join T_HR_PreEntryPerson p on p.FID = b.FPreEntryPersonID"
				+ " where b.FID = ?", bill));
	}

	@Test
	public void aForeignNameAMinorAnOrgOutOfRangeAUsedEmailOrNoPhoneIsRefused() throws Exception {
		// The birthday falls exactly 17 years before today, under the age of 18.
		String email = letters() + "@home.example", minor = LocalDate.now().minusYears(17).toString();
		// This import takes the e-mail, so row 5 of the next sheet finds it already used.
		importSheet(SERVICE, KEYS, new String[] { position, letters(), letters(), "李", "2025-01-06", "0", "86", phone(), email, "1990-05-20" });
		// Each row breaks one rule: row 2 has a digit in "Smith2", row 3 is the minor, row 4 uses
		// foreignPosition, row 5 repeats the e-mail and row 6 has no cell phone.
		assertEquals("200 {\"imported\":0,\"refused\":5,\"errors\":[{\"row\":2,\"message\":\"The first name must be in English\"},"
				+ "{\"row\":3,\"message\":\"Onboarding is not allowed for persons under 18 years old\"},"
				+ "{\"row\":4,\"message\":\"The HR organisation is not in the range of the current user\"},"
				+ "{\"row\":5,\"message\":\"The e-mail " + email + " is already used\"},"
				+ "{\"row\":6,\"message\":\"The cell phone and its area code are required\"}]}",
				importSheet(SERVICE, KEYS, new String[] { position, "Smith2", letters(), "李", "2025-01-06", "0", "86", phone(), null, "1990-05-20" },
						new String[] { position, letters(), letters(), "李", "2025-01-06", "0", "86", phone(), null, minor },
						new String[] { foreignPosition, letters(), letters(), "李", "2025-01-06", "0", "86", phone(), null, "1990-05-20" },
						new String[] { position, letters(), letters(), "李", "2025-01-06", "0", "86", phone(), email, "1990-05-20" },
						new String[] { position, letters(), letters(), "李", "2025-01-06", "0", "86", null, null, "1990-05-20" }));
	}

	@Test
	public void aJobGradeWithoutGradeSystemIsRefusedWithTheMessage() throws Exception {
		// An enabled job grade linked to no grade system.
		String grade = id();
		sql("insert into T_HR_JobGrade (FID, FNumber, FIndex, FState) values (?, ?, 1, 1)", grade, grade);
		// Copies KEYS with one extra slot for the job grade key, so the row below carries 11
		// values.
		String[] keys = Arrays.copyOf(KEYS, KEYS.length + 1);
		keys[KEYS.length] = "PreEntry.jobGrade";
		// The expected message has two spaces between "system" and "is".
		assertEquals("200 {\"imported\":0,\"refused\":1,\"errors\":[{\"row\":2,\"message\":\"The job grade system  is disabled\"}]}",
				importSheet(SERVICE, keys, new String[] { position, letters(), letters(), "李", "2025-01-06", "0", "86", phone(), null, "1990-05-20", grade }));
	}
}
