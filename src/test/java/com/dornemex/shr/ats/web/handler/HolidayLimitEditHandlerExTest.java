/*
 * Checks getCarryLimit, which answers a limit's last carry-forward less its carry-forward when its
 * policy's holiday type is JQLX000001Y.
 */
package com.dornemex.shr.ats.web.handler;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;

import java.math.BigDecimal;

import org.junit.Test;

public class HolidayLimitEditHandlerExTest extends HostTestSupport {
	private static final String HANDLER = HolidayLimitEditHandlerEx.class.getName();

	/**
	 * Inserts a type, a policy on it and a limit on that policy; a null amount is stored as SQL
	 * null.
	 */
	private static String limit(String typeNumber, String lastCarry, String carry) throws Exception {
		String type = id(), policy = id(), limit = id();
		sql("insert into T_HR_ATS_HolidayType (FID, FNumber) values (?, ?)", type, typeNumber);
		sql("insert into T_HR_ATS_HolidayPolicy (FID, FHolidayTypeID) values (?, ?)", policy, type);
		sql("insert into T_HR_ATS_HolidayLimit (FID, FHolidayPolicyID, CFLastCarryForward, CFCarryForward) values (?, ?, ?, ?)",
				limit, policy, lastCarry == null ? null : new BigDecimal(lastCarry), carry == null ? null : new BigDecimal(carry));
		return limit;
	}

	@Test
	public void carryLimitIsLastCarryForwardLessCarryForward() throws Exception {
		String billId = limit("JQLX000001Y", "10.5", "3");
		// 10.5 − 3 = 7.5, printed with ten decimals.
		assertEquals("200 {\"carryLimit\":7.5000000000}", dynamic(HANDLER, "getCarryLimit", "billId", billId));
	}

	@Test
	public void missingAmountsCountAsZeroAndOtherTypesGiveZero() throws Exception {
		// A null last carry-forward counts as 0, giving 0 − 3 = -3.
		assertEquals("200 {\"carryLimit\":-3.0000000000}",
				dynamic(HANDLER, "getCarryLimit", "billId", limit("JQLX000001Y", null, "3")));
		// Any other type number answers a plain 0.
		assertEquals("200 {\"carryLimit\":0}", dynamic(HANDLER, "getCarryLimit", "billId", limit("JQLX000002Y", "10", "3")));
	}
}
