/*
 * Checks the transfer import. Each sheet row, keyed by KEYS, becomes a transfer bill entry for an
 * existing person, or is refused with its row number and a message, and the answer counts both
 * outcomes. organisation sets up once the current user, the SHR22 business type, the 0207 reason,
 * an in-service employee type and two positions in one department. person gives each person a
 * current assignment on a position, with a line manager. entry reads one column of the imported
 * entry, found by person number.
 */
package com.dornemex.shr.customer.gtiit.imports;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.BeforeClass;
import org.junit.Test;

public class FluctImportTest extends HostTestSupport {
	private static final String SERVICE = FluctImport.class.getName();
	/**
	 * Rows in the tests give the first three, four or five of these values, in this order.
	 */
	private static final String[] KEYS = { "person.number", "bizDate", "position", "billNumber", "effectOprate" };
	private static String inService, oldPosition, newPosition;

	@BeforeClass
	public static void organisation() throws Exception {
		String user = id();
		System.setProperty("shr.user", user);
		sql("insert into T_PM_User (FID, FNumber) values (?, ?)", user, user);
		// The business type and the reason are inserted only when no row with their number exists;
		// otherwise the existing rows are used.
		sql("insert into T_HR_HRBizDefine (FID, FNumber, FName_L1, FEmpTypeField) select ?, 'SHR22', '公司内调动', 10"
				+ " where not exists (select 1 from T_HR_HRBizDefine where FNumber = 'SHR22')", id());
		sql("insert into T_HR_AffairActionReason (FID, FNumber, FName_L1) select ?, '0207', '调动调出'"
				+ " where not exists (select 1 from T_HR_AffairActionReason where FNumber = '0207')", id());
		inService = id();
		sql("insert into T_HR_BDEmployeeType (FID, FNumber, FInService) values (?, ?, 1)", inService, inService);
		String hrOrg = id(), org = id();
		sql("insert into T_ORG_HRO (FID, FNumber) values (?, ?)", hrOrg, hrOrg);
		sql("insert into T_ORG_Admin (FID, FNumber, FHROrgUnitID) values (?, ?, ?)", org, org, hrOrg);
		oldPosition = id();
		newPosition = id();
		sql("insert into T_ORG_Position (FID, FNumber, FAdminOrgUnitID) values (?, ?, ?), (?, ?, ?)", oldPosition, oldPosition, org, newPosition,
				newPosition, org);
	}

	/** A person in service on the old position, with this line manager; the answer is the person's number. */
	static String person(String employeeType, String position, String manager) throws Exception {
		// nextInt's upper bound is exclusive, so the numbers run from 1000000 to 9999998.
		String person = id(), number = String.valueOf(ThreadLocalRandom.current().nextInt(1000000, 9999999));
		sql("insert into T_BD_Person (FID, FNumber, FName_L2, FEmployeeTypeID) values (?, ?, 'Ann Lee', ?)", person, number, employeeType);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FPositionID, FAssignType, FIsLatestInADay, FEffDT, FLEffDT, CFLineManagerNameI)"
				+ " values (?, ?, ?, 1, 1, '2020-01-01', '2199-12-31', ?)", id(), person, position, manager);
		return number;
	}

	private static String entry(String column, String number) throws Exception {
		// The column name goes into the query text, while the person number is bound as a
		// parameter.
		return value("select e." + column + " from T_HR_FluctuationBizBillEntry e join T_BD_Person p on p.FID = e.FPersonID where p.FNumber = ?", number);
	}

	@Test
	public void goodRowsBecomeTransferBillsWithTheCurrentAssignmentAndAnUnknownEmployeeIsRefused() throws Exception {
		String manager = id(), first = person(inService, oldPosition, manager), second = person(inService, oldPosition, null);
		// Rows are counted from 2, so the third data row is row 4. The refusal does not stop the
		// two good rows from importing.
		assertEquals("200 {\"imported\":2,\"refused\":1,\"errors\":[{\"row\":4,\"message\":\"The employee 99 does not exist\"}]}",
				importSheet(SERVICE, KEYS, new String[] { first, "2024-06-01", newPosition }, new String[] { second, "2024-06-01", newPosition },
						new String[] { "99", "2024-06-01", newPosition }));
		for (String number : new String[] { first, second }) {
			// Business type and reason are the fixed SHR22 and 0207. The old position comes from
			// the current assignment, the new one from the sheet, and the employee type from the
			// person.
			assertEquals("SHR22", value("select d.FNumber from T_HR_HRBizDefine d where d.FID = ?", entry("FHRBizDefineID", number)));
			assertEquals("0207", value("select r.FNumber from T_HR_AffairActionReason r where r.FID = ?", entry("FAffairActionReasonID", number)));
			assertEquals(oldPosition, entry("FOldPositionID", number));
			assertEquals(newPosition, entry("FPositionID", number));
			assertEquals(inService, entry("FEmpTypeID", number));
			// Without the effectOprate column the bill is stored in state 3.
			assertEquals("3", value("select FBillState from T_HR_FluctuationBizBill where FID = ?", entry("FBillID", number)));
		}
		// Only the first person had a line manager, and it is copied to that person's entry.
		assertEquals(manager, entry("CFClmanagerID", first));
	}

	@Test
	public void aTakenBillNumberOrAMissingDateIsRefusedAndSubmittingNeedsAWorkflowProcess() throws Exception {
		String function = "com.dornemex.eas.hr.affair.app.FluctuationBizBillEditUIFunction", billNumber = id();
		// With no process definition for the bill's function, a submit row can match none.
		sql("delete from T_WFD_ProcessDef where FFunctionName = ?", function);
		String first = person(inService, oldPosition, null), second = person(inService, oldPosition, null);
		// The second row reuses the number just taken by the first row of the same sheet, the
		// third lacks a date, and the fifth asks to submit. Each refused row is reported without
		// stopping later rows.
		assertEquals("200 {\"imported\":1,\"refused\":3,\"errors\":[{\"row\":3,\"message\":\"The bill number " + billNumber + " already exists\"},"
				+ "{\"row\":4,\"message\":\"bizDate is required\"},"
				+ "{\"row\":5,\"message\":\"The current user matches no workflow process of the bill\"}]}",
				importSheet(SERVICE, KEYS, new String[] { first, "2024-06-01", newPosition, billNumber },
						new String[] { second, "2024-06-01", newPosition, billNumber }, new String[] { second, null, newPosition },
						new String[] { second, "2024-06-01", newPosition, null, "submit" }));
		// Once a process definition exists for the function, the same submit row imports.
		sql("insert into T_WFD_ProcessDef (FID, FFunctionName) values (?, ?)", id(), function);
		assertEquals("200 {\"imported\":1,\"refused\":0,\"errors\":[]}",
				importSheet(SERVICE, KEYS, new String[] { second, "2024-06-01", newPosition, null, "submit" }));
		// A submitted bill is stored in state 1 rather than 3.
		assertEquals("1", value("select FBillState from T_HR_FluctuationBizBill where FID = ?", entry("FBillID", second)));
	}
}
