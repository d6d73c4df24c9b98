/*
 * Tests the resignation import, which builds resignation bills from rows of person number,
 * business date and business define. The class setup sets the shr.user property to a new user and
 * creates an in-service and a not-in-service employee type. It also creates a 'Resignation'
 * business define, whose out employee type is the not-in-service one, with one change reason, plus
 * one position. Tests create persons through person(), which adds a labour relation entered on
 * 2019-03-01, and check the resulting bill entry columns through entry().
 */
package com.dornemex.shr.customer.gtiit.imports;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResignBizBillImportTest extends HostTestSupport {
	private static final String SERVICE = ResignBizBillImport.class.getName();
	private static final String[] KEYS = { "person.number", "bizDate", "hrBizDefine" };
	private static String inService, left, resignation, position;

	@BeforeClass
	public static void businessType() throws Exception {
		String user = id();
		System.setProperty("shr.user", user);
		sql("insert into T_PM_User (FID, FNumber) values (?, ?)", user, user);
		inService = id();
		left = id();
		// inService has FInService 1 and left has 0; rows for persons of the left type are refused
		// as not in service.
		sql("insert into T_HR_BDEmployeeType (FID, FNumber, FInService) values (?, ?, 1), (?, ?, 0)", inService, inService, left, left);
		resignation = id();
		String reason = id();
		sql("insert into T_HR_HRBizDefine (FID, FNumber, FName_L2, FEmpTypeField) values (?, ?, 'Resignation', 20)", resignation, resignation);
		sql("insert into T_HR_AffairActionReason (FID, FNumber, FName_L2) values (?, ?, 'Resigned')", reason, reason);
		// Makes left the out employee type of the define; the first test expects an imported entry
		// to carry left as its FEmpTypeID.
		sql("insert into T_HR_HRBizDefOutEmpType (FID, FBizDefineID, FEmpTypeID) values (?, ?, ?)", id(), resignation, left);
		sql("insert into T_HR_HRBizDefChangeReason (FID, FHRBizDefineID, FActionReasonID) values (?, ?, ?)", id(), resignation, reason);
		position = id();
		sql("insert into T_ORG_Position (FID, FNumber) values (?, ?)", position, position);
	}

	/** A person of this employee type who entered on 2019-03-01; the answer is the person's number. */
	private static String person(String employeeType) throws Exception {
		String number = FluctImportTest.person(employeeType, position, null);
		// The entry date set here is the one the first test expects on the bill entry's
		// FEnterDate.
		sql("insert into T_HR_EmpLaborRelation (FID, FPersonID, FEnterDate) select ?, FID, '2019-03-01' from T_BD_Person where FNumber = ?", id(), number);
		return number;
	}

	private static String entry(String column, String number) throws Exception {
		// The column name is spliced into the query text, so callers pass a literal column name;
		// the answer comes from the entry of the person with this number.
		return value("select e." + column + " from T_HR_ResignBizBillEntry e join T_BD_Person p on p.FID = e.FPersonID where p.FNumber = ?", number);
	}

	@Test
	public void aGoodRowBecomesAResignationBillAndAnEmployeeNotInServiceIsRefused() throws Exception {
		// One in-service person and one of the left type.
		String good = person(inService), gone = person(left);
		// Row 3, the person of the left type, is refused.
		assertEquals("200 {\"imported\":1,\"refused\":1,\"errors\":[{\"row\":3,\"message\":\"The employee " + gone + " is not in service\"}]}",
				importSheet(SERVICE, KEYS, new String[] { good, "2024-07-31", resignation }, new String[] { gone, "2024-07-31", resignation }));
		// The left company date is the business date 2024-07-31, and the forbid user date is the
		// day after, 2024-08-01.
		assertEquals("2024-07-31 00:00:00", entry("FLeftCompanyDate", good));
		assertEquals("2024-08-01 00:00:00", entry("FForbidUserDate", good));
		assertEquals("2019-03-01 00:00:00", entry("FEnterDate", good));
		assertEquals(left, entry("FEmpTypeID", good));
		// The imported bill is stored with bill state 3.
		assertEquals("3", value("select FBillState from T_HR_ResignBizBill where FID = ?", entry("FBillID", good)));
	}

	@Test
	public void aBrokenCompulsoryRuleOrAPendingResignationRefusesTheRow() throws Exception {
		String blocked = person(inService), pending = person(inService), rule = id(), bill = id();
		// The stored check SQL is select FID from T_BD_Person where FID = ? and FPassportNO =
		// '<rule id>', so it matches only a person whose passport number equals the rule id; the
		// "<br>" of the description is absent from the expected message.
		sql("insert into T_HR_SHRCheckRule (FID, FActionType, FEnabled, FRuleDescription, FCheckSql) values (?, 4, 1, 'Has an open loan<br>',"
				+ " 'select FID from T_BD_Person where FID = ? and FPassportNO = ''' || ? || '''')", rule, rule);
		// Gives the blocked person that passport number, so the rule matches this person alone.
		sql("update T_BD_Person set FPassportNO = ? where FNumber = ?", rule, blocked);
		// An existing bill in state 1 with an entry for the pending person; the import refuses the
		// row and names this bill.
		sql("insert into T_HR_ResignBizBill (FID, FNumber, FBillState) values (?, ?, 1)", bill, bill);
		sql("insert into T_HR_ResignBizBillEntry (FID, FBillID, FPersonID) select ?, ?, FID from T_BD_Person where FNumber = ?", id(), bill, pending);
		assertEquals("200 {\"imported\":0,\"refused\":2,\"errors\":[{\"row\":2,\"message\":\"The row cannot be imported: Has an open loan\"},"
				+ "{\"row\":3,\"message\":\"The row cannot be imported: The employee is already on the resignation bill " + bill + "\"}]}",
				importSheet(SERVICE, KEYS, new String[] { blocked, "2024-07-31", resignation }, new String[] { pending, "2024-07-31", resignation }));
	}
}
