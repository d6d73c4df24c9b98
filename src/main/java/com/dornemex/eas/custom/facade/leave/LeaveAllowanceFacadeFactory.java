/*
 * Gives a new LeaveAllowanceFacade bound to the caller's context on every call.
 */
package com.dornemex.eas.custom.facade.leave;

import com.dornemex.bos.Context;

public class LeaveAllowanceFacadeFactory {
	public static ILeaveAllowanceFacade getLocalInstance(Context ctx) {
		return new LeaveAllowanceFacade(ctx);
	}
}
