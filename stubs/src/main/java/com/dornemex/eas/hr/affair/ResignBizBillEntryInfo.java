// Stand-in for the platform's ResignBizBillEntry value (table T_HR_ResignBizBillEntry).
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import java.util.Date;

public class ResignBizBillEntryInfo extends AffairBizBillEntryInfo {
	public HROrgUnitInfo getHrOrgUnit() {
		return getRef("hrOrgUnit", HROrgUnitInfo::new);
	}

	public Date getLeftCompanyDate() {
		return getDate("leftCompanyDate");
	}

	public void setLeftCompanyDate(Date value) {
		put("leftCompanyDate", value);
	}

	public void setForbidUserDate(Date value) {
		put("forbidUserDate", value);
	}

	public void setEnterDate(Date value) {
		put("enterDate", value);
	}

	public void setBill(ResignBizBillInfo value) {
		setRef("bill", value);
	}
}
