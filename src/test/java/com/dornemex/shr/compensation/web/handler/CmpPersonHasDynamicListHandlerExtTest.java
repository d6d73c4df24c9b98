/*
 * Checks the handler's immediateAddPerson action, which refills a calculation scheme's rows in
 * T_HR_SCmpCalTable for the scheme's year and month. Each test runs as a freshly inserted user:
 * the user's number goes into the shr.user property before the test and is cleared after it. The
 * helpers insert a scheme, a person with an assignment and a compensation relation valid over a
 * date range, and calculation rows. persons reads back a scheme's person ids, so each test can
 * check which persons were kept, added or dropped, and that none appears twice.
 */
package com.dornemex.shr.compensation.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CmpPersonHasDynamicListHandlerExtTest extends HostTestSupport {
	/**
	 * Every dynamic call addresses the handler by its class name.
	 */
	private static final String HANDLER = CmpPersonHasDynamicListHandlerExt.class.getName();

	@Before
	public void currentUser() throws Exception {
		String number = id();
		sql("insert into T_PM_User (FID, FNumber, FName_L2) values (?, ?, 'Payroll clerk')", id(), number);
		System.setProperty("shr.user", number);
	}

	@After
	public void defaultUser() {
		System.clearProperty("shr.user");
	}

	private static String scheme(int year, int month) throws Exception {
		String scheme = id();
		sql("insert into T_HR_SCalScheme (FID, FPeriodYear, FPeriodMonth, FCalTime) values (?, ?, ?, 1)", scheme, year, month);
		return scheme;
	}

	/** A person with an assignment and a compensation relation in force from..to; gives the person's id. */
	private static String person(String from, String to) throws Exception {
		String person = id(), org = id(), assignment = id();
		// The org's long number is its own id, and the person's number on the next line is the
		// person id.
		sql("insert into T_ORG_Admin (FID, FName_L2, FLongNumber) values (?, 'Finance', ?)", org, org);
		sql("insert into T_BD_Person (FID, FNumber, FName_L2) values (?, ?, 'Payee')", person, person);
		sql("insert into T_HR_EmpOrgRelation (FID, FPersonID, FAdminOrgID, FAssignType) values (?, ?, ?, 1)", assignment, person, org);
		// Date.valueOf needs yyyy-mm-dd text and throws IllegalArgumentException on any other
		// form.
		sql("insert into T_HR_SCmpEmpORelation (FID, FPersonID, FEmpOrgRelationID, FEffectDate, FLEffectDate) values (?, ?, ?, ?, ?)",
				id(), person, assignment, java.sql.Date.valueOf(from), java.sql.Date.valueOf(to));
		return person;
	}

	/** A calculation row of the scheme for this person; gives its id. */
	private static String calculated(String scheme, String person, int year, int month) throws Exception {
		String row = id();
		sql("insert into T_HR_SCmpCalTable (FID, FCalSchemeID, FPersonID, FPeriodYear, FPeriodMonth) values (?, ?, ?, ?, ?)", row, scheme, person, year, month);
		return row;
	}

	private static List<String> persons(String scheme) throws Exception {
		List<String> persons = new ArrayList<>();
		try (Connection conn = Db.connect();
				PreparedStatement ps = conn.prepareStatement("select FPersonID from T_HR_SCmpCalTable where FCalSchemeID = ? order by FPersonID")) {
			ps.setString(1, scheme);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				persons.add(rs.getString(1));
			}
		}
		return persons;
	}

	@Test
	public void theSchemesPersonsForItsPeriodAreReplacedByThoseWhoseRelationIsInForce() throws Exception {
		// before is an id with no person or relation behind it, so only its existing row ties it
		// to the scheme.
		String scheme = scheme(2031, 5), before = id();
		calculated(scheme, before, 2031, 5);
		// May 2031 is the scheme's period. inForce's relation starts on 20 May, inside that
		// period, while ended's relation stopped on 30 April, before it.
		String inForce = person("2031-05-20", "2099-12-31"), ended = person("2030-01-01", "2031-04-30");
		// With isDel 1 the old rows go and the rows are rebuilt. The answer, message text
		// included, is compared exactly.
		assertEquals("200 {\"message\":\"执行成功\"}", dynamic(HANDLER, "immediateAddPerson", "cmpschemeid", scheme, "isDel", "1"));
		List<String> persons = persons(scheme);
		assertTrue(persons.toString(), persons.contains(inForce));
		assertTrue(persons.toString(), !persons.contains(before) && !persons.contains(ended));
		// If any person were added twice, the list's size would differ from its distinct count.
		assertEquals(persons.size(), persons.stream().distinct().count());
	}

	@Test
	public void withoutIsDelAndForRowsTheTaxCalculationHoldsThePersonsStayAndNoneIsAddedTwice() throws Exception {
		// Both schemes share May 2032, which lies inside the relation of person.
		String kept = scheme(2032, 5), held = scheme(2032, 5);
		String person = person("2032-01-01", "2032-12-31"), other = id();
		calculated(kept, person, 2032, 5);
		calculated(kept, other, 2032, 5);
		// In held, other's row gets a tax calculation record in state 1, and the test expects that
		// record to keep the row even with isDel 1.
		sql("insert into T_HR_STaxCalPerson (FID, FCmpCalTableID, FState) values (?, ?, 1)", id(), calculated(held, other, 2032, 5));
		// With isDel 0 the existing rows of kept stay, including other, who has no relation.
		// person already has a row here and must not be added again.
		assertEquals("200 {\"message\":\"执行成功\"}", dynamic(HANDLER, "immediateAddPerson", "cmpschemeid", kept, "isDel", "0"));
		assertEquals("200 {\"message\":\"执行成功\"}", dynamic(HANDLER, "immediateAddPerson", "cmpschemeid", held, "isDel", "1"));
		for (String scheme : new String[] { kept, held }) {
			List<String> persons = persons(scheme);
			assertTrue(persons.toString(), persons.contains(person) && persons.contains(other));
			assertEquals(persons.size(), persons.stream().distinct().count());
		}
	}
}
