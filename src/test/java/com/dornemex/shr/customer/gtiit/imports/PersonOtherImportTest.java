/*
 * Tests the full-time and part-time "other data" imports, which write a school name and graduation
 * date into a person's other-info record. The class setup creates one in-service employee type.
 * For each of the two import services it also creates an import template and a structure scheme: a
 * main 'person' node and a child node whose number is 'fullperson' or 'partperson'. The tests
 * create persons through FluctImportTest.person, run importSheet with column keys prefixed by the
 * child node number, and read the stored values back through school().
 */
package com.dornemex.shr.customer.gtiit.imports;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

public class PersonOtherImportTest extends HostTestSupport {
	/**
	 * Created once in schemes() and shared by every test for the persons they create.
	 */
	private static String employeeType, position;

	@BeforeClass
	public static void schemes() throws Exception {
		employeeType = id();
		position = id();
		sql("insert into T_HR_BDEmployeeType (FID, FNumber, FInService) values (?, ?, 1)", employeeType, employeeType);
		// Each key becomes the number of the child structure node, and the tests' column keys such
		// as "fullperson.school" use it as their prefix, so a key must stay paired with its
		// service.
		for (String key : new String[] { "fullperson", "partperson" }) {
			String service = key.equals("fullperson") ? PersonOtherFulltimeImport.class.getName() : PersonOtherParttimeImport.class.getName();
			String scheme = id(), person = id(), other = id();
			// Deleting earlier templates of the same service number leaves the template inserted
			// on the next line as the only one for that service.
			sql("delete from T_BS_ImportTemplate where FNumber = ?", service);
			sql("insert into T_BS_ImportTemplate (FID, FNumber, FSchemeNumber) values (?, ?, ?)", id(), service, scheme);
			// The main node 'person' has no parent; the child node carries the key and points at
			// the person node through FParentID.
			sql("insert into T_BC_StructureConfig (FID, FNumber, FSchemeNumber, FAlias_L2, FEntityName, FIsMain, FParentID) values"
					+ " (?, 'person', ?, 'Employee', 'com.dornemex.eas.basedata.person.app.Person', 1, null),"
					+ " (?, ?, ?, 'Other data', 'com.dornemex.eas.hr.emp.app.PersonOtherInfo', 0, ?)", person, scheme, other, key, scheme, person);
			// Links the child node to its parent by matching the parent's 'id' column to the
			// child's 'person' column.
			sql("insert into T_BC_StructureConfigFilterColumn (FID, FStructureConfigID, FParentColumn, FClientColumn) values (?, ?, 'id', 'person')",
					id(), other);
		}
	}

	private static String school(String number) throws Exception {
		// Joins school and graduation date with a space, e.g. "Uni A 2015-07-01"; the second
		// person in the full-time test, who got no record, yields null.
		return value("select o.CFSchool || ' ' || to_char(o.CFGraduation, 'yyyy-MM-dd') from T_HR_PersonOtherInfo o join T_BD_Person p"
				+ " on p.FID = o.FPersonID where p.FNumber = ?", number);
	}

	@Test
	public void fullTimeRowsUpdateThePersonsDataAndAFutureGraduationOrAnUnknownEmployeeIsRefused() throws Exception {
		// Two in-service persons; the third row uses number 99, which the test expects no person
		// to have.
		String first = FluctImportTest.person(employeeType, position, null), second = FluctImportTest.person(employeeType, position, null);
		String[] keys = { "person.number", "fullperson.graduation", "fullperson.school" };
		// Error rows count the header as row 1, so row 3 is the 2099 graduation and row 4 is
		// employee 99; only the first row imports.
		assertEquals("200 {\"imported\":1,\"refused\":2,\"errors\":[{\"row\":3,\"message\":\"The graduation time cannot be longer than the current time !\"},"
				+ "{\"row\":4,\"message\":\"The employee 99 does not exist\"}]}",
				importSheet(PersonOtherFulltimeImport.class.getName(), keys, new String[] { first, "2015-07-01", "Uni A" },
						new String[] { second, "2099-07-01", "Uni B" }, new String[] { "99", "2010-07-01", "Uni C" }));
		assertEquals("Uni A 2015-07-01", school(first));
		// The refused future graduation left the second person without an other-info record.
		assertEquals(null, school(second));
	}

	@Test
	public void partTimeRowsUpdateTheRecordAPersonHasAndTheBlankFlagClearsAField() throws Exception {
		String number = FluctImportTest.person(employeeType, position, null);
		String[] keys = { "person.number", "partperson.graduation", "partperson.school" };
		// This first import creates the record that the next import updates.
		importSheet(PersonOtherParttimeImport.class.getName(), keys, new String[] { number, "2015-07-01", "Uni A" });
		// Row 2 (2016, "Uni Z") updates the record and row 3 (2099) is refused.
		assertEquals("200 {\"imported\":1,\"refused\":1,\"errors\":[{\"row\":3,\"message\":\"The graduation time cannot be longer than the current time !\"}]}",
				importSheet(PersonOtherParttimeImport.class.getName(), keys, new String[] { number, "2016-07-01", "Uni Z" },
						new String[] { number, "2099-07-01", "Uni Y" }));
		assertEquals("Uni Z 2016-07-01", school(number));
		// A null graduation leaves the date as it was while "#BLANK#" clears the school, so the
		// check below reads "2016-07-01" followed by an empty coalesced school.
		importSheet(PersonOtherParttimeImport.class.getName(), keys, new String[] { number, null, "#BLANK#" });
		assertEquals("2016-07-01", value("select to_char(o.CFGraduation, 'yyyy-MM-dd') || coalesce(o.CFSchool, '') from T_HR_PersonOtherInfo o"
				+ " join T_BD_Person p on p.FID = o.FPersonID where p.FNumber = ?", number));
		// Three imports still leave one record, so repeat rows update it instead of adding one.
		assertEquals("1", value("select count(*) from T_HR_PersonOtherInfo o join T_BD_Person p on p.FID = o.FPersonID where p.FNumber = ?", number));
	}
}
