/*
 * Extends the leave-bill edit handler with JSON lookup actions and a step that runs after submit.
 * Three actions load a holiday policy or holiday type by the id in the request. They write back
 * either the loaded object or the policy's leave unit. Another action runs SQL to find a person's
 * current worker category number. afterSubmit runs the inherited submit handling first. It then
 * deletes the bill's rows held through AtsLeaveBillOperationUtil by bill id and saves the
 * submitted bill again. Each action gets its Context from SHRContext on every call, and the
 * handler keeps no state of its own.
 */
package com.dornemex.shr.ats.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.ats.AtsLeaveBillInfo;
import com.dornemex.eas.hr.ats.HolidayPolicyFactory;
import com.dornemex.eas.hr.ats.HolidayPolicyInfo;
import com.dornemex.eas.hr.ats.HolidayTypeFactory;
import com.dornemex.eas.hr.ats.HolidayTypeInfo;
import com.dornemex.eas.hr.ats.HolidayTypeUnitEnum;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.ats.web.handler.util.AtsLeaveBillOperationUtil;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ui.ModelMap;

public class AtsLeaveBillEditHandlerEx extends AtsLeaveBillEditHandler{
	
	/**
	 * SLF4J logger, used only by afterSubmit for its start, bill number and id, end and error
	 * entries.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AtsLeaveBillEditHandlerEx.class);
	
	/**
	 * 获取当前休假类型休假信息  针对休假关系和转入休假关系，主要是休假单位（类型）
	 * 
	 * @param request
	 * @param response
	 * @param modelMap
	 * @throws EASBizException
	 * @throws BOSException
	 * @throws SHRWebException
	 */
	public void getLeaveDataAction( HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws EASBizException, BOSException, SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		String policyId = request.getParameter("policyId");
		
		HolidayPolicyInfo policyInfo = HolidayPolicyFactory.getLocalInstance(ctx).getHolidayPolicyInfo(new ObjectUuidPK(policyId));
		
		// Stays null when the policy is not found or has no holiday type, and that null is what
		// gets written to the response.
		HolidayTypeInfo holidayInfo = null;
		if(policyInfo != null){
			if (policyInfo.getHolidayType() != null ) {
				// The policy's holiday type reference is used only for its id; the full type is
				// then loaded separately by that id.
				String holidayTypeId = policyInfo.getHolidayType().getId().toString();
				holidayInfo = HolidayTypeFactory.getLocalInstance(ctx).getHolidayTypeInfo(new ObjectUuidPK(holidayTypeId));
			}
		}
		
		JSONUtils.writeJson(response, holidayInfo);
	}
	
	/**
	 * 获取当前休假关系休假单位
	 * 
	 * @param request
	 * @param response
	 * @param modelMap
	 * @throws EASBizException
	 * @throws BOSException
	 * @throws SHRWebException
	 */
	public void getLeaveUnitAction( HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws EASBizException, BOSException, SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		String policyId = request.getParameter("policyId");
		HolidayPolicyInfo policyInfo = HolidayPolicyFactory.getLocalInstance(ctx).getHolidayPolicyInfo(new ObjectUuidPK(policyId));
		// The unit is read from the policy itself, not from its holiday type. The enum's value
		// goes into the model map under leaveUnit, and the whole map is written.
		HolidayTypeUnitEnum unit = policyInfo.getUnit();
		modelMap.put("leaveUnit", unit.getValue());
		JSONUtils.writeJson(response, modelMap);
	}
	
	/**
	 * 获取当前休假类型信息
	 * 
	 * @param request
	 * @param response
	 * @param modelMap
	 * @throws EASBizException
	 * @throws BOSException
	 * @throws SHRWebException
	 */
	public void getLeaveDataByTypeAction( HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws EASBizException, BOSException, SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		// Despite the parameter name, this value is used directly as a holiday type id.
		String holidayTypeId = request.getParameter("policyId");
		System.out.print("获取假期信息(根据假期类型)：" + holidayTypeId);
		HolidayTypeInfo holidayInfo = HolidayTypeFactory.getLocalInstance(ctx).getHolidayTypeInfo(new ObjectUuidPK(holidayTypeId));
		JSONUtils.writeJson(response, holidayInfo);
	}
	
