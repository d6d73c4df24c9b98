package com.dornemex.eas.custom.ats;

import com.dornemex.eas.framework.CoreBaseInfo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 假期单据同一天明细 (CT_ATS_AtsLeaveBillDetailSame): one day of a leave bill's entry, with the bill, the holiday
 * policy, the proposer, the day and the length taken on it.
 */
public class AtsLeaveBillDetailSameInfo extends CoreBaseInfo {
	/**
	 * Bill, policy and proposer are stored by id string, not as objects.
	 */
	public void setLeaveBill(String leaveBillId) {
		put("leaveBill", leaveBillId);
	}

	public void setPolicy(String policyId) {
		put("policy", policyId);
	}

	public void setProposer(String personId) {
		put("proposer", personId);
	}

	public void setLeaveDate(Date leaveDate) {
		put("leaveDate", leaveDate);
	}

	/**
	 * The key leaveLenght is the stored field name; changing it writes another field.
	 */
	public void setLeaveLenght(BigDecimal leaveLenght) {
		put("leaveLenght", leaveLenght);
	}
}
