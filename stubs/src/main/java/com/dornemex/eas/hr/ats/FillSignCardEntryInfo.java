// Stand-in for the platform's entry of a fill-sign card: one person's forgotten clock-in on one day.
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;

import java.util.Date;

public class FillSignCardEntryInfo extends CoreBaseInfo {
	public PersonInfo getPerson() {
		return (PersonInfo) get("person");
	}

	public Date getAttendDate() {
		return getDate("attendDate");
	}

	public FillSignReasonInfo getReason() {
		return (FillSignReasonInfo) get("reason");
	}
}
