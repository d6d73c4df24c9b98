/*
 * Overrides the immediate add-person action of a calculation scheme. It reads the scheme's period
 * and calculation time. When isDel is 1 it clears the persons already calculated for that period,
 * keeping those that the tax facade would not release. It then calls the stored procedure
 * pp_jl_getsalarylist and reads the prepared rows back through getPersonData. Finally it adds them
 * to the scheme through CmpSchemePersonFacadeFactory. The procedure must run before the read, and
 * cleanup must come first so the fresh list is not deleted.
 */
package com.dornemex.shr.compensation.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.compensation.CalSchemeFactory;
import com.dornemex.shr.compensation.CalSchemeInfo;
import com.dornemex.shr.compensation.CmpSchemePersonFacadeFactory;
import com.dornemex.shr.compensation.CmpSchemePersonHasFacadeFactory;
import com.dornemex.shr.compensation.app.taxCal.TaxCalInitFacadeFactory;
import com.dornemex.shr.compensation.request.ParseRequestHelper;
import com.dornemex.shr.compensation.util.CmpStrUtil;
import com.dornemex.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class CmpPersonHasDynamicListHandlerExt extends CmpPersonHasDynamicListHandler{
	private Logger logger = Logger.getLogger(CmpPersonHasDynamicListHandlerExt.class);
	@Override
	public String immediateAddPersonAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, BOSException, EASBizException {
		logger.error("into immediateAddPersonAction...");
		Map<String,Object> res = new HashMap<String,Object>();
		Context ctx = SHRContext.getInstance().getContext();
		String permItemId = ParseRequestHelper.getRequestPermItemId(request);
		// The scheme id keys everything that follows: the scheme lookup, the cleanup query, the
		// procedure call and the temp-table read.
		String scalid = ParseRequestHelper.getParameterByRequest(request,"cmpschemeid").toString();
		logger.error("into immediateAddPersonAction...permItemId:"+permItemId+";scalid="+scalid);
		CalSchemeInfo calScheme = CalSchemeFactory.getRemoteInstance().getCalSchemeInfo(new ObjectUuidPK(scalid));
		int calschemeYear = calScheme.getPeriodYear();
		int calschemeMonth = calScheme.getPeriodMonth();
		String year = calschemeYear+"";
		String mouth = "";
		// The month is zero-padded to two characters: 3 becomes "03", while 11 stays "11". The
		// year and padded month are then passed on as strings.
		if(calschemeMonth<10){
			mouth = "0"+(calschemeMonth);
		}else{
			mouth = (calschemeMonth)+"";
		}
		// The default 2 is replaced at once by the scheme's own calculation time.
		int time = 2;
		time = calScheme.getCalTime();
		String isDel = (String)ParseRequestHelper.getParameterByRequest(request, "isDel");
		if(StringUtils.equals("1", isDel)){
			//传的值是1时删除该方案当期已存在的核算人员，否则不删除
			String hasCmpSql = "select fid from T_HR_SCmpCalTable where FCALSCHEMEID = ? and FPERIODYEAR = ? and FPERIODMONTH = ?  "
					+ "";
			// This query filters on the integer year and month, unlike the string forms passed to
			// the procedure later.
			IRowSet hasPersonData = DbUtil.executeQuery(ctx, hasCmpSql,
					new Object[] { scalid, Integer.valueOf(calschemeYear), Integer.valueOf(calschemeMonth) });
			if(hasPersonData!=null&&hasPersonData.size()>0){
				//需要清理以前的数据
				try {
					StringBuffer ids = new StringBuffer("");
					while(hasPersonData.next()){
						String hasPersonId =hasPersonData.getObject("fid").toString();
						ids.append("'"+hasPersonId+"',");
					}
					// The trailing comma is dropped to give 'id1','id2'. The size check above
					// ensures at least one row was found.
					String idStr =ids.substring(0, ids.length()-1);
					
					/**
					 * 如果有薪酬方案计算人员的反写清扣缴人员，不能删除。
					 */
					Map<String,Object> delTaxCalMap = (Map<String,Object>)TaxCalInitFacadeFactory.getLocalInstance(ctx).deleteTaxCalPerson(idStr);
					// Only ids reported back in succList are removed from the scheme. Ids that the
					// tax facade did not release stay in place.
					HashSet<String> succListSet = (HashSet<String>)delTaxCalMap.get("succList");
					List<String> succList = new ArrayList<String>(succListSet);
					
					UserInfo currentUserInfo = ContextUtil.getCurrentUserInfo(ctx);
					String personId = "";
					if(currentUserInfo.getPerson()!=null){
						personId = currentUserInfo.getPerson().getId().toString();
					}
					// When no id was released, no delete call is made at all.
					if(succList.size()>0)
						CmpSchemePersonHasFacadeFactory.getLocalInstance(ctx).delete(permItemId, CmpStrUtil.convertListToString(succList), scalid, false,ctx.getCaller().toString());
				} catch (SQLException e) {
					throw new BOSException(e.getMessage());
				}
			}
		}

		// The dialect prefix sends the call to the database unchanged. It takes the year, the
		// padded month, the calculation time and the scheme id in that order.
		String proSql = "/*dialect*/call pp_jl_getsalarylist (?,?,?,?);";
		logger.error("into immediateAddPersonAction...proSql:"+proSql);
		DbUtil.execute(ctx, proSql, new Object[] { year, mouth, Integer.valueOf(time), scalid });

		logger.error("into immediateAddPersonAction,after ...proSql:"+proSql);
		
		//调用存储过程后的页面数据
		IRowSet personData = getPersonData(ctx, year, mouth, time, scalid);
		// Each row becomes a map keyed by the field paths that addPerson reads. job.id is always
		// null and usedefault is always 1.
		List<Map> dataList = new ArrayList<Map>();
		if(personData!=null){
			try {
				while(personData.next()){
					Map<String,Object> personMap = new HashMap<String,Object>();
					personMap.put("person.id", personData.getObject("fpersonid"));//人员
					personMap.put("person.number", personData.getObject("fempnumber"));//人员编号
					personMap.put("person.name", personData.getObject("fempname"));//人员姓名
					personMap.put("emptype.id", personData.getObject("empType"));//员工类型
					personMap.put("job.id", null);//职务
					personMap.put("position.id", personData.getObject("fpositionid"));//岗位
					personMap.put("emporgrelation.id", personData.getObject("emporgrelation"));//员工雇佣关系
					personMap.put("adminorgunit.id", personData.getObject("fadminorgid"));//行政组织
					personMap.put("adminorgunit.longnumber", personData.getObject("adminNumber"));//行政组织的编码
					personMap.put("cmpemporelation.id", personData.getObject("cmpemporelation"));//发薪雇佣关系
					personMap.put("cmpemporelation.leffectdate", personData.getObject("cmpemporeleffedt"));//发薪失效日期
					personMap.put("cmpemporelation.usedefault", 1);//是否使用默认币别

					dataList.add(personMap);
				}
			} catch (SQLException e) {
				throw new BOSException(e.getMessage());
			}

		}
		// If the query returned null or no rows, an empty list is still passed here.
		CmpSchemePersonFacadeFactory.getLocalInstance(ctx).addPerson(permItemId, scalid, dataList);
		
		res.put("message", "执行成功");
		// The JSON reply is written through JSONUtils.SUCCESS, so the method returns null rather
		// than a view name.
		JSONUtils.SUCCESS(res);
		return null;
	}

	/**
	 * Reads the prepared persons for one scheme and period from JL_gzmd_temp. month must be in the
	 * same padded form used for the procedure, for example "03", or no rows match. time is not
	 * part of the filter.
	 */
	protected IRowSet getPersonData(Context ctx, String year, String month,
			int time, String scalid) throws BOSException {

        String sql = "select \n" +
                "empType,\n" +
                "emporgrelation,\n" +
                "adminNumber,\n" +
                "cmpemporelation,\n" +
                "cmpemporeleffedt,\n" +
                "fpersonid,\n" +
                "fempnumber,\n" +
                "fempname,\n" +
                "fadminorgid,\n" +
                "fpositionid,\n" +
                "fpositionname,\n" +
                "adminorgname,\n" +
                "displayname\n" +
                "from JL_gzmd_temp where pyear=? and pmonth=? and scalid=?";

		IRowSet result = null;
		try {
			System.out.println("-------------------------需要核算的人sql-------------------");
			System.out.println(sql);
			result =  DbUtil.executeQuery(ctx, sql, new Object[] { year, month, scalid });
		} catch (BOSException e) {
			throw new BOSException(e.getMessage());

		}
		return result;

	}
	
}
