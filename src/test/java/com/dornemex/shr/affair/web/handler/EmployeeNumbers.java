package com.dornemex.shr.affair.web.handler;

import com.dornemex.host.Db;

import java.sql.Connection;
import java.sql.Statement;

/** The employee numbers stored (persons, pre-entries, enrolment entries), as the next-number tests need them. */
public final class EmployeeNumbers {
	private EmployeeNumbers() {
	}

	/**
	 * The next number is the text maximum plus one (EmployeeUtil), the numeric one only where every number has five
	 * digits, as the customer's have: numbers left by other tests that are not such are set aside.
	 */
	public static void setAside() throws Exception {
		try (Connection conn = Db.connect(); Statement st = conn.createStatement()) {
			// !~ is PostgreSQL's regex non-match. Null numbers stay as they are, since the
			// comparison gives null for them. The numbers cleared here stay cleared for every
			// later test on the same database.
			st.execute("update T_BD_Person set FNumber = null where FNumber !~ '^[0-9]{5}$'");
			st.execute("update T_HR_PreEntry set CFEmpNumber = null where CFEmpNumber !~ '^[0-9]{5}$'");
			st.execute("update T_HR_EmpEnrollBizBillEntry set FEmpNumber = null where FEmpNumber !~ '^[0-9]{5}$'");
		}
	}
}
