/*
 * Serves AJAX lookups for the fluctuation bill edit page, and each action writes a JSON map
 * straight to the response. The two relation actions read personId and positionId from the request
 * and share getEmpOrgRelation, which differs between them only in the assignment type they pass
 * ("1" or "0"). The change-type action looks up an action reason by its number. All database work
 * runs under the context taken from SHRContext at call time. Failures are logged or printed rather
 * than rethrown, so the client receives an empty or partial map.
 */
package com.dornemex.shr.affair.web.handler.hrman;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.hr.base.AffairActionReasonCollection;
import com.dornemex.eas.hr.base.AffairActionReasonFactory;
import com.dornemex.eas.hr.base.AffairActionReasonInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.util.LocaleUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class FluctuationBizBillHrManEditHandlerEx extends FluctuationBizBillHrManEditHandler {

    private static Logger logger =
        Logger.getLogger("com.dornemex.shr.affair.web.handler.hrman.FluctuationBizBillHrManEditHandlerEx");
    
    
	/**
	 * 获取主要任职对应关系
	 * @throws SHRWebException
	 */
	public Map<String, Object> getEmpOrgRelationAction(HttpServletRequest request,
            HttpServletResponse response, ModelMap map) throws SHRWebException {
		// 人员id
		String personId = request.getParameter("personId");
		// 职位id
		String positionId = request.getParameter("positionId");
		
		logger.error("转正单获取主要任职参数，人员id:"+personId+",职位id："+positionId);
		// 获取对应的任职信息
		Map<String, Object> empOrgRelationMap = getEmpOrgRelation(personId, positionId,"1");
		logger.error("转正单获取主要任职相关字段："+empOrgRelationMap.toString());
		JSONUtils.writeJson(response, empOrgRelationMap);
		// The data reaches the client through writeJson, so the returned value carries nothing.
		return null;
	}
	
	/**
	 * 获取兼职对应关系
	 * @throws SHRWebException
	 */
	public Map<String, Object> getPartEmpOrgRelationAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap map) throws SHRWebException {
		// 人员id
		String personId = request.getParameter("personId");
		// 职位id
		String positionId = request.getParameter("positionId");
		
		logger.error("获取兼职参数，人员id:"+personId+",职位id："+positionId);
		// 获取对应的任职信息
		Map<String, Object> empOrgRelationMap = getEmpOrgRelation(personId, positionId,"0");
		logger.error("获取兼职相关字段："+empOrgRelationMap.toString());
		JSONUtils.writeJson(response, empOrgRelationMap);
		return null;
	}
	
    /**
     * 获取人员任职字段信息
     * @param personId   人员id
     * @param positionId 职位id
     * @param assignType 任职类型
     * @throws SHRWebException
     */
	public Map<String, Object> getEmpOrgRelation(String personId,String positionId,String assignType) throws SHRWebException{
		// Stays empty when no row matches or the query fails, so callers then write {} to the
		// response.
		Map<String,Object> result = new HashMap<String, Object>();
		Context ctx = SHRContext.getInstance().getContext();
		// 查询人员任职信息sql
		String selSql = "select top 1  b.fid as leaderId,b.FNAME_l1 as leaderName, \n"
				      + " c.fid as personTypeId,c.fname_l1 as personTypeName, \n"
				      + " d.fid as academicId,d.fname_l1 as academicName, \n"
				      + " f.fid as jobTwoId,f.fname_l1 as jobTwoName, \n"
				      + " a.CFHourlywage,a.CFAdmintitle \n"
				      + " from T_HR_EmpOrgRelation a \n"
				      + " left join t_bd_person  as b on a.CFLineManagerNameI = b.fid \n"
				      + " left join CT_MP_WorkerCategory as c on a.CFWorkercategoryID = c.fid \n"
				      + " left join CT_MP_AcademicTitle as d on a.CFAcademicTitleID = d.fid \n"
				      + " left join CT_HR_Job2 as f on a.CFJobsID = f.fid \n"
				      + " where a.fpersonid = ? and a.fassignType = ? \n"
				      + " and a.fpositionid = ? \n"
				      + " order by a.fleffdt desc" ;
		System.out.println("变动记录查询："+selSql);
		try {
			// Parameters bind in placeholder order: person, assignment type, position. The top 1
			// with order by fleffdt desc keeps only the most recently effective relation. Because
			// the joins are left joins, a missing line manager, worker category, academic title or
			// job gives a null id and name instead of dropping the row.
			IRowSet rs = DbUtil.executeQuery(ctx, selSql, new Object[] { personId, assignType, positionId });
			// Because of top 1 at most one row arrives, so each key is written once. The raw CF
			// columns are exposed under the shorter keys hourlywage and admint.
			while(rs.next()){
				result.put("leaderId", rs.getString("leaderId"));
				result.put("leaderName", rs.getString("leaderName"));
				result.put("personTypeId", rs.getString("personTypeId"));
				result.put("personTypeName", rs.getString("personTypeName"));
				result.put("academicId", rs.getString("academicId"));
				result.put("academicName", rs.getString("academicName"));
				result.put("jobTwoId", rs.getString("jobTwoId"));
				result.put("jobTwoName", rs.getString("jobTwoName"));
				result.put("hourlywage", rs.getString("CFHourlywage"));
				result.put("admint", rs.getString("CFAdmintitle"));
			}
		} catch (SQLException e) {
			// Both exception branches log and fall through, so the method returns whatever was
			// filled and callers serialize it unchanged.
			e.printStackTrace();
            logger.error("转正单获取主要任职相关字段错误："+e.getMessage());
		} catch (BOSException e) {
			e.printStackTrace();
            logger.error("转正单获取主要任职相关字段错误："+e.getMessage());
		}
		return result;
	}
    
    /**
     * 根据变动类型编码带出变动类型
     * @throws SHRWebException
     */
    public Map<String, Object> getDefaultChangeTypeAction(HttpServletRequest request, HttpServletResponse response, ModelMap map) throws SHRWebException{
    	
    	Map<String, Object> result = new HashMap<String, Object>();
    	Context ctx = SHRContext.getInstance().getContext();
    	// A missing parameter becomes the text "null" through String.valueOf below, so the filter
    	// then searches for the number 'null'.
    	String changeTypeNumber = request.getParameter("changeTypeNumber");
    	try {
			// 转义单引号，防止拼接过滤条件时被注入
			AffairActionReasonCollection affairActionReasonCollection = AffairActionReasonFactory.getLocalInstance(ctx).getAffairActionReasonCollection("where number = '"+String.valueOf(changeTypeNumber).replace("'", "''")+"'");
			// If several reasons share the number, only the first is used, and its name is read in
			// the l1 locale.
			if(affairActionReasonCollection != null && affairActionReasonCollection.size() > 0){
				AffairActionReasonInfo affairActionReasonInfo = affairActionReasonCollection.get(0);
				result.put("changeTypeId", affairActionReasonInfo.getId().toString());
				result.put("changeTypeName", affairActionReasonInfo.getName(LocaleUtils.locale_l1));
			}
		} catch (BOSException e) {
			// On failure the empty map is still written below, so the page receives {}.
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, result);
		return null;
	}
}
