// Stand-in for the platform's list handler of leave bills: the list's actions on the bills named by request
// parameter billId (ids separated by commas). submit hands each bill, with its entries, to the hook
// doBeforeSubmitForWF and then submits it; abortBill sets the bills aborted (a state that no query of the
// project counts); againstApprove sets approved bills back to saved.
package com.dornemex.shr.ats.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.ats.AtsLeaveBillFactory;
import com.dornemex.eas.hr.ats.IAtsLeaveBill;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class AtsLeaveBillListHandler extends ListHandler {
	private static final int ABORTED = -1;

	public void submitAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, EASBizException, BOSException {
		IAtsLeaveBill service = AtsLeaveBillFactory.getLocalInstance(SHRContext.getInstance().getContext());
		for (String billId : request.getParameter("billId").split(",")) {
			CoreBaseInfo bill = service.getValue(new ObjectUuidPK(billId));
			doBeforeSubmitForWF(request, response, bill);
			service.submit(bill);
		}
	}

	protected void doBeforeSubmitForWF(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) {
	}

	public void abortBillAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, EASBizException, BOSException {
		setBillState(request, ABORTED, null);
	}

	public void againstApproveAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		try {
			setBillState(request, HRBillStateEnum.SAVED.getValue(), HRBillStateEnum.AUDITEND.getValue());
		} catch (BOSException e) {
			throw new SHRWebException(e);
		}
	}

	/** Sets the state of the bills named by billId, of those in state from only when from is given. */
	private static void setBillState(HttpServletRequest request, int state, Integer from) throws BOSException {
		Context ctx = SHRContext.getInstance().getContext();
		for (String billId : request.getParameter("billId").split(",")) {
			DbUtil.execute(ctx, "update T_HR_ATS_LeaveBill set FBillState = ? where FID = ?" + (from == null ? "" : " and FBillState = ?"),
					from == null ? new Object[] { state, billId } : new Object[] { state, billId, from });
		}
	}
}
