// Stand-in for the platform's list of batch submission bills: submitting the selected bills (billId, ids
// separated by commas) loads each with its entries, runs beforeSubmit on it and submits it.
package com.dornemex.shr.compensation.web.handler.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillFactory;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillInfo;
import com.dornemex.shr.compensation.app.integrate.IBatchSubmitShemeBill;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class BatchSubmitShemeBillListHandler extends ListHandler {
	public void submitAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		IBatchSubmitShemeBill service = BatchSubmitShemeBillFactory.getLocalInstance(SHRContext.getInstance().getContext());
		try {
			for (String id : request.getParameter("billId").split(",")) {
				BatchSubmitShemeBillInfo bill = service.getBatchSubmitShemeBillInfo(new ObjectUuidPK(id.trim()));
				beforeSubmit(request, response, bill);
				service.submit(bill);
			}
		} catch (BOSException | EASBizException e) {
			throw new SHRWebException(e);
		}
	}

	protected void beforeSubmit(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
	}
}
