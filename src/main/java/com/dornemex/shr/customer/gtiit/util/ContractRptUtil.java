/*
 * Builds the SQL text for two contract reports as strings, filtered by values from a caller's
 * parameter map. getContractSql lists contracts joined to each person's organisation, position,
 * job, worker category and labour-relation rows in effect on a query date, with optional filters
 * on status, worker category, job and a contract date range. getNewContractSql keeps, per person,
 * the latest-starting contract in force on the query date and reports service years for it. Both
 * methods pass each caller value they quote through sqlLiteral or sqlInList, and both finish by
 * rewriting fname_l2 to fname_l1.
 */
package com.dornemex.shr.customer.gtiit.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class ContractRptUtil {
	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL string, e.g. it's becomes
	 * it''s; null passes through as null.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Turns a comma-separated list into a quoted SQL IN list: each item is trimmed, one pair of
	 * enclosing single quotes is dropped, and the rest is escaped and requoted, so " 'a', b "
	 * yields 'a','b'. Empty inner items become '' and, following String.split, trailing empty
	 * items are dropped; the list must not be null.
	 */
	private static String sqlInList(String list) {
		List<String> items = new ArrayList<String>();
		for (String item : list.split(",")) {
			String v = item.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			items.add("'" + sqlLiteral(v) + "'");
		}
		return String.join(",", items);
	}

	//原先的人员合同报表
	public static String getContractSql(Map<String, Object> params) {	
		// When no queryTime map, or no date in it, is passed, today's date in yyyy-MM-dd is used.
		Map<String, String> date = (Map<String, String>) params.get("queryTime");
		if(date==null || date.get("date")==null) {
			date = new HashMap<String, String>();
			LocalDate currentDate = LocalDate.now();
	        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	        String formattedDate = currentDate.format(formatter);
	        date.put("date", formattedDate);
		}
        // Escaped once here, queryTime is then placed between quotes in each effective-date window
        // below (feffdt <= date and fleffdt >= date), which picks the history row valid on that
        // date.
        String queryTime= sqlLiteral(date.get("date").toString());
        StringBuffer sql = new StringBuffer();
        sql.append("/*dialect*/");
        sql.append("  SELECT     p.fnumber PersonNumber, p.cfsurname LastName, p.cfgivenName FirstName , p.fname_l1 EnglishName, ");
        sql.append(" emp.FAdminOrgID,bu.FName_L2 department,"); 
        sql.append(" emp.fpositionid,post.cflongname_l1 positions,");
        sql.append(" post.FJobID ,job.FName_L2 jobname,");  
        sql.append(" emp.CFWorkercategoryID, w.FName_L2 WorkerCategory,");
        //判空逻辑
        sql.append("  CASE    WHEN ify.fname_l2  IS NOT NULL THEN ify.fname_l2  ELSE ph.PersonType END AS PersonType  ,");
        sql.append("  CASE    WHEN  fu.fname_l2  IS NOT NULL THEN  fu.fname_l2  ELSE ph.FullorPartTime END AS FullorPartTime  ,");
        sql.append(" ps.FJoinGroupDateCur as HireDate ,empl.FPlanFormalDate ProbationEndDate,pco.CFContractno ContractNo ,    ");
        sql.append(" CASE    WHEN   pco.CFTYPE = '1' THEN 'Contract'     WHEN   pco.CFTYPE = '2' THEN 'Agreement'    ELSE ''     END AS type,    ");
        sql.append(" pco.CFCommencingDate CommencingDate,     pco.CFExpiredDate  ExpiredDate,   ");
        // Counts days from the person's enter date to contract expiry. Only rows whose count
        // equals the person's maximum from mp get years, e.g. 730 days gives 2.00; every other
        // contract shows 0.00.
        sql.append(" CASE  WHEN  ROUND(EXTRACT(DAYS FROM (pco.CFExpiredDate - empl.fenterdate))) =  mp.MaxYearsOfService then"
        		+ "    ROUND(mp.MaxYearsOfService / 365, 2) else 0.00   end   as YearsOfService");

        sql.append(" FROM      CT_MP_Pcontractinfo  pco  ");
        sql.append(" left join (");
        // mp holds, per person, the largest expiry-minus-enter-date day count over their
        // contracts, using labour-relation rows in effect on the query date.
        sql.append("        SELECT  pco.fpersonid ,max( ROUND(EXTRACT(DAYS FROM (pco.CFExpiredDate - emph.fenterdate)))) as MaxYearsOfService "); 
        sql.append(new StringBuilder().append("    FROM   CT_MP_Pcontractinfo pco left join T_HR_EmpLaborRelationhis emph on pco.fpersonid=emph.fpersonid ")
        .append("where emph.feffdt<=").append("'").append(queryTime).append("'")
        .append(" and emph.fleffdt>=").append("'").append(queryTime).append("'")
        .append(" group by  pco.fpersonid )  mp  on mp.fpersonid = pco.fpersonid  ").toString());
        // emp keeps organisation relations flagged latest-in-a-day with assign type 1 and in
        // effect on the query date; the later joins to unit, position, job and worker category
        // read from it.
        sql.append(new StringBuilder().append(" left join (SELECT * FROM  T_HR_EmpOrgRelation emp ")
        .append("where  emp.fisLatestInAday ='1' and  emp.fassignType ='1' and  emp.feffdt <= ")
        .append("'").append(queryTime).append("'").append(" and  emp.fleffdt >=")
        .append("'").append(queryTime).append("'").
        append(" )   emp  on  pco.fpersonid = emp.fpersonid   ").toString());
        sql.append(" left join T_BD_PERSON  p on p.fid = pco.fpersonid");
        sql.append(" left join   T_ORG_BaseUnit bu on bu.fid=emp.FAdminOrgID");
        sql.append(" left join T_ORG_Position post on emp.fpositionid = post.fid");
        sql.append(" left join T_ORG_Job job  on post.FJobID=job.fid ");       
        sql.append(" left join   T_HR_HRJob  job2     on  job2.FJobID =job.fid ");
        sql.append(" left join CT_MP_WorkerCategory w on w.fid =emp.CFWorkercategoryID");
        sql.append(" left join T_HR_EmployeeClassify ify on ify.fid = p.cfpersontypeid");
        sql.append(" left join  CT_MP_Fullorpart fu on p.cfftorptid= fu.fid");
        // ph supplies person type and full/part-time from person history valid on the query date;
        // the CASE columns above use it only when the current person record has no value.
        sql.append(" LEFT JOIN   (SELECT e.FName_L2 PersonType , f.FName_L2 FullorPartTime ,phs.FHistoryRelateID FROM  T_BD_PersonHis  phs ");
        sql.append("\t    left join T_HR_EmployeeClassify e   ON e.fid =phs.cfpersontypeid ");
        sql.append("             left join  CT_MP_Fullorpart f  on   f.fid = phs.cfftorptid");
        sql.append(new StringBuilder()
                .append("\t  where   phs.feffdt <= '").append(queryTime).append("' and   phs.fleffdt >='").append(queryTime).append("') ph ON p.fid = ph.FHistoryRelateID").toString());
        sql.append(new StringBuilder().append(" left join   ").append("(SELECT ps.FJoinGroupDateCur ,ps.FPERSONID FROM ").append("  T_HR_PersonPositionHis ps where  ").append(" ps.feffdt <= '").append(queryTime).append("' and").append("   ps.fleffdt >='").append(queryTime).append("') ").append("  as ps    on ps.fpersonid = p.fid").toString());
        sql.append(new StringBuilder().append(" left join   (").append(" SELECT e.FPlanFormalDate,e.FPERSONID,e.FLABORRELATIONSTATEID ,e.feffdt ,e.fleffdt, e.fenterdate  FROM T_HR_EmpLaborRelationhis e ").append(" where   e.feffdt <= '").append(queryTime).append("' and   e.fleffdt >='").append(queryTime).append("' ) ").append("as  empl   ").toString());
        sql.append("on empl.FPERSONID  = p.fid");
        sql.append(" LEFT JOIN T_HR_BDEmployeeType dbe ON empl.FLABORRELATIONSTATEID = dbe.fid    ");
        // Repeating empl's date window in WHERE drops rows with no matching labour-relation
        // record, because a null feffdt fails the comparison, so the left join to empl acts as an
        // inner join.
        sql.append(new StringBuilder().append(" where 1 =1 ").append(" and empl.feffdt <= '").append(queryTime).append("' and").append("   empl.fleffdt >='").append(queryTime).append("'").toString());
        // personStatus must be present: "1" excludes the three listed employee-type numbers, "2"
        // keeps only them, and any other value adds no status filter.
        String personStatus = params.get("personStatus").toString();
        if(personStatus.equals("1")) {
        	sql.append(" and dbe.fnumber  not IN ('010','009','S09')    ");
        }else if(personStatus.equals("2")) {
        	sql.append(" and dbe.fnumber   IN ('010','009','S09') ");
        }
        //员工类别判空逻辑
        String workerCategory = (String) params.get("workerCategory");
        // Null or empty skips the filter; otherwise the list goes through sqlInList, so "a,b"
        // yields w.fid in ('a','b').
        if(!"".equals(workerCategory)&&workerCategory!=null) {
        	sql.append(new StringBuilder().append(" and  w.fid  in ( ").append(sqlInList(workerCategory)).append(")").toString());
        }
        //岗位判空逻辑
        String job = (String) params.get("job");
        if(!"".equals(job)&&job!=null) {
        	sql.append(new StringBuilder().append(" and  job2.fid  in ( ").append(sqlInList(job)).append(")").toString());
        }
        //合同开始时间和结束时间判空逻辑
        Map<String,Object> contractDateMap = (Map<String, Object>) params.get("contractDate");          
        Object  startDate = contractDateMap.get("startDate");
        Object  endDate  = contractDateMap.get("endDate"); 
        
        // A contract overlaps the range when it starts on or before endDate and expires on or
        // after startDate; with only startDate given, every contract still running on or after it
        // is kept.
        if(!"".equals(endDate) && endDate!=null) {
        	sql.append(new StringBuilder().append(" \tand  pco.CFCommencingDate <= '").append(sqlLiteral(String.valueOf(endDate))).append("'").toString());
        }
        if(!"".equals(startDate) && startDate!=null) {
        	sql.append(new StringBuilder().append(" and   pco.CFExpiredDate >=  '").append(sqlLiteral(String.valueOf(startDate))).append("'").toString());
        }
               
        sql.append("  order by  expireddate desc ");
        String str = sql.toString();
        System.out.print( new StringBuilder().append("我的sql是").append(sql.toString()).toString());        
        // The (?i) flag makes the rewrite catch FName_L2 and any other casing, so every name
        // column reads the _l1 field.
        str = str.replaceAll("(?i)fname_l2", "fname_l1");
        System.out.print( new StringBuilder().append("我的sql是").append(str).toString());
		return str;
		
	}
	
	//新的合同报表逻辑，日期占位 2024-01-04 最后替换为查询日期
	public static String getNewContractSql(Map<String, Object> params) {	
		// queryTime must be a map here; a missing date is filled with today's date in yyyy-MM-dd,
		// written into the caller's own map.
		Map<String, String> date = (Map<String, String>) params.get("queryTime");
		if(date.get("date")==null) {
			LocalDate currentDate = LocalDate.now();
	        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	        String formattedDate = currentDate.format(formatter);
	        date.put("date", formattedDate);
		}
        String queryTime= sqlLiteral(date.get("date").toString());
        
        StringBuffer sql = new StringBuffer();

        sql.append("/*dialect*/");
        // mxc finds, per person, the greatest commencing date among contracts in force on the date
        // (aliased ExpiredDate), joins back for that contract's expiry, and computes service years
        // as days from enter date to expiry divided by 365, rounded to two places, e.g. 1095 days
        // gives 3.00. pco is joined to mxc on person and commencing date, and the final WHERE
        // keeps only in-service employee types.
        sql.append("/*dialect*/"
        		+ "SELECT p.fnumber PersonNumber, p.cfsurname LastName, p.cfgivenName FirstName , p.fname_l1 EnglishName ,   \r\n"
        		+ "emp.FAdminOrgID,bu.fname_l1 department, emp.fpositionid,post.cflongname_l1 positions,  post.FJobID ,job.fname_l1 jobname,      \r\n"
        		+ " emp.CFWorkercategoryID  , w.fname_l1 WorkerCategory,  CASE    WHEN ify.fname_l1  IS NOT NULL THEN ify.fname_l1  ELSE ph.PersonType END AS PersonType  , \r\n"
        		+ " CASE    WHEN  fu.fname_l1  IS NOT NULL THEN  fu.fname_l1  ELSE ph.FullorPartTime END AS FullorPartTime  ,  ps.FJoinGroupDateCur  as  \r\n"
        		+ " HireDate ,empl.FPlanFormalDate ProbationEndDate , pco.fpersonid,pco.CFContractno ContractNo ,  CASE    WHEN   pco.CFTYPE = '1' THEN 'Contract'    \r\n"
        		+ " WHEN   pco.CFTYPE = '2' THEN 'Agreement'    ELSE ''     END AS type, pco.CFCommencingDate CommencingDate,     \r\n"
        		+ " pco.cfexpireddate  ExpiredDate ,mxc.Yearsofservice   FROM  CT_MP_Pcontractinfo  pco right join (  \t\t\r\n"
        		+ " SELECT  c.fpersonid , c.CFCommencingDate , c.CFExpiredDate , ROUND(EXTRACT(DAYS FROM (c.CFExpiredDate - emph.fenterdate))/ 365, 2) as Yearsofservice \r\n"
        		+ " FROM  (SELECT max(cc.CFCommencingDate) CFCommencingDate ,cc.CFExpiredDate ,cc.fpersonid  FROM   CT_MP_Pcontractinfo cc \t\t\r\n"
        		+ " right join ( \t\t\tSELECT fpersonid , max(CFCommencingDate) ExpiredDate FROM   CT_MP_Pcontractinfo c \t\t\r\n"
        		+ " where  c.CFCommencingDate <= '2024-01-04' and  c.CFExpiredDate >='2024-01-04'   \t       \tgroup by c.fpersonid  ) c      \r\n"
        		+ " on  cc.fpersonid = c.fpersonid and c.ExpiredDate =cc.CFCommencingDate  group  by cc.CFExpiredDate ,cc.fpersonid ) as c left join T_HR_EmpLaborRelationhis  \r\n"
        		+ " emph on c.fpersonid=emph.fpersonid where emph.feffdt<='2024-01-04' and emph.fleffdt>='2024-01-04' ) mxc     \r\n"
        		+ " on mxc.fpersonid = pco.fpersonid and mxc.CFCommencingDate = pco.CFCommencingDate  and mxc.CFCommencingDate= pco.CFCommencingDate  \r\n"
        		+ " left join  t_bd_person  p  on p.fid = pco.fpersonid    left join  (SELECT emp.FAdminOrgID,emp.fpositionid,emp.CFWorkercategoryID,emp.fpersonid  \r\n"
        		+ " FROM  T_HR_EmpOrgRelation emp where  emp.fisLatestInAday ='1' and  emp.fassignType ='1' and  emp.feffdt <= '2024-01-04' and  emp.fleffdt >='2024-01-04' ) emp    \r\n"
        		+ " on p.fid =emp.fpersonid  left join   T_ORG_BaseUnit bu on bu.fid=emp.FAdminOrgID  left join T_ORG_Position post on emp.fpositionid = post.fid   left join T_ORG_Job job  on post.FJobID=job.fid    \r\n"
        		+ " left join   T_HR_HRJob  job2     on  job2.FJobID =job.fid  left join CT_MP_WorkerCategory w on w.fid =emp.CFWorkercategoryID  left join T_HR_EmployeeClassify ify on ify.fid = p.cfpersontypeid  left join  \r\n"
        		+ " CT_MP_Fullorpart fu on p.cfftorptid= fu.fid  LEFT JOIN   (SELECT e.fname_l1 PersonType , f.fname_l1 FullorPartTime ,phs.FHistoryRelateID FROM  T_BD_PersonHis  phs \t    left join T_HR_EmployeeClassify e   ON e.fid =phs.cfpersontypeid      \r\n"
        		+ " left join  CT_MP_Fullorpart f  on   f.fid = phs.cfftorptid  where   phs.feffdt <= '2024-01-04' and   phs.fleffdt >='2024-01-04') ph ON p.fid = ph.FHistoryRelateID  left join  (SELECT ps.FJoinGroupDateCur ,ps.FPERSONID FROM   \r\n"
        		+ " T_HR_PersonPositionHis ps where  ps.feffdt <= '2024-01-04' and   ps.fleffdt >='2024-01-04')  as ps   on ps.fpersonid = p.fid  left join   \r\n"
        		+ " ( SELECT e.FPlanFormalDate,e.FPERSONID,e.FLABORRELATIONSTATEID,e.fenterdate  FROM T_HR_EmpLaborRelationhis e  where   e.feffdt <= '2024-01-04' and   e.fleffdt >='2024-01-04' ) as  empl  \r\n"
        		+ " on empl.FPERSONID  = p.fid  LEFT JOIN T_HR_BDEmployeeType dbe ON empl.FLABORRELATIONSTATEID = dbe.fid  where 1 =1 and  dbe.finservice='1' ");
        //员工类别判空逻辑
        String workerCategory = (String) params.get("workerCategory");
        // Same null/empty rule and IN-list building as in getContractSql.
        if(!"".equals(workerCategory)&&workerCategory!=null) {
        	sql.append(new StringBuilder().append(" and  w.fid  in ( ").append(sqlInList(workerCategory)).append(")").toString());
        }
        //岗位判空逻辑
        String job = (String) params.get("job");
        if(!"".equals(job)&&job!=null) {
        	sql.append(new StringBuilder().append(" and  job2.fid  in ( ").append(sqlInList(job)).append(")").toString());
        }
        //查询日期判空逻辑
       if(!"".equals(queryTime) && queryTime!=null) {
        	// Keeps only contracts in force on the query date, matching the window used inside
        	// mxc.
        	sql.append(new StringBuilder().append(" and  pco.CFCommencingDate  <= '").append(queryTime).append("'").toString());
        	sql.append(new StringBuilder().append(" and   pco.CFExpiredDate  >= '").append(queryTime).append("'").toString());
        }       
        sql.append("  order by  expireddate desc ");
        String str = sql.toString();
        System.out.print( new StringBuilder().append("我的sql是").append(sql.toString()).toString());        
        str = str.replaceAll("(?i)fname_l2", "fname_l1");
        // quoteReplacement stops a $ or backslash in queryTime from being read as a group
        // reference by replaceAll.
        str = str.replaceAll("(?i)2024-01-04", Matcher.quoteReplacement(queryTime));
        
        System.out.print( new StringBuilder().append("我的sql是").append(str).toString());
		return str;
		
	}
}