	/**
	 * 获取当前人员的员工类别
	 * 
	 * @param request
	 * @param response
	 * @param modelMap
	 * @throws BOSException
	 * @throws SQLException
	 * @throws SHRWebException
	 * @throws EASBizException
	 */
	public void customerCheckParamAction( HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws BOSException, SQLException, SHRWebException, EASBizException{
		Context ctx = SHRContext.getInstance().getContext();
		//根据人员id查询员工类别 
		String personId = request.getParameter("personId");
		Map<String,String> returnMap = new HashMap<String,String>();
		StringBuilder personSql=new StringBuilder();
		// Derived table b takes, for each person, the latest FEFFDT among org relations with
		// fassignType '1'. Joining back to T_HR_EmpOrgRelation on person and that date gives the
		// current worker category id, and its fnumber comes from CT_MP_WorkerCategory. The left
		// joins keep the person row, so fnumber can be null.
		personSql.append("SELECT e.fnumber FROM T_BD_Person a");
		personSql.append(" left join (select b.fpersonid,c.CFWorkercategoryID from");
		personSql.append(" (SELECT FPERSONID,max(FEFFDT) as maxDate FROM T_HR_EmpOrgRelation where fassignType = '1' group by FPERSONID) b");
		personSql.append(" left join T_HR_EmpOrgRelation c on b.fpersonid = c.fpersonid and b.maxdate=c.FEFFDT and c.fassignType = '1') d on a.fid=d.fpersonid");
		personSql.append(" left join CT_MP_WorkerCategory e on e.fid=d.CFWorkercategoryID where a.fid=?");
		System.out.print("员工类别查询：" + personSql.toString());
		// String.valueOf turns a missing personId into the text "null", and the query runs with
		// that as the id.
		IRowSet rs = DbUtil.executeQuery(ctx,personSql.toString(), new Object[] { String.valueOf(personId) });
		// Only the first row is read, so if two relations share the latest date, row order decides
		// which one is used. With no row, personType is left out and an empty map is written.
		if( rs.next() ){
			returnMap.put( "personType", rs.getString("fnumber") );
		}
		JSONUtils.writeJson(response, returnMap);
	}
	
	/**
	 * 提交后插入自定义表数据
	 * <p>
	 * 覆盖此方法实现插入数据
	 * @param request
	 * @param response
	 * @param model 业务对象
	 * @throws SHRWebException
	 */
	protected void afterSubmit(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException{
		logger.info("AtsLeaveBillEditHandlerEx.....afterSubmit...start");
		// Inherited submit handling runs first, so the custom rows are written only if it returns
		// without throwing.
		super.afterSubmit(request, response, model);
		
		try {
			Context ctx = SHRContext.getInstance().getContext();
			AtsLeaveBillInfo info = (AtsLeaveBillInfo) model;
			logger.info("AtsLeaveBillEditHandlerEx.....number...{}",info.getNumber());
			logger.info("AtsLeaveBillEditHandlerEx.....BillID...{}",info.getId());
			
			if( info.getId() != null ){
				// deleteInfo takes a parenthesized list of quoted ids, here a single one: id abc
				// becomes ('abc'). Deleting by id before saveInfo makes the save act as a replace
				// for that bill. A bill with no id skips the delete and is only saved.
				StringBuilder billFormatter=new StringBuilder("('") ;
				billFormatter.append(info.getId().toString()).append("')");
				AtsLeaveBillOperationUtil.deleteInfo(ctx, billFormatter.toString());
			}
			AtsLeaveBillOperationUtil.saveInfo(ctx,info);
			logger.info("AtsLeaveBillEditHandlerEx.....afterSubmit...end");
		} catch (Exception e) {
			logger.error("AtsLeaveBillEditHandlerEx.....afterSubmit...error", e);
			throw new SHRWebException(e.getMessage());
		}
	}
}
