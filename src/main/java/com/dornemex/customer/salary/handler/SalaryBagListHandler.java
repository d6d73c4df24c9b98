/*
 * Reverses approval of salary packages selected on the list page. The comma-separated billIds
 * parameter becomes a quoted SQL in-list, and every matching bill is loaded and checked for state
 * 3. Only when all of them pass are they set back to state 0 in one update. A BOSException is
 * rethrown as a ShrWebBizException that carries its message.
 */
package com.dornemex.customer.salary.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.custom.bill.salary.SalaryBagCollection;
import com.dornemex.eas.custom.bill.salary.SalaryBagFactory;
import com.dornemex.eas.custom.bill.salary.SalaryBagInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class SalaryBagListHandler extends ListHandler{
	
	private static Logger logger = Logger.getLogger("com.dornemex.customer.salary.handler.SalaryBagListHandler");
	/**
	 * 工资包反审批
	 */
	public void againstApproveAction(HttpServletRequest request,HttpServletResponse response, ModelMap modelMap) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        
		String billIds = request.getParameter("billIds");
		logger.error("工资包ID字符串："+ billIds);
		// 单引号转义后再拼成 in 列表
		String billFormatter ="('" +  billIds.replace("'", "''").replaceAll(",", "','")+ "')"; 
		
		// Example: billIds a,b gives ('a','b'). The same list serves as this object filter and as
		// the update's filter below, so both cover the same ids.
		String sql = "where id in" + billFormatter;
		logger.error("工资包sql："+ sql);
		
		try {
			SalaryBagCollection salaryBagColl = SalaryBagFactory.getLocalInstance(ctx).getSalaryBagCollection(sql);
			logger.error("工资包集合："+ salaryBagColl);
			
			for(int i = 0;i<salaryBagColl.size();i++){
				SalaryBagInfo salaryBagInfo = salaryBagColl.get(i);
				HRBillStateEnum billState = salaryBagInfo.getBillState();
				logger.error("工资包单据状态："+ billState.getValue());
				
				// A single bill in any other state aborts the action before the update, so no bill
				// in the request is changed.
				if(billState.getValue() != 3){
					throw new ShrWebBizException("Only salary packages that have been approved can be de approved!");
				}
			}
			
			String updateSql = "update CT_SAL_SalaryBag set FBillState = '0' where fid in " + billFormatter; 
			System.out.print("工资包反审批SQL："+ updateSql);
			DbUtil.execute(ctx, updateSql);
		    
		} catch (BOSException e) {
			e.printStackTrace();
			throw new ShrWebBizException(e.getMessage());
		}
	}
}
