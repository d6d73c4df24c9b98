/*
 * Write-only payslip record: each setter stores its argument under a field key for the row.
 * Identity card, staff number and name describe the person. The calculation name and number, start
 * and end times, statistical year and month, accounting frequency and status, and the lock flag
 * describe the payroll run. The HR and admin organisations, the number and the create and update
 * stamps complete the row.
 */
package com.dornemex.eas.custom.salarytemplate;

import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.framework.CoreBaseInfo;

import java.sql.Timestamp;
import java.util.Date;

/**
 * 工资套打（工资单）：一人一个统计年月的工资项目
 */
public class WagesChromatographyInfo extends CoreBaseInfo {
	public void setIdcardno(String item) {
		put("idcardno", item);
	}

	public void setStaffno(String item) {
		put("staffno", item);
	}

	public void setPersonname(String item) {
		put("personname", item);
	}

	public void setCalculationName(String item) {
		put("calculationName", item);
	}

	public void setCalculationNumber(String item) {
		put("calculationNumber", item);
	}

	/**
	 * The lock flag is kept as a String, not a boolean.
	 */
	public void setIsitlocked(String item) {
		put("isitlocked", item);
	}

	public void setEndtime(Date item) {
		put("endtime", item);
	}

	public void setStarttime(Date item) {
		put("starttime", item);
	}

	/**
	 * Year and month are separate strings rather than one date.
	 */
	public void setStatisticalmonth(String item) {
		put("statisticalmonth", item);
	}

	public void setStatisticalyear(String item) {
		put("statisticalyear", item);
	}

	public void setAccountingfrequency(String item) {
		put("accountingfrequency", item);
	}

	public void setAccountingstatus(String item) {
		put("accountingstatus", item);
	}

	public void setHrOrgUnit(HROrgUnitInfo item) {
		put("hrOrgUnit", item);
	}

	public void setAdminOrg(AdminOrgUnitInfo item) {
		put("adminOrg", item);
	}

	public void setNumber(String item) {
		put("number", item);
	}

	public void setLastUpdateTime(Timestamp item) {
		put("lastUpdateTime", item);
	}

	public void setLastUpdateUser(UserInfo item) {
		put("lastUpdateUser", item);
	}

	public void setCreateTime(Timestamp item) {
		put("createTime", item);
	}

	public void setCreator(UserInfo item) {
		put("creator", item);
	}
}
