package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

public class OverTimeBillTest extends HostTestSupport {
	private static final String SINGLE = AtsOverTimeBillEditHandlerEx.class.getName();
	static final String WEEKDAY = "rBy0u1YgQ9C1OxcM85mxyY6C/nU=", WEEKEND = "zr+ur5D4RA+2bdVZ2VPqp46C/nU=", HOLIDAY = "sRWUOt7sRpOY0TCo6NMqGY6C/nU=";

	/** The overtime types with the record ids that the code names, as the production data has them. */
	@BeforeClass
	public static void types() throws Exception {
		sql("insert into T_HR_ATS_OverTimeType (FID, FNumber, FName_L1) values (?, '001', 'Weekday'), (?, '002', 'Weekend'), (?, '003', 'Holiday') "
				+ "on conflict do nothing", WEEKDAY, WEEKEND, HOLIDAY);
	}

	static String type(String id, String text) {
		return "200 {\"otTypeValue\":\"" + id + "\",\"otTypeText\":\"" + text + "\"}";
	}

	static void holiday(int state, String from, String to, int multiple) throws Exception {
		String group = id();
		sql("insert into T_HR_ATS_LegalHoliday (FID, FState) values (?, ?)", group, state);
		sql("insert into T_HR_ATS_LegalHolidayItem (FID, FGroupID, FStartDate, FEndDate, CFWorkMultiple) values (?, ?, ?, ?, ?)",
				id(), group, from, to, multiple);
	}

	@Test
	public void workMultipleGivesTheTypeOfAnEnabledHolidayItem() throws Exception {
		holiday(1, "2031-10-01", "2031-10-03", 3);
		holiday(1, "2031-10-11", "2031-10-11", 1);
		holiday(0, "2031-10-20", "2031-10-20", 3);
		assertEquals(type(HOLIDAY, "Holiday"), dynamic(SINGLE, "workMultiple", "otDate", "2031-10-02"));
		assertEquals(type(WEEKDAY, "Weekday"), dynamic(SINGLE, "workMultiple", "otDate", "2031-10-11"));
		assertEquals("200 {}", dynamic(SINGLE, "workMultiple", "otDate", "2031-10-20"));
	}

	@Test
	public void jobTypeGivesWeekendOnSaturdayAndSundayOnly() throws Exception {
		assertEquals(type(WEEKEND, "Weekend"), dynamic(SINGLE, "jobType", "otDate", "2031-10-04"));
		assertEquals(type(WEEKEND, "Weekend"), dynamic(SINGLE, "jobType", "otDate", "2031-10-05"));
		assertEquals(type(WEEKDAY, "Weekday"), dynamic(SINGLE, "jobType", "otDate", "2031-10-06"));
	}
}
