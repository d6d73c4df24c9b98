// Stand-in for the platform's leave bill entry (table T_HR_ATS_LeaveBillEntry): the person, the holiday
// policy, the begin and end time and the length of the leave.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;

import java.math.BigDecimal;
import java.util.Date;

public class AtsLeaveBillEntryInfo extends CoreBaseInfo {
	public PersonInfo getPerson() {
		PersonInfo person = new PersonInfo();
		person.setId(BOSUuid.read(getString("personID")));
		return person;
	}

	public HolidayPolicyInfo getPolicy() {
		HolidayPolicyInfo policy = new HolidayPolicyInfo();
		policy.setId(BOSUuid.read(getString("policyID")));
		return policy;
	}

	public Date getBeginTime() {
		return getDate("beginTime");
	}

	public Date getEndTime() {
		return getDate("endTime");
	}

	public BigDecimal getLeaveLength() {
		return getBigDecimal("leaveLength");
	}
}
