/*
 * Checks the fluctuation handler's look-ups of a person's relation on a position and of a change
 * type by number, against rows inserted per test.
 */
package com.dornemex.shr.affair.web.handler.hrman;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;

import java.sql.Timestamp;

import org.junit.Test;

public class FluctuationBizBillHrManEditHandlerExTest extends HostTestSupport {
	private static final String HANDLER = FluctuationBizBillHrManEditHandlerEx.class.getName();

	/**
	 * Inserts one relation effective at midnight of the given day; the admin title is always Dean,
	 * and manager or category may be null.
	 */
	private static void relation(String person, String position, int assignType, String effective, String manager, String category,
			String wage) throws Exception {
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FPositionID, FAssignType, FLEffDT, CFLineManagerNameI, CFWorkerCategoryID,"
				+ " CFHourlywage, CFAdminTitle) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", id(), person, position, assignType,
				Timestamp.valueOf(effective + " 00:00:00"), manager, category, wage, "Dean");
	}

	@Test
	public void assignmentsAnswerTheLatestRelationOfTheirKind() throws Exception {
		String person = id(), position = id(), manager = id(), category = id();
		sql("insert into T_BD_Person (FID, FName_L1) values (?, ?)", manager, "Mary Boss");
		sql("insert into CT_MP_WorkerCategory (FID, FName_L1) values (?, ?)", category, "Staff");
		relation(person, position, 1, "2023-01-01", null, null, "10");
		relation(person, position, 1, "2024-01-01", manager, category, "20");
		relation(person, position, 0, "2024-02-01", manager, null, "5");
		// The answer comes from the later of the two assign type 1 rows (wage 20, not 10), with
		// the manager's and category's names joined in; the wage prints with ten decimals.
		assertEquals("200 {\"personTypeId\":\"" + category + "\",\"personTypeName\":\"Staff\",\"leaderName\":\"Mary Boss\",\"hourlywage\":\"20.0000000000\","
				+ "\"leaderId\":\"" + manager + "\",\"admint\":\"Dean\"}",
				dynamic(HANDLER, "getEmpOrgRelation", "personId", person, "positionId", position));
		// getPartEmpOrgRelation takes the assign type 0 row, which has no category, so the person
		// type keys are absent.
		assertEquals("200 {\"leaderName\":\"Mary Boss\",\"hourlywage\":\"5.0000000000\",\"leaderId\":\"" + manager + "\",\"admint\":\"Dean\"}",
				dynamic(HANDLER, "getPartEmpOrgRelation", "personId", person, "positionId", position));
		assertEquals("200 {}", dynamic(HANDLER, "getEmpOrgRelation", "personId", person, "positionId", id()));
	}

	@Test
	public void defaultChangeTypeIsTheReasonWithThatNumber() throws Exception {
		String reason = id(), number = id().substring(0, 8);
		sql("insert into T_HR_AffairActionReason (FID, FNumber, FName_L1, FName_L2) values (?, ?, ?, ?)", reason, number, "调动", "Transfer");
		// The name answered is FName_L1, not FName_L2.
		assertEquals("200 {\"changeTypeName\":\"调动\",\"changeTypeId\":\"" + reason + "\"}",
				dynamic(HANDLER, "getDefaultChangeType", "changeTypeNumber", number));
		// A number with a quote in it finds nothing and still answers 200.
		assertEquals("200 {}", dynamic(HANDLER, "getDefaultChangeType", "changeTypeNumber", "O'Hara"));
	}
}
