/*
 * Checks that the pay list grid shows a person once, with the compensation relation whose end date
 * is latest. person inserts a person with a history row, a compensation file under the list's HR
 * org, an open department, an assignment and one relation per end date given. relations reads
 * back, for one person number, the end dates carried by the grid's rows.
 */
package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dornemex.host.HostTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PaySalaryDynamicListHandlerTest extends HostTestSupport {
	private static final String HANDLER = PaySalaryDynamicListHandler.class.getName();
	private static final String VIEW = "com.dornemex.shr.customer.gtiit.app.PaySalary.list";
	private static final String PAY_ORG = "00000000-0000-0000-0000-000000000000CCE7AED4";

	/**
	 * A person in the pay list's org with an assignment in an open department and a compensation relation (in the
	 * default currency) ending at each date; gives the person's number.
	 */
	private static String person(String... relationEnds) throws Exception {
		String person = id(), number = id(), file = id(), assignment = id(), org = id();
		// The HR org is inserted on the first call only; later calls leave it as it is.
		sql("insert into T_ORG_HRO (FID) values (?) on conflict do nothing", PAY_ORG);
		sql("insert into T_BD_PersonHis (FID, FHistoryRelateID, FNumber, FEffDT, FLEffDT) values (?, ?, ?, '2000-01-01', '2199-12-31')", id(), person, number);
		sql("insert into T_HR_SPersonCmp (FID, FPersonID, FHROrgUnitID, FLEffectDate) values (?, ?, ?, '2199-12-31')", file, person, PAY_ORG);
		sql("insert into T_ORG_AdminHis (FID, FHistoryRelateID, FIsSealUp, FEffDT, FLEffDT) values (?, ?, 0, '2000-01-01', '2199-12-31')", id(), org);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAdminOrgID, FAssignType, FLEffDT) values (?, ?, ?, 1, '2199-12-31')", assignment, person, org);
		for (String end : relationEnds) {
			// Each relation id begins with its end date, then a dash and part of the person
			// number. This keeps the id unique per person and lets the first 10 characters give
			// the end date back.
			sql("insert into T_HR_SCmpEmpORelation (FID, FPersonID, FPersonCmpID, FEmpOrgRelationID, FUseDefault, FLEffectDate) values (?, ?, ?, ?, 1, ?)",
					end + "-" + number.substring(0, 8), person, file, assignment, java.sql.Date.valueOf(end));
		}
		return number;
	}

	/** The compensation relations that the grid shows for this person. */
	private static List<String> relations(JSONArray rows, String number) {
		List<String> relations = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			if (number.equals(rows.getJSONObject(i).getString("personNumber"))) {
				relations.add(rows.getJSONObject(i).getString("cmpEmpORelationId").substring(0, 10));
			}
		}
		return relations;
	}

	@Test
	public void aPersonWithTwoCompensationRelationsShowsOnlyTheOneInForceLongest() throws Exception {
		String twoRelations = person("2099-12-31", "2090-01-01"), oneRelation = person("2095-06-30");
		String answer = dynamic(HANDLER, "getGridData", "uipk", VIEW);
		// The message argument is the status itself, so a failure shows what came back.
		assertEquals(answer.substring(0, 3), "200", answer.substring(0, 3));
		// The JSON body starts after the three-digit status and a space.
		JSONArray rows = JSON.parseObject(answer.substring(4)).getJSONArray("rows");
		// Of the two relations, ending 2099-12-31 and 2090-01-01, only the later one is shown.
		assertEquals(List.of("2099-12-31"), relations(rows, twoRelations));
		assertEquals(List.of("2095-06-30"), relations(rows, oneRelation));
	}
}
