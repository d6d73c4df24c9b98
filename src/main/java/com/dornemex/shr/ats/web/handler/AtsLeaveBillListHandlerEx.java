/*
 * Extends the leave-bill list handler so that the rows held through AtsLeaveBillOperationUtil
 * follow the bill through workflow submit, abort and reverse approval. Each method first calls the
 * inherited behavior. The workflow-submit step reloads the bill by id, and for each bill found it
 * deletes and then saves that bill's rows. Abort and reverse approval only delete rows, for the
 * comma-separated ids in the billId parameter.
 */
package com.dornemex.shr.ats.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.ats.AtsLeaveBillCollection;
import com.dornemex.eas.hr.ats.AtsLeaveBillFactory;
import com.dornemex.eas.hr.ats.AtsLeaveBillInfo;
import com.dornemex.shr.ats.web.handler.util.AtsLeaveBillOperationUtil;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class AtsLeaveBillListHandlerEx extends AtsLeaveBillListHandler{
	
	/**
	 * log4j logger, looked up by the class's full name given as a string.
	 */
	private static Logger logger = Logger.getLogger("com.dornemex.shr.ats.web.handler.AtsLeaveBillListHandlerEx");
	
	/**
	 * 提交前写入数据
	 * <p>
	 * 
	 * @param request
	 * @param response
	 * @param model
	 */
	protected void doBeforeSubmitForWF(HttpServletRequest request,HttpServletResponse response, CoreBaseInfo model) {
		logger.info("AtsLeaveBillListHandlerEx.....doBeforeSubmitForWF...start");
		// Only the model's id is used below; the rows are saved from the bill read back through
		// AtsLeaveBillFactory, not from the model passed in.
		super.doBeforeSubmitForWF(request, response, model);
		try{
			Context ctx = SHRContext.getInstance().getContext();
			
			AtsLeaveBillInfo info = (AtsLeaveBillInfo) model;
			
			// The filter matches on the bill's id. When nothing comes back, no rows are deleted or
			// saved.
			AtsLeaveBillCollection atsCollection = AtsLeaveBillFactory.getLocalInstance(ctx).getAtsLeaveBillCollection(" where id='"+info.getId().toString()+"'");
			if (atsCollection != null && atsCollection.size() > 0 ) {
				for (int i = 0; i < atsCollection.size(); i++) {
					AtsLeaveBillInfo atsLeaveBillInfo = atsCollection.get(i);
					logger.info("AtsLeaveBillListHandlerEx.....number..." + atsLeaveBillInfo.getNumber());
					logger.info("AtsLeaveBillListHandlerEx.....BillID..." + atsLeaveBillInfo.getId().toString());
					StringBuilder billFormatter=new StringBuilder("('") ;
					billFormatter.append(atsLeaveBillInfo.getId().toString()).append("')");
					// Delete runs before save, so the save acts as a replace for this bill's id.
					AtsLeaveBillOperationUtil.deleteInfo(ctx, billFormatter.toString());
					AtsLeaveBillOperationUtil.saveInfo(ctx,atsLeaveBillInfo);
				}
			}
			
			logger.info("AtsLeaveBillListHandlerEx.....doBeforeSubmitForWF...end");
		}catch(Exception e){
			// The method declares no checked exceptions, so failures are logged and rethrown
			// wrapped in a RuntimeException that keeps the original cause.
			logger.error("AtsLeaveBillListHandlerEx.....doBeforeSubmitForWF...error", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 作废
	 * 
	 * 
	 * @param request
	 * @param response
	 * @param modelMap
	 * @throws SHRWebException
	 * @throws EASBizException
	 * @throws BOSException
	 */
	public void abortBillAction( HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException, EASBizException, BOSException{
		logger.info("AtsLeaveBillListHandlerEx.....abortBillAction...start");
		// The inherited abort runs first; if it throws, the custom rows are not deleted.
		super.abortBillAction(request, response, modelMap);
		Context ctx = SHRContext.getInstance().getContext();
		String  billIdStr  = request.getParameter("billId");
		if( StringUtils.isNotBlank(billIdStr)){
			StringBuilder billFormatter=new StringBuilder("('") ;
			// Single quotes in the ids are doubled and each comma becomes quote-comma-quote. So
			// billId a,b gives ('a','b'), and a single id x gives ('x'). A blank billId skips the
			// delete.
			billFormatter.append(billIdStr.replace("'", "''").replaceAll(",", "','")).append("')");
			AtsLeaveBillOperationUtil.deleteInfo(ctx, billFormatter.toString());
		}
		logger.info("AtsLeaveBillListHandlerEx.....abortBillAction...start");
	}
	
	/**
	 * 反审批
	 * 
	 * 
	 * @param request
	 * @param response
	 * @param modelMap
	 * @throws SHRWebException
	 */
	public void againstApproveAction( HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException{
		logger.info("AtsLeaveBillListHandlerEx.....againstApproveAction...start");
		super.againstApproveAction(request, response, modelMap);
		String  billIdStr  = request.getParameter("billId");
		Context ctx = SHRContext.getInstance().getContext();
		if( StringUtils.isNotBlank(billIdStr)){
			StringBuilder billFormatter=new StringBuilder("('") ;
			// Builds the id list the same way as abortBillAction. The rows are deleted after the
			// inherited reverse approval, and nothing is saved back here.
			billFormatter.append(billIdStr.replace("'", "''").replaceAll(",", "','")).append("')");
			AtsLeaveBillOperationUtil.deleteInfo(ctx, billFormatter.toString());
		}
	}
	
}
