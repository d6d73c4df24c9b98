// Part of the platform's stand-in: what the transfer and resignation bills share (their header's applier,
// date, state, number, HR and admin org, and extended properties).
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import java.util.Date;

public abstract class AffairBizBillInfo extends CoreBaseInfo {
	public void setApplier(PersonInfo value) {
		setRef("applier", value);
	}

	public void setApplyDate(Date value) {
		put("applyDate", value);
	}

	public void setBillState(HRBillStateEnum value) {
		put("billState", value);
	}

	public void setNumber(String value) {
		put("number", value);
	}

	public void setHrOrgUnit(HROrgUnitInfo value) {
		setRef("hrOrgUnit", value);
	}

	public void setAdminOrg(AdminOrgUnitInfo value) {
		setRef("adminOrg", value);
	}

	/** An extended property rides along with the bill (as a property of its own name). */
	public void setExtendedProperty(String key, String value) {
		put(key, value);
	}
}
