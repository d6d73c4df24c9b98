/*
 * Narrows the compensation roster's default list filter to people whose compensation relation has
 * a leffectdate after today and whose assignment has assigntype '1'. The relation must also either
 * stay in effect or have a pp.leftdate between the first day of last month and the first day of
 * next month. The same conditions are then run as a direct SQL query. When one person number
 * yields several cmpemporelation rows, only one is left visible: the row with the highest
 * cmpleffectdate. The other rows' ids are merged into the result as a NOT IN filter.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.sql.ParserException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.compensation.web.handler.CmpEmpFilesDynamicListHandler;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PaySalaryDynamicListHandler extends CmpEmpFilesDynamicListHandler{
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.handler.PaySalaryDynamicListHandler");
	@Override
	protected FilterInfo getDefaultFilter(HttpServletRequest request, HttpServletResponse response) throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		FilterInfo defaultFilter = super.getDefaultFilter(request, response);
		// A yyyy-MM-dd string, compared as a literal against date columns in both the filter text
		// and the SQL.
		String today = DateTimeUtils.dateFormat(new Date(), "yyyy-MM-dd");
		// Moving to day 1 first keeps the month arithmetic on the first of a month whatever today
		// is. E.g. any day in month M gives lastDate = day 1 of M-1, and after adding 2 months,
		// nextDate = day 1 of M+1. The leftdate window therefore covers last month and this month.
		Calendar calendar = Calendar.getInstance();
		//设置成当前月第一天
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		//上个月第一天
		calendar.add(Calendar.MONTH, -1);
		Date lastDate = calendar.getTime();
		//下个月第一天
		calendar.add(Calendar.MONTH, 2);
		Date nextDate = calendar.getTime();
		// Only the date part is formatted, so the time of day kept by Calendar drops out.
		String lastDateStr = DateTimeUtils.dateFormat(lastDate, "yyyy-MM-dd");
		String nextDateStr = DateTimeUtils.dateFormat(nextDate, "yyyy-MM-dd");
		//过滤条件：薪酬关系 离职时间大于今天，（薪酬任职 或薪酬副职）离职时间大于今天 或者 (人员任职有离职记录 上个月 and 本月) 任职类型 为 正职
		try {
			//薪酬关系 离职时间大于今天
			FilterInfo personLeffectDateFilter = new FilterInfo("personcmp.leffectdate > '"+today+"'");
			//（薪酬任职 或薪酬副职）离职时间大于今天 或者 (人员任职有离职记录 上个月 and 本月)
			FilterInfo empOrgLeffectDateFilter = new FilterInfo("(cmpemporelation.leffectdate > '"+today+"' or (pp.leftdate >= '"+lastDateStr+"' and pp.leftdate < '"+nextDateStr+"'))");
			//任职类型 为 正职
			FilterInfo assingTypeFilter = new FilterInfo("emporgrelation.assigntype = '1'");
			
			// Each condition is AND-merged onto whatever the superclass returned.
			defaultFilter.mergeFilter(personLeffectDateFilter, "and");
			defaultFilter.mergeFilter(empOrgLeffectDateFilter, "and");
			defaultFilter.mergeFilter(assingTypeFilter, "and");
			logger.error("档案花名册过滤条件："+defaultFilter.toSql());
			//同一人员存在两个薪酬关系时，只取后生效的一个
			//查询薪酬关系人员编号
			String sql ="/*dialect*/SELECT DISTINCT \"personcmp\".fid AS \"personcmp.id\", \"person\".fnumber AS \"person.number\", \"fullorpart\".fname_l2 AS \"fullorpart.name\", \"adminorgunit\".fnumber AS \"adminorgunit.number\", \"cmphrorgunit\".fid AS \"cmphrorgunit.id\", \"cmpemporelation\".fusedefault AS \"cmpemporelation.usedefault\", \"person\".fname_l2 AS \"person.name\", \"adminorgunit\".fsortcode AS \"adminorgunit.sortcode\", \"position\".fnumber AS \"position.number\", \"person\".findex AS \"person.indexof\", \"pp\".fleftdate AS \"pp.leftdate\", \"person\".fhistoryrelateid AS \"person.id\", \"emporgrelation\".fassigntype AS \"emporgrelation.assigntype\","
					+" \"personcmp\".fissendsalary AS \"personcmp.issendsalary\", \"laborrela\".fenterdate AS \"laborrela.enterdate\", \"adminorgunit\".fhistoryrelateid AS \"adminorgunit.id\", \"position\".findex AS \"position.index\", \"cmpemporelation\".fid AS \"cmpemporelation.id\", \"cmpemporelation\".fleffectdate AS cmpleffectdate  FROM t_bd_personhis \"person\""
					+" LEFT OUTER JOIN t_hr_spersoncmp \"personcmp\" ON \"personcmp\".fpersonid = \"person\".fhistoryrelateid LEFT OUTER JOIN ct_mp_fullorpart \"fullorpart\" ON \"fullorpart\".fid = \"person\".cfftorptid"
					+" LEFT OUTER JOIN t_hr_scmpemporelation \"cmpemporelation\" ON \"cmpemporelation\".fpersoncmpid = \"personcmp\".fid"
					+" LEFT OUTER JOIN t_hr_emporgrelation \"emporgrelation\" ON \"emporgrelation\".fid = \"cmpemporelation\".femporgrelationid"
					+" LEFT OUTER JOIN t_org_adminhis \"adminorgunit\" ON (\"adminorgunit\".fhistoryrelateid = \"emporgrelation\".fadminorgid AND ((\"adminorgunit\".feffdt <= \"emporgrelation\".fleffdt) AND (\"adminorgunit\".fleffdt >= \"emporgrelation\".fleffdt)))"
					+" LEFT OUTER JOIN t_org_adminorgtreehis \"adminorgunitt\" ON ((\"adminorgunit\".fhistoryrelateid = \"adminorgunitt\".fadminorgid AND (\"adminorgunit\".fleffdt <= \"adminorgunitt\".fleffdt)) AND (\"adminorgunit\".fleffdt >= \"adminorgunitt\".feffdt))"
					+" LEFT OUTER JOIN t_org_hro \"cmphrorgunit\" ON \"cmphrorgunit\".fid = \"personcmp\".fhrorgunitid"
					+" LEFT OUTER JOIN t_org_positionhis \"position\" ON (\"position\".fhistoryrelateid = \"emporgrelation\".fpositionid AND ((\"position\".feffdt <= \"emporgrelation\".fleffdt) AND (\"position\".fleffdt >= \"emporgrelation\".fleffdt)))"
					+" LEFT OUTER JOIN t_hr_personpositionhis \"pp\" ON (((\"pp\".fpersonid = \"emporgrelation\".fpersonid AND (\"pp\".fstartdatetime <= \"emporgrelation\".fleffdt)) AND (\"pp\".fenddatetime >= \"emporgrelation\".fleffdt)) AND ((\"pp\".feffdt <= \"emporgrelation\".fleffdt) AND (\"pp\".fleffdt >= \"emporgrelation\".fleffdt)))"
					+" LEFT OUTER JOIN t_hr_emplaborrelationhis \"laborrela\" ON (\"laborrela\".fhistoryrelateid = \"emporgrelation\".flaborrelationid AND ((\"laborrela\".fstartdatetime <= \"emporgrelation\".fenddatetime) AND (\"laborrela\".fenddatetime >= \"emporgrelation\".fenddatetime)))" +
							" WHERE ((((((\"cmphrorgunit\".fid IN ('00000000-0000-0000-0000-000000000000CCE7AED4') ) AND (\"personcmp\".fleffectdate > '"+today+"')) AND ((\"cmpemporelation\".fleffectdate > '"+today+"') OR ((\"pp\".fleftdate >= '"+lastDateStr+"') AND (\"pp\".fleftdate < '"+nextDateStr+"')))) AND \"emporgrelation\".fassigntype = '1') AND ((\"adminorgunit\".fissealup = 0 AND \"cmpemporelation\".fusedefault = 1) OR (\"cmpemporelation\".fusedefault = 0 OR (\"cmpemporelation\".fusedefault IS NULL)))) AND ((\"person\".feffdt < '"+nextDateStr+"') AND (\"person\".fleffdt >= '"+today+"'))) ORDER BY  \"person.number\" ASC";
			// The WHERE clause repeats the three conditions above and adds four more: a fixed HR
			// org unit id, the sealed-up and usedefault checks, and a person history window from
			// today to nextDate. It returns distinct rows ordered by person number.
			logger.error("查询花名册信息SQL："+sql);
			IRowSet rowSet = DbUtil.executeQuery(ctx, sql);
			//去重
			StringBuffer strBuffer = new StringBuffer();
			// For each person number, map keeps the highest cmpleffectdate seen so far and empMap
			// keeps the relation id of that row. set collects the relation ids to hide.
			Map<String, Date> map = new HashMap<String, Date>();  
			Map<String, String> empMap = new HashMap<String, String>();  
			Set<String> set = new HashSet<String>();
			while (rowSet.next()) {
				//进行去重判断
				String personNumber = rowSet.getString("person.number");
				String cmpEmpRelationId = rowSet.getString("cmpemporelation.id");
				Date cmpLeffectdate = rowSet.getDate("cmpleffectdate");

				if (map.containsKey(personNumber)) {
					// A row whose date is earlier than the stored one is hidden. Otherwise the
					// stored id is hidden and this row takes its place, so on equal dates the
					// later-read row wins. E.g. rows r1 then r2 for one person, with r2's date
					// later: r1 is stored, then r1 goes into set and r2 is kept. A null date here
					// makes compareTo throw NullPointerException, which none of the catch clauses
					// handle.
					if (map.get(personNumber).compareTo(cmpLeffectdate) > 0) {
						set.add(cmpEmpRelationId);
					} else {
						set.add(empMap.get(personNumber));
						map.put(personNumber, cmpLeffectdate);
						empMap.put(personNumber, cmpEmpRelationId);
					}
				} else {
					map.put(personNumber, cmpLeffectdate);
					empMap.put(personNumber, cmpEmpRelationId);
				}
			}
			logger.error("重复人员ID集合："+set);
			// Builds a quoted, comma-separated list: ids a and b give 'a','b' once the trailing
			// comma is removed.
			for (String id: set) {
				strBuffer.append("'" + id + "',");
			}
			//重复的人员id，不在查询结果中
			if(strBuffer.length()>0) {
				// Only reached when set is non-empty, so no NOT IN filter with an empty list is
				// ever built.
				strBuffer.deleteCharAt(strBuffer.length() - 1);
				FilterInfo itemInfo = new FilterInfo("cmpemporelation.id not in ("
						+ strBuffer + ")");
				defaultFilter.mergeFilter(itemInfo, "and");
			}
			logger.error("档案花名册过滤条件："+defaultFilter.toSql());
			
		} catch (ParserException e) {
			e.printStackTrace();
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// On any caught exception, the filter is returned with only the merges that finished
		// before the failure.
		return defaultFilter;
	}
}
