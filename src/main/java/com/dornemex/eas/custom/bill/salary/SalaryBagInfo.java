/*
 * Salary package header read by field key: total amount, start and end dates, source bill id, bill
 * state, and the entries held under "entrys".
 */
package com.dornemex.eas.custom.bill.salary;

import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 工资包
 */
public class SalaryBagInfo extends CoreBaseInfo {
	public BigDecimal getMoney() {
		return getBigDecimal("money");
	}

	public Date getStartDate() {
		return getDate("startDate");
	}

	public Date getEndDate() {
		return getDate("endDate");
	}

	public SalaryBagEntryCollection getEntrys() {
		// The cast matches the entry collection that SalaryBagFactory registers for "entrys".
		return (SalaryBagEntryCollection) get("entrys");
	}

	public HRBillStateEnum getBillState() {
		return HRBillStateEnum.getEnum(getInt("billState"));
	}

	public String getSourceBillId() {
		return getString("sourceBillId");
	}
}
