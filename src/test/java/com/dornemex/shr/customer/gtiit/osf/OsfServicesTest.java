/*
 * Integration tests for the OSF services that send organisation, position, job, assignment and
 * person data out of the HR database. Each test inserts rows with SQL, passes a service's class
 * name and parameter pairs to osf, and checks the JSON it answers. Answers read as a three-digit
 * status, a space and a JSON body, so rows() and the substring(4) calls skip the first four
 * characters. Rows stamped IN_WINDOW fall inside the startDate/endDate windows the tests pass and
 * AFTER_WINDOW rows fall outside, so window filtering shows as a present or absent row. Permission
 * items are upserted once for the class; currentUser sets the shr.user system property, which
 * defaultUser clears after each test.
 */
package com.dornemex.shr.customer.gtiit.osf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.host.HostTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class OsfServicesTest extends HostTestSupport {
	/**
	 * Update times for seeded rows. The windows used here end on IN_WINDOW's day or the next, so
	 * AFTER_WINDOW, two days later, lies past every window end.
	 */
	private static final String IN_WINDOW = "2001-03-04 10:00:00";
	private static final String AFTER_WINDOW = "2001-03-06 10:00:00";
	/**
	 * Permission item keys that currentUser grants before the position service and the admin-org
	 * data service are called.
	 */
	private static final String POSITION_PERM = "fffffff0-ffff-efff-e22e-0000000dfa23PERMITEM";
	private static final String ORG_PERM = "fffffff0-ffff-efff-e22e-0000000dfa21PERMITEM";

	/**
	 * Upserts rather than inserts, so the class can run on a database that already holds these
	 * items. The alias set here is the name the permission error text reports.
	 */
	@BeforeClass
	public static void permissionItems() throws Exception {
		for (String item : new String[] { POSITION_PERM, ORG_PERM }) {
			sql("insert into T_PM_PermItem (FID, FAlias_L2) values (?, 'Interface query') on conflict (FID) do update set FAlias_L2 = excluded.FAlias_L2", item);
		}
	}

	/**
	 * Tests that call currentUser leave shr.user set. Clearing it keeps a later test, in whatever
	 * order JUnit runs them, from acting as that user.
	 */
	@After
	public void defaultUser() {
		System.clearProperty("shr.user");
	}

	private static JSONArray rows(String answer) {
		// The whole answer is the failure message, so a refused call shows its error body. Index 4
		// skips the status and the space after it.
		assertEquals(answer, "200", answer.substring(0, 3));
		return JSON.parseArray(answer.substring(4));
	}

	/** The row whose key holds this value, or null. */
	private static JSONObject row(JSONArray rows, String key, String value) {
		// Linear scan that returns the first match. Callers pass the unique IDs they inserted, so
		// other rows already in the database are passed over. value must not be null, since equals
		// is called on it.
		for (int i = 0; i < rows.size(); i++) {
			if (value.equals(rows.getJSONObject(i).getString(key))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** A user who is the current one from now on, granted these permission items. */
	private static String currentUser(String name, String... permItems) throws Exception {
		// The FID is returned for linking, while the number, not the FID, goes into shr.user. With
		// no permItems the user holds none, which the position test uses to provoke the permission
		// error.
		String user = id(), number = id();
		sql("insert into T_PM_User (FID, FNumber, FName_L2) values (?, ?, ?)", user, number, name);
		for (String item : permItems) {
			sql("insert into T_PM_UserPermItem (FID, FUserID, FPermItemID) values (?, ?, ?)", id(), user, item);
		}
		System.setProperty("shr.user", number);
		return user;
	}

	private static String person(String number, String updated) throws Exception {
		String person = id();
		// Gender 2 is what the person services report as the gender text the tests check. 'u' plus
		// the number becomes the directory account name in SynADService answers. updated sets
		// FLastUpdateTime, so callers choose whether the person falls inside a window.
		sql("insert into T_BD_Person (FID, FNumber, FName_L1, FGender, CFUserName, CFGtiitEmail, FLastUpdateTime) values (?, ?, 'Ann Lee', 2, ?, 'Yes', ?::timestamp)",
				person, number, "u" + number, updated);
		return person;
	}

	@Test
	public void adminOrgGivesParentNumberAndShortNamePositionGivesShortName() throws Exception {
		// With type admin, the service returns the number of the unit named by superior and the
		// child unit's short name. Without type, it looks easdept_id up as a position and returns
		// only that position's short name.
		String parent = id(), org = id(), position = id();
		sql("insert into T_ORG_BaseUnit (FID, FNumber) values (?, 'GT01')", parent);
		sql("insert into T_ORG_BaseUnit (FID, FNumber, FSimpleName, FParentID) values (?, 'GT01.02', 'HR', ?)", org, parent);
		sql("insert into T_ORG_Position (FID, FSimpleName) values (?, 'HRM')", position);
		JSONObject admin = JSON.parseObject(osf(GetAdminOrPositionNum.class.getName(), "type", "admin", "superior", parent, "easdept_id", org).substring(4));
		assertEquals("GT01", admin.getString("parNum"));
		assertEquals("HR", admin.getString("simName"));
		// A superior that matches no unit yields parNum as an empty string, not a missing key,
		// since getString would give null for a missing key.
		assertEquals("", JSON.parseObject(osf(GetAdminOrPositionNum.class.getName(), "type", "admin", "superior", "none", "easdept_id", org).substring(4)).getString("parNum"));
		// Compared as the whole answer, so a position answer is shown to carry no parNum key at
		// all.
		assertEquals("200 {\"simName\":\"HRM\"}", osf(GetAdminOrPositionNum.class.getName(), "easdept_id", position));
	}

	@Test
	public void jobsAllOrChangedWithinTheWindowAndMalformedDatesRefused() throws Exception {
		String inside = id(), outside = id();
		// J1 changed at IN_WINDOW and J2 at AFTER_WINDOW.
		sql("insert into T_HR_HRJob (FID, FNumber, FLastUpdateTime) values (?, 'J1', ?::timestamp), (?, 'J2', ?::timestamp)",
				inside, IN_WINDOW, outside, AFTER_WINDOW);
		String service = GtiitLocalJobOsfService.class.getName();
		// With no dates every job is returned, both inserted ones among them.
		JSONArray all = rows(osf(service));
		assertTrue(row(all, "SHRID", inside) != null && row(all, "SHRID", outside) != null);
		// Start and end on the same day still cover that day's 10:00 change, so the end date
		// counts as the whole day.
		JSONArray window = rows(osf(service, "startDate", "2001-03-04", "endDate", "2001-03-04"));
		assertEquals("J1", row(window, "SHRID", inside).getString("JOB_CODE"));
		assertNull(row(window, "SHRID", outside));
		// A slash-separated date is refused with a 500 whose error text starts with the parse
		// failure, rather than being read some other way.
		String refused = osf(service, "startDate", "2001/03/04", "endDate", "2001-03-04");
		assertTrue(refused, refused.startsWith("500 {\"error\":\"Unparseable date"));
	}

	@Test
	public void positionsCarryTheirOrgJobAndFlags() throws Exception {
		String org = id(), job = id(), position = id(), old = id();
		sql("insert into T_ORG_BaseUnit (FID, FNumber) values (?, 'GT02')", org);
		sql("insert into T_ORG_Job (FID, FNumber) values (?, 'JB2')", job);
		// P2 changed inside the window, with deleted status 1 and not responsible. P3 has the
		// opposite flags and changed after the window.
		sql("insert into T_ORG_Position (FID, FNumber, FAdminOrgUnitID, FJobID, FDeletedStatus, FIsRespPosition, FLastUpdateTime) values (?, 'P2', ?, ?, 1, 0, ?::timestamp), (?, 'P3', ?, ?, 2, 1, ?::timestamp)",
				position, org, job, IN_WINDOW, old, org, job, AFTER_WINDOW);
		JSONArray window = rows(osf(GtiitOrgPositionService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-05"));
		JSONObject row = row(window, "ID", position);
		assertEquals("GT02", row.getString("ORGANIZATION_CODE"));
		assertEquals("JB2", row.getString("JOB_CODE"));
		// The flag columns come back as text, not numbers: deleted status 1 maps to the first text
		// and FIsRespPosition 0 to the second.
		assertEquals("是", row.getString("ACTIVE_STATUS"));
		assertEquals("否", row.getString("DEPARTMENT_HEAD"));
		assertNull(row(window, "ID", old));
	}

	@Test
	public void assignmentsCarryPersonOrgStatusAndJobLevel() throws Exception {
		// The person changed after the window while the relation changed inside it, so the row is
		// selected by the relation's own update time.
		String person = person(id(), AFTER_WINDOW), org = id(), relation = id(), grade = id(), state = id();
		sql("insert into T_ORG_Admin (FID, FNumber) values (?, 'GT03')", org);
		sql("insert into T_HR_BDEmployeeType (FID, FNumber) values (?, 'S01')", state);
		sql("insert into T_HR_EmpLaborRelation (FID, FPersonID, FLaborRelationStateID) values (?, ?, ?)", id(), person, state);
		sql("insert into T_HR_JobGrade (FID, FName_L2) values (?, 'L9')", grade);
		// A rank that runs into the far future is the current one, and its grade name becomes
		// JOB_LEVEL.
		sql("insert into T_HR_EmpPostRank (FID, FPersonID, FJobGradeID, FLEffDT) values (?, ?, ?, '2199-12-31')", id(), person, grade);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAdminOrgID, FAssignType, FLastUpdateTime) values (?, ?, ?, 1, ?::timestamp)",
				relation, person, org, IN_WINDOW);
		JSONObject row = row(rows(osf(GtiitEmpOrgRelationService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-04")), "ID", relation);
		assertEquals("GT03", row.getString("DEPARTMENT_CODE"));
		// FAssignType 1 gives the primary-flag text, and the linked labor relation state gives
		// ASSIGNMENT_STATUS_TYPE ACTIVE.
		assertEquals("是", row.getString("PRIMARY_FLAG"));
		assertEquals("ACTIVE", row.getString("ASSIGNMENT_STATUS_TYPE"));
		assertEquals("L9", row.getString("JOB_LEVEL"));
	}

	@Test
	public void positionsOfPlatformOrgsOnlyForAGrantedUser() throws Exception {
		// A user with no permission items is refused with a 500 that names the user and the item
		// alias upserted in permissionItems.
		currentUser("Bob Ng");
		assertEquals("500 {\"error\":\"NO_FUNCTION_PERMISSION: user Bob Ng holds no function permission Interface query\"}",
				osf(GtiitPositionService.class.getName()));
		currentUser("Carol", POSITION_PERM);
		String onPlatform = id(), offPlatform = id(), position = id(), other = id();
		// Only GT04 has FIsStartSHR 1, so only its position P4 is listed, with the org number as
		// fOrgNumber. The call passes no dates.
		sql("insert into T_ORG_Admin (FID, FNumber, FIsStartSHR) values (?, 'GT04', 1), (?, 'GT05', 0)", onPlatform, offPlatform);
		sql("insert into T_ORG_Position (FID, FNumber, FAdminOrgUnitID) values (?, 'P4', ?), (?, 'P5', ?)", position, onPlatform, other, offPlatform);
		JSONArray rows = rows(osf(GtiitPositionService.class.getName()));
		assertEquals("GT04", row(rows, "eas_id", position).getString("fOrgNumber"));
		assertNull(row(rows, "eas_id", other));
	}

	@Test
	public void personServiceFailsAsWrittenOnTheOrgTable() throws Exception {
		String answer = osf(GtiitPersonOsfService.class.getName());
		assertTrue(answer, answer.startsWith("500 {\"error\":\"ERROR: column \\\"person_number\\\" does not exist"));
	}

	@Test
	public void changedPersonsComeInTheEnvelope() throws Exception {
		String number = id().substring(0, 12);
		String person = person(number, IN_WINDOW);
		// The login account links to the person through FPersonID. Its number becomes loginid, and
		// its stored password must not appear in the row.
		sql("insert into T_PM_User (FID, FNumber, FPersonID, FPassword) values (?, ?, ?, 'stored')", id(), "login" + number, person);
		// SynPersonService answers an envelope with code and a data array rather than a bare
		// array, so rows() is not used here.
		JSONObject answer = JSON.parseObject(osf(SynPersonService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-05").substring(4));
		assertEquals("1", answer.getString("code"));
		JSONObject row = row(answer.getJSONArray("data"), "workcode", number);
		assertEquals("login" + number, row.getString("loginid"));
		assertFalse(row.containsKey("password"));
		assertEquals("女", row.getString("sex"));
		// Asked by personNumber with no dates, the service returns exactly this one person.
		JSONArray one = JSON.parseObject(osf(SynPersonService.class.getName(), "personNumber", number).substring(4)).getJSONArray("data");
		assertEquals(1, one.size());
	}

	@Test
	public void orgsCarryTheirHeadsAndPvc() throws Exception {
		// Letter prefixes keep the head and PVC numbers apart. The org number is built from the
		// head number, so it is unique for each run.
		String headNumber = "H" + id().substring(0, 8), pvcNumber = "V" + id().substring(0, 8);
		String head = person(headNumber, AFTER_WINDOW), pvc = person(pvcNumber, AFTER_WINDOW);
		String org = id(), position = id(), inService = id(), role = id();
		// For a head, the person needs an in-service employee type and a current relation (latest
		// in a day, ending far in the future) to the org's responsible position. That position
		// must be responsible and have deleted status 1.
		sql("insert into T_HR_BDEmployeeType (FID, FInService) values (?, 1)", inService);
		sql("update T_BD_Person set FEmployeeTypeID = ? where FID = ?", inService, head);
		sql("insert into T_ORG_Admin (FID, FNumber, FResponPositionID, FLastUpdateTime) values (?, ?, ?, ?::timestamp)", org, "O" + headNumber, position, IN_WINDOW);
		sql("insert into T_ORG_Position (FID, FIsRespPosition, FDeletedStatus) values (?, 1, 1)", position);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FPositionID, FIsLatestInADay, FLEffDT) values (?, ?, ?, 1, '2199-12-31')", id(), head, position);
		// The PVC comes from the workflow role numbered '02' that this person holds for this org.
		sql("insert into T_WFR_WFROLE (FID, FNumber) values (?, '02')", role);
		sql("insert into T_WFR_PERSONROLE (FID, FRoleID, FPSERSONID, FOrgID) values (?, ?, ?, ?)", id(), role, pvc, org);
		JSONObject row = row(rows(osf(GtiitOrgAdminService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-04")), "ID", org);
		assertEquals(headNumber, row.getString("DEPARTMENT_HEAD_PERSON_NUMBER"));
		assertEquals(pvcNumber, row.getString("PVC_PERSON_NUMBER"));
	}

	@Test
	public void personMasterDataAllOrChangedWithinTheWindow() throws Exception {
		String number = id().substring(0, 12), fullTime = id();
		String person = person(number, IN_WINDOW), old = person(id().substring(0, 12), AFTER_WINDOW);
		// CFFtorptID links the person to this row, whose name is reported as FULL_PART_TIME.
		sql("insert into CT_MP_FULLORPART (FID, FNumber, FName_L1) values (?, 'FULL', 'Full Time')", fullTime);
		sql("update T_BD_Person set CFFtorptID = ? where FID = ?", fullTime, person);
		JSONArray window = rows(osf(GtiitLocalPersonOsfService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-05"));
		JSONObject row = row(window, "SHRID", person);
		assertEquals(number, row.getString("PERSON_NUMBER"));
		assertEquals("女", row.getString("GENDER"));
		assertEquals("Full Time", row.getString("FULL_PART_TIME"));
		// Changed after the window, old is left out of the windowed call but returned when no
		// dates are given.
		assertNull(row(window, "SHRID", old));
		assertTrue(row(rows(osf(GtiitLocalPersonOsfService.class.getName())), "SHRID", old) != null);
	}

	@Test
	public void platformOrgsChangedWithinTheWindowForAGrantedUser() throws Exception {
		// GT07 is on the platform and changed in the window. GT08 is off it and changed after the
		// window.
		currentUser("Dan", ORG_PERM);
		String changed = id(), offPlatform = id(), position = id();
		sql("insert into T_ORG_Admin (FID, FNumber, FIsStartSHR, FLastUpdateTime) values (?, 'GT07', 1, ?::timestamp), (?, 'GT08', 0, ?::timestamp)",
				changed, IN_WINDOW, offPlatform, AFTER_WINDOW);
		// A position under the off-platform org, changed inside the window, does not bring that
		// org into the answer.
		sql("insert into T_ORG_Position (FID, FAdminOrgUnitID, FLastUpdateTime) values (?, ?, ?::timestamp)", position, offPlatform, IN_WINDOW);
		JSONArray window = rows(osf(GtiitOAGetAdminOrgDataService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-04"));
		JSONObject row = row(window, "easdept_id", changed);
		assertEquals("GT07", row.getString("fnumber"));
		// With no responsible position set, pnumber comes back as an empty string.
		assertEquals("", row.getString("pnumber"));
		assertNull(row(window, "easdept_id", offPlatform));
	}

	@Test
	public void directoryFeedOfChangedPersonsAndPreEntries() throws Exception {
		// The feed draws on two sources: persons changed in the window, and pre-entries with
		// check-in state 4 and bill state 3 changed in it.
		String number = id().substring(0, 12), preNumber = id().substring(0, 12);
		person(number, IN_WINDOW);
		String talent = id();
		sql("insert into T_HR_PreEntryPerson (FID, CFGtiitEmail) values (?, 'Yes')", talent);
		sql("insert into T_HR_PreEntry (FID, FTalentID, CFEmpNumber, CFUserName_L1, FCheckInState, FBillState, FLastUpdateTime) values (?, ?, ?, ?, 4, 3, ?::timestamp)",
				id(), talent, preNumber, "p" + preNumber, IN_WINDOW);
		// Also an envelope with code and data. Each source's row is found by its account name: 'u'
		// plus the person number, or CFUserName_L1 for the pre-entry.
		JSONObject answer = JSON.parseObject(osf(SynADService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-05").substring(4));
		assertEquals("1", answer.getString("code"));
		assertTrue(row(answer.getJSONArray("data"), "sAMAccountName", "u" + number) != null);
		assertTrue(row(answer.getJSONArray("data"), "sAMAccountName", "p" + preNumber) != null);
	}

	@Test
	public void jobLevelOfAPersonWhoseLastRankEndedIsSent() throws Exception {
		// current holds an open L9 rank, while left holds only an L7 rank that has ended. Only
		// left has a relation, and it changed in the window.
		String current = person(id(), AFTER_WINDOW), left = person(id(), AFTER_WINDOW), relation = id(), l9 = id(), l7 = id();
		sql("insert into T_HR_JobGrade (FID, FName_L2) values (?, 'L9'), (?, 'L7')", l9, l7);
		sql("insert into T_HR_EmpPostRank (FID, FPersonID, FJobGradeID, FLEffDT) values (?, ?, ?, '2199-12-31'), (?, ?, ?, '2001-06-30')",
				id(), current, l9, id(), left, l7);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAssignType, FLastUpdateTime) values (?, ?, 1, ?::timestamp)", relation, left, IN_WINDOW);
		JSONObject row = row(rows(osf(GtiitEmpOrgRelationService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-04")), "ID", relation);
		// A person whose last rank has ended still gets that rank's grade, not another person's
		// current grade or none.
		assertEquals("L7", row.getString("JOB_LEVEL"));
	}

	@Test
	public void orgWhoseResponsiblePositionIsDeletedHasNoHead() throws Exception {
		// Every condition for a head holds except that the responsible position has deleted status
		// 2, which alone is enough to leave pnumber empty.
		currentUser("Eve", ORG_PERM);
		String headNumber = "H" + id().substring(0, 8), head = person(headNumber, AFTER_WINDOW);
		String org = id(), position = id(), inService = id();
		sql("insert into T_HR_BDEmployeeType (FID, FInService) values (?, 1)", inService);
		sql("update T_BD_Person set FEmployeeTypeID = ? where FID = ?", inService, head);
		sql("insert into T_ORG_Admin (FID, FNumber, FIsStartSHR, FResponPositionID, FLastUpdateTime) values (?, ?, 1, ?, ?::timestamp)",
				org, "O" + headNumber, position, IN_WINDOW);
		sql("insert into T_ORG_Position (FID, FIsRespPosition, FDeletedStatus) values (?, 1, 2)", position);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FPositionID, FAdminOrgID, FIsLatestInADay, FLEffDT, FLastUpdateTime) values (?, ?, ?, ?, 1, '2199-12-31', ?::timestamp)",
				id(), head, position, org, IN_WINDOW);
		JSONObject row = row(rows(osf(GtiitOAGetAdminOrgDataService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-04")), "easdept_id", org);
		assertEquals("", row.getString("pnumber"));
	}

	@Test
	public void preEntryPrivateEmailGoesInExtensionAttribute9() throws Exception {
		// A pre-entry's FEmail is reported under extensionAttribute9 of its directory row.
		String preNumber = id().substring(0, 12), talent = id();
		sql("insert into T_HR_PreEntryPerson (FID, CFGtiitEmail) values (?, 'Yes')", talent);
		sql("insert into T_HR_PreEntry (FID, FTalentID, CFEmpNumber, CFUserName_L1, FEmail, FCheckInState, FBillState, FLastUpdateTime) values (?, ?, ?, ?, 'ann@home.example', 4, 3, ?::timestamp)",
				id(), talent, preNumber, "p" + preNumber, IN_WINDOW);
		JSONObject answer = JSON.parseObject(osf(SynADService.class.getName(), "startDate", "2001-03-04", "endDate", "2001-03-05").substring(4));
		assertEquals("ann@home.example", row(answer.getJSONArray("data"), "sAMAccountName", "p" + preNumber).getString("extensionAttribute9"));
	}

	@Test
	public void hiresOnAnyDayOfTheWindowAreSent() throws Exception {
		String number = id().substring(0, 12), person = person(number, AFTER_WINDOW), bill = id();
		// The person changed after the window. Only the enroll bill in state 3, dated on the
		// window's middle day, brings them in.
		sql("insert into T_HR_EmpEnrollBizBill (FID, FBillState) values (?, 3)", bill);
		sql("insert into T_HR_EmpEnrollBizBillEntry (FID, FBillID, FPersonID, FEnrollDate) values (?, ?, ?, '2001-03-04')", id(), bill, person);
		JSONObject answer = JSON.parseObject(osf(SynPersonService.class.getName(), "startDate", "2001-03-03", "endDate", "2001-03-05").substring(4));
		assertTrue(row(answer.getJSONArray("data"), "workcode", number) != null);
	}
}
