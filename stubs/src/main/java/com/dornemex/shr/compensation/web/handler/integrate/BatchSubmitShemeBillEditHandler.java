// Stand-in for the platform's edit page of a batch submission bill (entity BatchSubmitShemeBill). Submitting
// first stores the posted bill with its entries, so that the checks before the submit find it stored.
package com.dornemex.shr.compensation.web.handler.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.EditHandler;
import com.dornemex.shr.compensation.web.handler.integrate.entry.BaseSubmitBillEntryGenerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class BatchSubmitShemeBillEditHandler extends EditHandler {
	@Override
	protected String getBizUnitName(HttpServletRequest request) throws SHRWebException {
		return "com.dornemex.shr.compensation.app.integrate.app.BatchSubmitShemeBill";
	}

	@Override
	public void submitAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		try {
			getBizInterface(request).save((CoreBaseInfo) request.getAttribute("dynamic_model"));
		} catch (BOSException | EASBizException e) {
			throw new SHRWebException(e);
		}
		super.submitAction(request, response, modelMap);
	}

	/** Whether the page edits the entries (its operateState is not VIEW), so their required items must be filled. */
	protected boolean isDynamicColmunRequired(HttpServletRequest request) throws SHRWebException {
		return !"VIEW".equalsIgnoreCase(request.getParameter("operateState"));
	}

	public BaseSubmitBillEntryGenerator getEntryGenerator() {
		return new BaseSubmitBillEntryGenerator();
	}
}
