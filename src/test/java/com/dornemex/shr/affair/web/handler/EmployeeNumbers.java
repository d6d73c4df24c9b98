package com.dornemex.shr.affair.web.handler;

import com.dornemex.host.Db;

import java.sql.Connection;
import java.sql.ResultSet;

/** Whether every employee number stored (persons, pre-entries, enrolment entries) is digits of one length. */
public final class EmployeeNumbers {
	private EmployeeNumbers() {
	}

	/** The next number counts as the text maximum plus one, which is the numeric one only for such numbers. */
	public static boolean comparable() throws Exception {
		try (Connection conn = Db.connect(); ResultSet rs = conn.createStatement().executeQuery("select count(distinct length(n)), "
				+ "count(*) filter (where n !~ '^[0-9]+$') from (select FNumber n from T_BD_Person union all select CFEmpNumber from T_HR_PreEntry"
				+ " union all select FEmpNumber from T_HR_EmpEnrollBizBillEntry) a where n is not null")) {
			rs.next();
			return rs.getInt(1) <= 1 && rs.getInt(2) == 0;
		}
	}
}
