/*
 * Extends the compensation F7 handler and overrides getDefaultFilter, but returns the parent's
 * filter unchanged, so the filtering is the parent's.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.compensation.web.handler.integrate.CalSubmitCmpEmpORelationF7Handler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CalSubmitCmpEmpORelationF7HandlerEx extends CalSubmitCmpEmpORelationF7Handler{

	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.handler.CalSubmitCmpEmpORelationF7HandlerEx");
	
	@Override
	protected FilterInfo getDefaultFilter(HttpServletRequest request, HttpServletResponse response)
			throws SHRWebException {
		// Nothing is added to or removed from the parent's filter; whatever the superclass
		// returns, null included, is passed straight through.
		FilterInfo defaultFilter =super.getDefaultFilter(request, response);
		return defaultFilter;
	}
	
}
