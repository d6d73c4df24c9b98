// Stand-in for the platform's entry of an overtime bill: one person's overtime on one day.
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;

import java.math.BigDecimal;
import java.util.Date;

public class AtsOverTimeBillEntryInfo extends CoreBaseInfo {
	public PersonInfo getPerson() {
		return (PersonInfo) get("person");
	}

	public OverTimeTypeInfo getOtType() {
		return (OverTimeTypeInfo) get("otType");
	}

	public OverTimeCompensInfo getOtCompens() {
		return (OverTimeCompensInfo) get("otCompens");
	}

	public Date getOtDate() {
		return getDate("otDate");
	}

	public Date getStartTime() {
		return getDate("startTime");
	}

	public Date getEndTime() {
		return getDate("endTime");
	}

	public BigDecimal getApplyOTTime() {
		return getBigDecimal("applyOTTime");
	}
}
