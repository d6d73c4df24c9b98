/*
 * Salary package entry read by field key: getMonths gives the "months" date and getMoneys gives
 * the "moneys" amount.
 */
package com.dornemex.eas.custom.bill.salary;

import com.dornemex.eas.framework.CoreBaseInfo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 工资包分录：月份与金额
 */
public class SalaryBagEntryInfo extends CoreBaseInfo {
	public Date getMonths() {
		return getDate("months");
	}

	public BigDecimal getMoneys() {
		return getBigDecimal("moneys");
	}
}
