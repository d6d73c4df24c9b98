package com.dornemex.eas.custom.facade.leave;

import com.dornemex.bos.BOSException;

/**
 * Generates annual-leave limits; obtain it through LeaveAllowanceFacadeFactory.
 */
public interface ILeaveAllowanceFacade {
	/**
	 * Creates the year's annual-leave limits for the staff who hold an annual-leave policy.
	 * @param year the year of the new limits
	 * @param holidayPolicyId only this policy's holders, or null for every annual-leave policy
	 */
	void createAnnualLeave(int year, String holidayPolicyId) throws BOSException;
}
