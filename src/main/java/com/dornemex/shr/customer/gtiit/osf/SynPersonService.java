/*
 * Collects employee records for an HR integration call and returns them in a JSON envelope.
 * process first gathers person ids from approved enrollment, fluctuation, resignation and
 * pre-entry bills and from recently updated persons within a date window. When a person number is
 * given, that number alone selects the ids instead. It then runs one large join over those ids and
 * maps each row into a JSON object with fixed keys, using stringDateFormat for dates. Success
 * returns a JSONObject with code "1"; any exception in the query phase returns the JSON text of an
 * envelope with code "0".
 */
package com.dornemex.shr.customer.gtiit.osf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.bsf.service.app.IHRMsfService;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 提供给OSF调用，获取当天或者指定范围的员工信息
 */
public class SynPersonService  implements IHRMsfService{

	//日志
	private static Logger logger =Logger.getLogger("com.dornemex.shr.customer.gtiit.osf.SynPersonService");
	
	/**
	 * The map values are cast to String before the try block, so a non-String parameter throws
	 * ClassCastException out of this method instead of producing the failure envelope.
	 */
	public Object process(Context ctx,Map map) throws EASBizException, BOSException {
		logger.error("进入获取员工信息接口");
		//日期转换格式
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		//获取参数：开始时间，截止时间，工号
		String startDate = (String) map.get("startDate");
		String endDate = (String) map.get("endDate");
		String personNumber = (String) map.get("personNumber");
		logger.error("获取员工信息接口参数-开始日期："+startDate+",截止日期："+endDate+",人员："+personNumber);
		//参数为空时默认查询当天
		if(StringUtils.isBlank(startDate) || StringUtils.isBlank(endDate)){
			// Both bounds are replaced if either is blank: startDate becomes today's yyyy-MM-dd
			// and endDate tomorrow's, and the queries below compare inclusively on both ends.
			Calendar calendar = Calendar.getInstance();
			startDate = sdf.format(calendar.getTime());
			calendar.add(Calendar.DATE,1);
			endDate = sdf.format(calendar.getTime());
		}
		//返回员工信息数据
		JSONArray jsonArray = new JSONArray();
		//设置人员id
		Set<String> personIdSet = new HashSet<String>();
		try {
			//入职人员
			String enrollSql = "SELECT b.fpersonid FROM T_HR_EmpEnrollBizBill a left join T_HR_EmpEnrollBizBillentry b on a.fid=b.fbillid where a.fbillstate = '3' and b.fenrolldate>=? and b.fenrolldate<=?";
			// Enrolled persons count when the bill state is '3' and the entry's enrollment date
			// falls in the window; the HashSet merges duplicates across all the queries.
			IRowSet enrollRow = DbUtil.executeQuery(ctx,enrollSql,new Object[]{startDate,endDate});
			while (enrollRow.next()){
				personIdSet.add(enrollRow.getString("fpersonid"));
			}
			//流动信息
			String fluctuaSql = "SELECT b.fpersonid FROM T_HR_FluctuationBizBill a left join T_HR_FluctuationBizBillentry b on a.fid=b.fbillid where FBILLSTATE ='3' and FLASTUPDATETIME >=? and FLASTUPDATETIME <=?";
			// Fluctuation bills are selected by their last update time, not by a business date.
			IRowSet fluctuaRow = DbUtil.executeQuery(ctx,fluctuaSql,new Object[]{startDate,endDate});
			while (fluctuaRow.next()){
				personIdSet.add(fluctuaRow.getString("fpersonid"));
			}
			//离职人员，业务日期为前一天
			Calendar resignCalendar = Calendar.getInstance();
			// Resignations ignore the request window and always use yesterday's date on the server
			// clock, inserted into the SQL text as a literal.
			resignCalendar.add(Calendar.DATE,-1);
			String resignSql = "select b.fpersonid from T_HR_ResignBizBill a left join T_HR_ResignBizBillentry b on a.fid=b.fbillid where a.FBILLSTATE = '3' and b.FBIZDATE = '"+sdf.format(resignCalendar.getTime())+"'";
			IRowSet resignRow = DbUtil.executeQuery(ctx,resignSql);
			while (resignRow.next()){
				personIdSet.add(resignRow.getString("fpersonid"));
			}
			
			//入转调
			String preSql = "select per.fid from T_HR_PreEntry pre left join T_BD_Person per on per.fnumber = pre.CFEMPNUMBER where FBILLSTATE = '3' and FCHECKINSTATE = '3' and CFEMPNUMBER <> '' and FBIZDATE >=? and FBIZDATE <=?";
			// Pre-entry rows reach a person id by joining on employee number, and need both bill
			// state and check-in state '3' plus a non-empty number.
			IRowSet preRow = DbUtil.executeQuery(ctx,preSql,new Object[]{startDate,endDate});
			while (preRow.next()){
				personIdSet.add(preRow.getString("fid"));
			}
			
			//修改人员
			String lastDateSql = "SELECT fid FROM T_BD_Person where flastupdatetime>=? and flastupdatetime<=?";
			// Any person whose own record changed in the window is included as well.
			IRowSet lastDateRow = DbUtil.executeQuery(ctx,lastDateSql,new Object[]{startDate,endDate});
			while (lastDateRow.next()){
				personIdSet.add(lastDateRow.getString("fid"));
			}
			
			//工号不为空，重置人员id
			if (StringUtils.isNotBlank(personNumber)) {
				// A given person number replaces everything gathered above, so the date queries
				// still run but their ids are dropped; an unknown number leaves the set empty.
				personIdSet = new HashSet<String>();
				String personSql = "SELECT fid FROM T_BD_Person where fnumber = ?";
				IRowSet personRow = DbUtil.executeQuery(ctx,personSql,new Object[]{personNumber});
				while (personRow.next()){
					personIdSet.add(personRow.getString("fid"));
				}
			}

			logger.error("员工id集合："+personIdSet.toString());
			//格式化ID为sql查询参数
			StringBuilder sb = new StringBuilder();
			// Builds the IN list, e.g. ids a and b give 'a','b' once the trailing comma is
			// removed; an empty set yields '' so the IN clause stays syntactically valid.
			if (personIdSet.size() != 0) {
				for (String s : personIdSet) {
					sb.append("'").append(s).append("',");
				}
				sb.deleteCharAt(sb.length() - 1);
			}else{
				sb.append("''");
			}
			//员工信息查询
			StringBuffer  sql =new StringBuffer();
			// The emp subquery picks each person's latest assignment with fassignType '1' by
			// maximum FEFFDT, then adds line manager number, department, position, job, security
			// level and current grade. ht keeps the contracts with the latest commencing date and
			// takes their maximum expiry date.
			sql.append("\r\n" +
					"SELECT p.FEFFDT,p.fnumber personnumber,p.fname_l2 personname,p.femail email,fu.fname_l2  fullorpartName,  p.fcell cell,p.fofficephone officephone, case when p.fgender='1' then '男' when p.fgender='2' then '女' else '' end as gender\r\n" +
					",emp.departmentname ,emp.positionname ,emp.jobname ,emp.CFOalevel as seclevel , emp.jobgradename\r\n" +
					",ify.fname_l2 persontypename\r\n" +
					",emp.fnumber  personparent ,emp.workercategory  as Jobactivitydesc\r\n" +
					",zt.statusname\r\n" +
					",la.fenterdate enterdate,la.FPlanFormalDate   AS probationenddate \r\n" +
					",us.fnumber usnumber\r\n" +
					",ht.maxstartDate as startdate ,ht.maxenddate as enddate\r\n" +
					"FROM T_BD_Person p \r\n" +
					" left join CT_MP_FULLORPART fu on fu.fid=p.cfftorptid \r\n" +
					"left join T_HR_EmployeeClassify ify on ify.fid = p.cfpersontypeid \r\n" +
					"   left join (select re.FPERSONID,re.maxDate,p.fname_l2 name,p.fnumber  ,w.fname_l2 workercategory , rl.FAdminOrgID ,bu.fnumber  departmentname,\r\n" +
					"       post.fnumber positionname  ,job.fname_l2 jobname ,job2.CFOalevel ,gra.fname_l2 jobgradename   from\r\n" +
					"          (SELECT FPERSONID,max(FEFFDT) as maxDate FROM T_HR_EmpOrgRelation where  fisLatestInAday ='1' and  fassignType ='1' group by  FPERSONID  ) as re    \r\n" +
					"           left join   T_HR_EmpOrgRelation   rl on re.fpersonid = rl.fpersonid and re.maxDate = rl.feffdt \r\n" +
					"	  left join   CT_MP_WorkerCategory w    on w.fid =rl.CFWorkercategoryID\r\n" +
					"           left join T_BD_Person p on p.fid=rl.cflinemanagernameI    \r\n" +
					"           left join   T_ORG_BaseUnit bu on bu.fid=rl.FAdminOrgID\r\n" +
					"           left join T_ORG_Position post on rl.fpositionid = post.fid\r\n" +
					"   \t  left join T_ORG_Job job on job.fid = post.fjobid    \r\n" +
					"           left join   T_HR_HRJob  job2  on  job2.FJobID =job.fid\r\n" +
					"	  left join (SELECT * FROM T_HR_EmpPostRank where fislatest='1') r on r.fpersonid = rl.fpersonid    \r\n" +
					"	  left join T_HR_JobGrade gra on gra.fid=r.fjobgradeid \r\n" +
					"           where  rl.fisLatestInAday ='1' and  rl.fassignType ='1' ) emp on emp.fpersonid=p.fid  \r\n" +
					"   left join  ( SELECT fname_l2 statusname ,fid FROM  T_HR_BDEmployeeType )" +
					" zt on zt.fid=p.femployeetypeid\r\n" +
					"   left join T_HR_EmpLaborRelation la on  la.fpersonid=p.fid" +
					" \r\n" +
					"   left join T_PM_USER us on us.FPERSONID=p.fid\r\n" +
					"left join  (\r\n" +
					"    SELECt pco.fpersonid  ,pco.maxstartDate,max(pco.CFExpiredDate)  as maxenddate FROM    (\r\n" +
					"	SELECT pco.fpersonid ,pco2.maxstartDate,pco.CFExpiredDate FROM   CT_MP_Pcontractinfo  pco\r\n" +
					"         inner join (SELECT  fpersonid , max(CFCommencingDate) maxstartDate  from  CT_MP_Pcontractinfo  group  by fpersonid ) as pco2 on pco.fpersonid = pco2.fpersonid and  pco.CFCommencingDate = pco2.maxstartDate ) as pco\r\n" +
					"    group by pco.fpersonid  ,pco.maxstartDate\r\n" +
					") ht  on  ht.fpersonid =p.fid\r\n" +
					" ");
			sql.append("where p.fid in (" + sb.toString() + ")");
			String str = sql.toString();
			//将fname_l2替换为fname_l1
			str = str.replaceAll("(?i)fname_l2", "fname_l1");
			logger.info("人员查询SQL" + str);
			IRowSet iRowSet = DbUtil.executeQuery(ctx, str);
			// One Calendar is shared across rows; setTime before each add keeps the previous row's
			// value from leaking in.
			Calendar calendar = Calendar.getInstance();
			while (iRowSet.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("workcode", iRowSet.getString("personnumber"));
				jsonObject.put("lastname", iRowSet.getString("personname"));
				jsonObject.put("loginid", iRowSet.getString("usnumber"));
				jsonObject.put("sex", iRowSet.getString("gender"));
				jsonObject.put("seclevel", iRowSet.getString("seclevel"));
				// department and jobtitle are strings prefixed with {JSON} that wrap a nested JSON
				// object; a null code becomes the text null inside the quotes.
				jsonObject.put("department", "{JSON}{\"departmentcode\":\"" + iRowSet.getString("departmentname") + "\"}");
				jsonObject.put("jobtitle", "{JSON}{\"jobtitlecode\":\"" + iRowSet.getString("positionname") + "\"}");
				jsonObject.put("jobactivityid", iRowSet.getString("jobname"));
				// Only the exact value "Full Time" maps to 正式员工; any other value, including null,
				// maps to 兼职员工.
				jsonObject.put("usekind", "Full Time".equals(iRowSet.getString("fullorpartName")) ? "正式员工" : "兼职员工");
				if (StringUtils.isNotBlank(iRowSet.getString("jobgradename"))) {
					// Every L is stripped from the grade name, e.g. "L5" becomes "5"; a blank
					// grade is passed through unchanged.
					jsonObject.put("joblevel", iRowSet.getString("jobgradename").replace("L", ""));
				} else {
					jsonObject.put("joblevel", iRowSet.getString("jobgradename"));
				}
				jsonObject.put("jobactivitydesc", iRowSet.getString("Jobactivitydesc"));
				jsonObject.put("managerid", iRowSet.getString("personparent"));
				jsonObject.put("status", iRowSet.getString("statusname"));

				jsonObject.put("workroom","");
				// Blank phone numbers become empty strings, while a missing email stays null.
				jsonObject.put("telephone", StringUtils.isBlank(iRowSet.getString("officephone")) ?"" : iRowSet.getString("officephone"));
				jsonObject.put("mobile", StringUtils.isBlank(iRowSet.getString("cell")) ? "" : iRowSet.getString("cell"));
				jsonObject.put("email", iRowSet.getString("email"));
				jsonObject.put("companystartdate", stringDateFormat(iRowSet.getDate("enterdate")));
				Date date = iRowSet.getDate("probationenddate");
				// Without a planned formal date the entry date is reported; otherwise the result
				// is one day earlier, e.g. a formal date on the 10th gives the 9th.
				if (date == null) {
					jsonObject.put("probationenddate", stringDateFormat(iRowSet.getDate("enterdate")));
				} else {
					calendar.setTime(date);
					calendar.add(Calendar.DATE, -1);//减一天
					date = calendar.getTime();
					jsonObject.put("probationenddate", stringDateFormat(date));
				}
				jsonObject.put("startdate", stringDateFormat(iRowSet.getDate("startdate")));
				jsonObject.put("enddate", stringDateFormat(iRowSet.getDate("enddate")));
				jsonArray.add(jsonObject);
			}
		} catch (Exception e){
			// Any failure discards the rows built so far and returns the envelope as a JSON
			// string, whereas the success path returns the JSONObject itself.
			e.printStackTrace();
			//返回异常信息
			JSONObject resultJson = new JSONObject();
			resultJson.put("code",(new StringBuilder()).append(0).toString());
			resultJson.put("status",(new StringBuilder()).append(false).toString());
			resultJson.put("message","获取人员信息失败："+e.getMessage());
			resultJson.put("data","");
			logger.error("获取人员信息失败："+e.getMessage());
			return resultJson.toJSONString();
		}
		//返回成功信息
		JSONObject resultJson = new JSONObject();
		// The StringBuilder calls produce the string values "1" and "true" rather than a number
		// and a boolean.
		resultJson.put("code",(new StringBuilder()).append(1).toString());
		resultJson.put("status",(new StringBuilder()).append(true).toString());
		resultJson.put("message","获取人员信息成功");
		resultJson.put("data",jsonArray);
		//结果集含密码，日志只记录条数
		logger.error("返回员工信息条数："+jsonArray.size());
		return resultJson;
	}
	
	/**
	 * Returns null for a missing date, so the matching JSON field carries null; a new formatter is
	 * created on each call.
	 */
	private String stringDateFormat(Date date){
		if (date == null){
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date.getTime());
	}

}
