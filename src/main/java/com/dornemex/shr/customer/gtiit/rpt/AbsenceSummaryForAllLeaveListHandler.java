/*
 * Produces a leave summary report for every person hired on or before a chosen cut-off date. The
 * report has three outputs: grid column definitions, a paged JSON grid of entitlement, usage and
 * balance figures, and an Excel export of the same figures. Both data paths go through getIRowSet,
 * which reads the fastFilterItems JSON (status, cut-off date, query period), normalizes the dates
 * and runs the single SQL statement that getSql assembles. getGridDataAction reads the whole
 * result to page it in memory and count records, while toExcelAction hands the full result to
 * ExportAllUtil. Headers, grid column models, per-row map keys and the export type map are four
 * parallel 34-entry lists in the same order, and the grid row keys must match the column model
 * names exactly.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.base.form.json.JSONException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.customer.gtiit.util.ExportAllUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ui.ModelMap;

/**
 * Overrides getGridDataAction from the platform ListHandler; the other public action methods write
 * straight to the response and return null.
 */
public class AbsenceSummaryForAllLeaveListHandler extends ListHandler{
	/**
	 * Static logger shared by all instances, used for entry, exit and filter-value trace lines.
	 */
	private static final Logger log = LoggerFactory.getLogger(AbsenceSummaryForAllLeaveListHandler.class);
	/**
	 * Read once when the handler instance is constructed, then reused for every query that
	 * getIRowSet runs on this instance.
	 */
	Context ctx = SHRContext.getInstance().getContext();
	/**
	 * Total row count of the latest grid query, overwritten on each getGridDataAction call and
	 * read only there to fill the records and total page figures.
	 */
	private int totalCount;
	
	/**
	 * 列头列名
	 */
	public String getGridColModelAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, BOSException, SQLException {
		// Headers and models come from two separate builders that each return 34 entries in the
		// same order, so a column added to one must be added at the same position in the other.
		List<String> colNames = getcolNamesAction();
		List<Map<String, Object>> colModel = getcolModelAction();
		// LinkedHashMap keeps colNames ahead of colModel in the written JSON object.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("colNames", colNames);
		map.put("colModel", colModel);
		// The JSON body is written to the response here, so the null returned next carries no
		// data.
		JSONUtils.writeJson(response, map);
		return null;
	}
	
	/**
	 * Returns display labels only. Row data is matched by the colModel names, not by these texts,
	 * so a label can be reworded without touching the row mapping. toExcelAction reuses this same
	 * list as the export header row.
	 */
	public List<String> getcolNamesAction(){
		List<String> list=new ArrayList<String>();
		// Position in this list matters: entry n labels colModel entry n and export type entry n,
		// so any insertion must be mirrored in getcolModelAction and toExcelAction.
		list.add("Dept");
		list.add("Staff No.");
		list.add("Name");
		list.add("Position");
		list.add("Work Category");
		list.add("Person Type");
		list.add("Full Time or Part Time");
		list.add("Hire Date");
		list.add("Ter Date");
		list.add("Status");
		// The five entitlement columns start here; the SQL takes their values from holiday limit
		// records and person history as of the cut-off date, not from the query period.
		list.add("Annual Entitlement (Days)");
		list.add("Faculty Sick Entitlement (Days)");
		list.add("Faculty Sick Max Entitlement (Days)");
		list.add("Child care Entitlement (Days)");
		list.add("Elderly care Entitlement (Days)");
		// The fourteen usage columns start here; each sums leave lengths dated between the
		// requested start date at 00:00:00 and end date at 23:59:59.
		list.add("Annual Leave (Days)");
		list.add("Sick Leave (Days)");
		list.add("Marriage Leave (Days)");
		list.add("Paternity Leave (Days)");
		list.add("Maternity Leave (Days)");
		list.add("Bereavement Leave (Days)");
		list.add("Miscarriage Leave (Days)");
		list.add("Leave Of Family Planning Birth Control (Days)");
		list.add("Work-related Injury Leave (Days)");
		list.add("Medical Treatment Leave (Days)");
		// The labels say hours for these two, while the SQL just sums the stored leave lengths, so
		// the unit is whatever those records hold.
		list.add("Unpaid Leave (H)");
		list.add("Compensatory Leave (H)");
		list.add("Child Care Leave (Days)");
		list.add("Elderly Care Leave (Days)");
		// The five balance columns close the list. They count leave from 1 January of the cut-off
		// date's year up to the cut-off, except the sick balance, which counts all sick leave up
		// to the cut-off.
		list.add("Annual Leave Balance (Days)");
		list.add("sick leave balance");
		list.add("Compensatory Leave Balance(H)");
		list.add("Child Care Leave Balance");
		list.add("Elderly Care Leave Balance");
	
		// A new list is built on each call, so callers can change it without affecting later
		// requests.
		return list;
	}
	
	/**
	 * Answers a grid data request. It runs the report query, keeps only the rows of the requested
	 * page and writes a JSON object with total pages, page, record count and the page's rows.
	 * Paging happens in memory after the full query, so every matching row is read from the
	 * database on each request.
	 */
	@Override
	public void getGridDataAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws BOSException, SQLException, SHRWebException, JSONException {
		log.info(">>> Enter AbsenceSummaryForAllLeaveListHandler...getGridDataAction");
		// rows is the page size and page is 1-based; a missing or non-numeric parameter throws
		// NumberFormatException before any query runs.
		int rows = Integer.parseInt(request.getParameter("rows"));
		int page = Integer.parseInt(request.getParameter("page"));
		
		// Null comes back when the cut-off date or the query period is missing or cannot be
		// parsed.
		IRowSet rs = getIRowSet(request);
		// On a null row set nothing is written to the response, so the client receives an empty
		// body rather than an empty grid.
		if(rs == null){
			return;
		}
		// Counts every row of the result, not only the kept ones, so after the loop it equals the
		// full record count.
		int num = 0 ;
		List<Map<String, Object>> maplist = new ArrayList();
		Map<String, Object> map = null;
		while(rs.next()){
			num ++;
			// Keeps the rows numbered rows*(page-1)+1 through rows*page. With rows=10 and page=3
			// that is rows 21 to 30. Rows outside that range are skipped but still counted, which
			// is why the loop never stops early.
			if(num < rows*(page-1) +1 ||  num > rows*(page) ){
				continue;
			}
			// Each row gets a new map. Its keys are the colModel names, which differ from both the
			// SQL labels and the headers, for example "annual leave" versus AnnualLeave and
			// "Annual Leave (Days)".
			map = new HashMap<String, Object>();
			// Dept is the admin org name from the org relation record whose effective range
			// contains the cut-off date and which has assign type '1' and the latest-in-a-day flag
			// '1'.
			map.put("Dept", rs.getString("Dept"));
			// The grid key "Staff No." is filled from the SQL label StaffNo, which is the person
			// number.
			map.put("Staff No.", rs.getString("StaffNo"));
			map.put("Name", rs.getString("Name"));
			// The position name comes from the same org relation record that supplies Dept.
			map.put("Position", rs.getString("Position"));
			// The SQL also uses the work category to apply the 15 and 75 sick entitlement defaults
			// and to decide whether the sick balance is capped.
			map.put("Work Category",rs.getString("WorkCategory"));
			// The person type name comes from the employee classify record linked through the org
			// relation.
			map.put("Person Type", rs.getString("PersonType"));
			// The SQL compares this text with 'Part Time' to zero the annual entitlement and the
			// annual balance.
			map.put("Full Time or Part Time",rs.getString("FullTimeOrPartTime"));
			// HireDate is the enter date on the person's labor relation history record with the
			// greatest end date among those entered on or before the cut-off. getDateString keeps
			// the first ten characters, so "2021-08-16 00:00:00.0" becomes "2021-08-16"; null or
			// empty gives null. The key must match the colModel name character for character.
			map.put("Hire date", StringUtils.isEmpty(rs.getString("HireDate"))? null: getDateString(rs.getString("HireDate")));
			// TerDate is the left date from the person's position history record with the greatest
			// end date, with no cut-off bound. It is trimmed to ten characters in the same way.
			// The key contains two spaces so that it matches the colModel name exactly.
			map.put("Ter  Date", StringUtils.isEmpty(rs.getString("TerDate"))? null: getDateString(rs.getString("TerDate")));
			// Status is 'Active' when the labor relation state's in-service flag is '1' or '4',
			// 'Negative' when it is '0', '2' or '3', and null for any other flag; either status
			// filter drops the null rows.
			map.put("Status", rs.getString("Status"));
			// AnnualEntitlement is the entitlement limit of the annual holiday limit whose cycle
			// contains the cut-off, or 0 for part-time staff. Every numeric column follows this
			// pattern: setScale(2, HALF_UP) turns 12.345 into 12.35, and a null becomes the
			// Integer 0, so the JSON shows 0 instead of 0.00 for a missing figure.
			map.put("Annual Entitlement", rs.getBigDecimal("AnnualEntitlement")!=null?rs.getBigDecimal("AnnualEntitlement").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// FacultySickEntitlement comes from the person history record effective at the
			// cut-off. For the three administrative work categories a stored '0' is replaced by
			// 15. A null stays 0, because the comparison with '0' is not true for null and
			// COALESCE then supplies 0.
			map.put("Faculty Sick Entitlement", rs.getBigDecimal("FacultySickEntitlement")!=null?rs.getBigDecimal("FacultySickEntitlement").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// FacultySickMaxEntitlement follows the same rule, with 75 replacing a stored '0'. The
			// SQL repeats this expression inside the sick balance cap, so a changed default has to
			// be changed in both places.
			map.put("Faculty Sick Max Entitlement", rs.getBigDecimal("FacultySickMaxEntitlement")!=null?rs.getBigDecimal("FacultySickMaxEntitlement").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// ChildCareEntitlement sums the standard limits of all active child care holiday
			// limits whose cycle contains the cut-off date. For example, two such cycles of 5 and
			// 3 give 8.00.
			map.put("Child care Entitlement", rs.getBigDecimal("ChildCareEntitlement")!=null?rs.getBigDecimal("ChildCareEntitlement").setScale(2, BigDecimal.ROUND_HALF_UP):0);;
			// ElderlyCareEntitlement is summed over every active elderly care limit whose cycle
			// begins in the cut-off date's year, whether or not the cycle contains the cut-off.
			map.put("Elderly care Entitlement", rs.getBigDecimal("ElderlyCareEntitlement")!=null?rs.getBigDecimal("ElderlyCareEntitlement").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// AnnualLeave combines two detail sources. Bills in state '3' or '4' contribute the
			// leave length from the standard detail table, and bills in state '1' or '2'
			// contribute the length from the second detail table. Rows are first made distinct per
			// bill state, person and leave date, then summed, and only leave inside the query
			// period counts.
			map.put("annual leave", rs.getBigDecimal("AnnualLeave")!=null?rs.getBigDecimal("AnnualLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// SickLeave uses the same two-source rule but sums per bill state and person, without
			// the per-date distinct step.
			map.put("sick leave",rs.getBigDecimal("SickLeave")!=null? rs.getBigDecimal("SickLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// MarriageLeave has its own holiday type filter. A bill in a state outside '1' to '4'
			// makes the CASE yield null, which SUM ignores, so such bills add nothing.
			map.put("marriage leave",rs.getBigDecimal("MarriageLeave")!=null? rs.getBigDecimal("MarriageLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// PaternityLeave uses the same pattern. When a person has no qualifying leave, the
			// left join yields null and the outer COALESCE gives 0, so the grid shows 0.00 rather
			// than the Java fallback.
			map.put("paternity leave", rs.getBigDecimal("PaternityLeave")!=null?rs.getBigDecimal("PaternityLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// MaternityLeave uses the same pattern. Its two source branches are joined with UNION,
			// which removes rows that are exactly identical across the branches.
			map.put("maternity leave",rs.getBigDecimal("MaternityLeave")!=null? rs.getBigDecimal("MaternityLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// BereavementLeave uses the same pattern. Because the end bound carries 23:59:59,
			// leave dated on the last day of the period is included.
			map.put("bereavement leave",rs.getBigDecimal("BereavementLeave")!=null? rs.getBigDecimal("BereavementLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// MiscarriageLeave is summed per bill state first and then across states. A person
			// with bills in states '1' and '3' gets both partial sums added, for example 1.5 + 2 =
			// 3.50.
			map.put("miscarriage leave",rs.getBigDecimal("MiscarriageLeave")!=null? rs.getBigDecimal("MiscarriageLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// Between these usage subqueries only the holiday type filter and the output label
			// differ. A new leave type column needs a copied subquery, an outer SELECT entry and
			// entries in all four Java lists.
			map.put("leave of family planning birth control",rs.getBigDecimal("LeaveOfFamilyPlanningBirthControl")!=null? rs.getBigDecimal("LeaveOfFamilyPlanningBirthControl").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// WorkRelatedInjuryLeave follows the same per-state, per-person summing rule and the
			// same query period window.
			map.put("work-related injury leave",rs.getBigDecimal("WorkRelatedInjuryLeave")!=null? rs.getBigDecimal("WorkRelatedInjuryLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// Rounding to two places happens only for the grid. toExcelAction passes the row set
			// values as the SQL returns them.
			map.put("medical treatment leave", rs.getBigDecimal("MedicalTreatmentLeave")!=null? rs.getBigDecimal("MedicalTreatmentLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// UnpaidLeaveH uses the same summing rule; the value is the summed stored leave
			// length, whatever its unit.
			map.put("unpaid leave(H)", rs.getBigDecimal("UnpaidLeaveH")!=null?rs.getBigDecimal("UnpaidLeaveH").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// CompensatoryLeaveH counts usage within the query period. This is a different window
			// from the compensatory balance, which counts from 1 January to the cut-off.
			map.put("compensatory leave(H)", rs.getBigDecimal("CompensatoryLeaveH")!=null?rs.getBigDecimal("CompensatoryLeaveH").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// ChildCareLeave uses the per-date distinct step that annual leave uses, within the
			// query period window.
			map.put("Child Care Leave", rs.getBigDecimal("ChildCareLeave")!=null?rs.getBigDecimal("ChildCareLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// ElderlyCareLeave uses the same per-date distinct step and query period window as
			// child care leave.
			map.put("Elderly Care Leave", rs.getBigDecimal("ElderlyCareLeave")!=null?rs.getBigDecimal("ElderlyCareLeave").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// AnnualLeaveBalance is the real limit of the annual holiday limit whose cycle
			// contains the cut-off, minus annual leave dated from 1 January of that year to the
			// cut-off. For example, 15 minus 4.5 gives 10.50. Part-time staff get 0 regardless.
			map.put("Annual Leave Balance",  rs.getBigDecimal("AnnualLeaveBalance")!=null?rs.getBigDecimal("AnnualLeaveBalance").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// SickLeaveBalance starts from the sum of initial plus granted limits for months on or
			// before the last day of the month before the cut-off; a cut-off of 2024-03-15 counts
			// months up to 2024-02-29. All sick leave up to the cut-off is then subtracted.
			// Academic Staff and Others keep the raw value, while other categories are capped at
			// the max entitlement, so 90 against a cap of 75 shows 75.00.
			map.put("sick leave balance", rs.getBigDecimal("SickLeaveBalance")!=null?rs.getBigDecimal("SickLeaveBalance").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// CompensatoryLeaveBalanceH is the real limit of compensatory holiday limits whose
			// cycle begins in the cut-off year, minus compensatory leave from 1 January to the
			// cut-off.
			map.put("Compensatory Leave Balance(H)", rs.getBigDecimal("CompensatoryLeaveBalanceH")!=null?rs.getBigDecimal("CompensatoryLeaveBalanceH").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// ChildCareLeaveBalance sums the real limits of child care cycles that overlap 1
			// January through the cut-off, then subtracts child care leave in that same window.
			map.put("Child Care Leave Balance", rs.getBigDecimal("ChildCareLeaveBalance")!=null?rs.getBigDecimal("ChildCareLeaveBalance").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			// ElderlyCareLeaveBalance applies the same overlap rule to the elderly care type. The
			// PostgreSQL OVERLAPS test treats periods as half-open, so a cycle that only touches
			// the window at an endpoint does not count.
			map.put("Elderly Care Leave Balance",  rs.getBigDecimal("ElderlyCareLeaveBalance")!=null?rs.getBigDecimal("ElderlyCareLeaveBalance").setScale(2, BigDecimal.ROUND_HALF_UP):0);
			maplist.add(map);
		}
		// Because num counted every row, this is the full record count, not the page size.
		totalCount = num;
		Map<String, Object> gridDataMap = new LinkedHashMap();
		// Total pages is the ceiling of records divided by page size: 25 records at 10 per page
		// gives 2+1 = 3, and 20 gives 2. With zero records the total is 0. A rows value of 0 makes
		// the modulo throw ArithmeticException.
		if(totalCount%rows==0){
			gridDataMap.put("total", totalCount/rows);
		}else{
			gridDataMap.put("total", totalCount/rows+1);
		}
		// The requested page is echoed even when it is past the last page. For 25 records at 10
		// per page, page 5 returns total 3 and an empty rows list.
		gridDataMap.put("page", page);
		gridDataMap.put("records", totalCount);
		// Only the current page's row maps are sent, in result set order.
		gridDataMap.put("rows", maplist);
		
		JSONUtils.writeJson(response, gridDataMap);
		log.info(">>> complete AbsenceSummaryForAllLeaveListHandler...getGridDataAction!!!");
		
	}
	/**
	 * 获取数据集
	 * @param request
	 * @return
	 * @throws BOSException
	 */
	public IRowSet getIRowSet (HttpServletRequest request) throws BOSException{
		// Shared by the grid and the export. Every early exit returns null, so callers must check
		// for null before reading. A non-null result is the live row set of the report query.
		String fastFilterItems = request.getParameter("fastFilterItems");
		// The fastFilterItems parameter must be a JSON object text; text that is not valid JSON
		// makes the constructor throw, and that exception is not caught here.
		JSONObject tofastFilterItems = new JSONObject(fastFilterItems);
		////快速过滤-status
		log.info("ASFALH...tofastFilterItems = " + tofastFilterItems);
		
		// Each getJSONObject call throws when its key is absent, so status, cutOffDate and
		// queryTime must all be present even when unused.
		JSONObject status = tofastFilterItems.getJSONObject("status");
		log.info("ASFALH...status = " + status);

		// Read as text. "1" selects active staff, any other non-empty text selects the rest, and
		// empty applies no status filter.
		String statusValues = status.getString("values");
		log.info("ASFALH...statusValues = " + statusValues);


		//截止日期
		JSONObject cutOffDateJSON = tofastFilterItems.getJSONObject("cutOffDate");			
		// The cut-off date lives under values.date; an empty values object means no cut-off was
		// chosen.
		JSONObject cutOffDateValues = cutOffDateJSON.getJSONObject("values");
				
		// Without a cut-off date every entitlement and balance subquery lacks its anchor, so the
		// method returns null instead of querying.
		if(ObjectUtils.isEmpty(cutOffDateValues)){
			return null;
		}
		
		// Expected in yyyy-MM-dd form, for example "2024-03-15".
		String cutOffDate = cutOffDateValues.getString("date");
		// One formatter serves the cut-off and both period dates, so all of them enter the SQL in
		// the same yyyy-MM-dd form.
		SimpleDateFormat dat = new SimpleDateFormat("yyyy-MM-dd");
		String yearFirstDate = null;
		String year = "";
		try {
			// SimpleDateFormat is lenient by default and parse stops after the matched pattern.
			// "2024-02-30" therefore becomes 2024-03-01, and "2024-03-15T08:00" becomes 2024-03-15
			// once it is formatted back.
			Date cfDate = dat.parse(cutOffDate);
			// only the parsed date goes into the SQL text
			cutOffDate = dat.format(cfDate);
			Calendar ins = Calendar.getInstance();
			ins.setTime(cfDate);
			// The calendar year of the cut-off, for example 2024; its text form feeds the
			// year-equality filters on cycle begin dates.
			int yearDate = ins.get(Calendar.YEAR);
			year = String.valueOf(yearDate);
			// getYearFirst(2024) gives 1 January 2024 at midnight, formatted as "2024-01-01"; this
			// is the lower bound for every year-to-date balance.
			Date yearFirst = getYearFirst(yearDate);
			yearFirstDate = dat.format(yearFirst);
		} catch (ParseException e) {
			
			// An unparseable cut-off makes the whole request return null, which writes nothing to
			// the grid response.
			return null;
		}
		
		// An empty string appends nothing after the final alias, so all persons hired by the
		// cut-off are returned.
		String where = "";
		if(ObjectUtils.isNotEmpty(statusValues)){
			if("1".equals(statusValues)){
				where = "  where final.Status='Active' ";
			}else{
				where = "  where final.Status='Negative' ";
			}
		}
		
		
		// The query period is required as well: its start and end bound every usage column.
		JSONObject queryTime = tofastFilterItems.getJSONObject("queryTime");
		
		// Read as text here only to test for emptiness; the same values entry is then read as an
		// object.
		String queryTimeValues = queryTime.getString("values");
		
		String startDate = null;
		String endDate = null;
		if(ObjectUtils.isNotEmpty(queryTimeValues)){
			// The object must hold both startDate and endDate; getString throws if either key is
			// missing.
			JSONObject periodEmploymentValues = queryTime.getJSONObject("values");
			startDate = periodEmploymentValues.getString("startDate");
			endDate = periodEmploymentValues.getString("endDate");
			log.info("FASRH...getGridDataAction : startDate = " + startDate + "; endDate = " + endDate);
		}
		
		// Both bounds are needed. If either is missing the method returns null, just as for a
		// missing cut-off.
		if(startDate != null && endDate != null){
			// only the parsed dates go into the SQL text
			try {
				// getDateString keeps the first ten characters, the parse and format round trip
				// normalizes them, and a time is appended. "2024-03-01" becomes "2024-03-01
				// 00:00:00" and an end of "2024-03-31" becomes "2024-03-31 23:59:59", so the whole
				// last day is inside the inclusive bound. An input shorter than ten characters
				// throws StringIndexOutOfBoundsException, which this catch does not handle.
				startDate = dat.format(dat.parse(getDateString(startDate))) + " 00:00:00";
				endDate = dat.format(dat.parse(getDateString(endDate))) + " 23:59:59";
			} catch (ParseException e) {
				// A period date that cannot be parsed aborts the request with null, like a bad
				// cut-off.
				return null;
			}
			
		}else{
			return null;
		}
		
		
		
		// The arguments are positional strings of the same type; swapping any two of them silently
		// changes which window each column uses.
		String sql = getSql(startDate,endDate,cutOffDate,yearFirstDate,year,where);
		
		log.info("AbsenceSummaryForAllLeaveListHandler...sql" , sql);
		// Runs with the context captured when the handler was constructed and returns the row set
		// to the caller.
		return DbUtil.executeQuery(ctx, sql);
	}
	
	
	/**
	 * Builds one PostgreSQL SELECT by concatenating the normalized dates and the year into the SQL
	 * text. startDate and endDate bound the usage columns, cutoffDate and firstYearDate bound
	 * entitlements and balances, year selects cycles that begin in that year, and where is
	 * appended last. Callers must pass dates already in the forms getIRowSet produces.
	 */
	private String getSql (String startDate,String endDate,String cutoffDate,String firstYearDate,String year,String where){
		// The innermost derived table tep lists each person hired on or before the cut-off, with
		// org, position, category, type, hire, leave and status data as of that date. Every figure
		// comes from its own subquery left-joined on person id, so persons with no limits or leave
		// still appear. The outer SELECT, aliased final, applies the COALESCE defaults, part-time
		// zeroing, the 15 and 75 sick defaults and the sick balance cap. The column labels
		// produced here are the names the grid and the export read.
		StringBuilder builder = new StringBuilder("/*dialect*/select final.Dept Dept,\r\n"
				+ "final.StaffNo StaffNo,\r\n"
				+ "final.Name Name,\r\n"
				+ "final.POSITION POSITION,\r\n"
				+ "final.WorkCategory WorkCategory,\r\n"
				+ "final.PersonType PersonType,\r\n"
				+ "final.FullTimeOrPartTime FullTimeOrPartTime,\r\n"
				+ "final.HireDate HireDate,\r\n"
				+ "final.TerDate TerDate,\r\n"
				+ "final.Status Status,\r\n"
				+ "case when final.FullTimeOrPartTime='Part Time' then 0 else COALESCE(final.AnnualEntitlement,0) end \r\n"
				+ "AnnualEntitlement,\r\n"
				+ "case when (final.WorkCategory='General Administrative Staff' or final.WorkCategory='Professional Supervisory Staff' or final.WorkCategory='Senior Administrative Staff') and final.FacultySickEntitlement='0' then 15 else COALESCE(final.FacultySickEntitlement,0) end FacultySickEntitlement,\r\n"
				+ "case when (final.WorkCategory='General Administrative Staff' or final.WorkCategory='Professional Supervisory Staff' or final.WorkCategory='Senior Administrative Staff') and final.FacultySickMaxEntitlement='0' then 75 else COALESCE(final.FacultySickMaxEntitlement,0) end FacultySickMaxEntitlement,\r\n"
				+ "COALESCE(final.ChildCareEntitlement,0) ChildCareEntitlement,\r\n"
				+ "COALESCE(final.ElderlyCareEntitlement,0) ElderlyCareEntitlement,\r\n"
				+ "COALESCE(final.AnnualLeave,0)  AnnualLeave,\r\n"
				+ "COALESCE(final.SickLeave,0) SickLeave,\r\n"
				+ "COALESCE(final.MarriageLeave,0) MarriageLeave,\r\n"
				+ "COALESCE(final.PaternityLeave,0) PaternityLeave,\r\n"
				+ "COALESCE(final.MaternityLeave,0) MaternityLeave,\r\n"
				+ "COALESCE(final.BereavementLeave,0) BereavementLeave,\r\n"
				+ "COALESCE(final.MiscarriageLeave,0) MiscarriageLeave,\r\n"
				+ "COALESCE(final.LeaveOfFamilyPlanningBirthControl,0) LeaveOfFamilyPlanningBirthControl,\r\n"
				+ "COALESCE(final.WorkRelatedInjuryLeave,0) WorkRelatedInjuryLeave,\r\n"
				+ "COALESCE(final.MedicalTreatmentLeave,0) MedicalTreatmentLeave,\r\n"
				+ "COALESCE(final.UnpaidLeaveH,0) UnpaidLeaveH,\r\n"
				+ "COALESCE(final.CompensatoryLeaveH,0) CompensatoryLeaveH,\r\n"
				+ "COALESCE(final.ChildCareLeave,0) ChildCareLeave,\r\n"
				+ "COALESCE(final.ElderlyCareLeave,0) ElderlyCareLeave,\r\n"
				+ "case when final.FullTimeOrPartTime='Part Time' then 0 else COALESCE(final.AnnualLeaveBalance,0) end \r\n"
				+ " AnnualLeaveBalance,\r\n"+"\r\n"+
				"CASE \r\n"+
				"\t\tWHEN final.WorkCategory= 'Academic Staff' \r\n"+
				"\t\tOR final.WorkCategory= 'Others' THEN\r\n"+
				"\t\t\tCOALESCE ( final.SickLeaveBalance, 0 ) when \r\n"+
				"\t\t\t(  COALESCE ( final.SickLeaveBalance, 0 ) >case when (final.WorkCategory='General Administrative Staff' or final.WorkCategory='Professional Supervisory Staff' or final.WorkCategory='Senior Administrative Staff') and final.FacultySickMaxEntitlement='0' then 75 else COALESCE(final.FacultySickMaxEntitlement,0) end) then case when (final.WorkCategory='General Administrative Staff' or final.WorkCategory='Professional Supervisory Staff' or final.WorkCategory='Senior Administrative Staff') and final.FacultySickMaxEntitlement='0' then 75 else COALESCE(final.FacultySickMaxEntitlement,0) end \r\n"+
				"\t\t\t\r\n"+
				"\t\t\twhen ( COALESCE ( final.SickLeaveBalance, 0 ) <=case when (final.WorkCategory='General Administrative Staff' or final.WorkCategory='Professional Supervisory Staff' or final.WorkCategory='Senior Administrative Staff') and final.FacultySickMaxEntitlement='0' then 75 else COALESCE(final.FacultySickMaxEntitlement,0) end) then COALESCE ( final.SickLeaveBalance, 0 ) end SickLeaveBalance,\r\n"+
				""+"\r\n"+
				"COALESCE(final.CompensatoryLeaveBalanceH,0) CompensatoryLeaveBalanceH,\r\n"
				+ "COALESCE(final.ChildCareLeaveBalance,0) ChildCareLeaveBalance,\r\n"
				+ "COALESCE(final.ElderlyCareLeaveBalance,0) ElderlyCareLeaveBalance\r\n"
				+ "from (\r\n"
				+ "select * from \r\n"
				+ "(select \r\n"
				+ "tbp.fid fpersonid,\r\n"
				+ "bcc.fname_l1 AS Dept,\r\n"
				+ "	tbp.fnumber AS StaffNo,\r\n"
				+ "	tbp.fname_l1 AS Name,\r\n"
				+ "	bd.fname_l1 AS POSITION,\r\n"
				+ "	be.fname_l1 AS WorkCategory,\r\n"
				+ "	hepc.fname_l1 AS PersonType,\r\n"
				+ "	bg.fname_l1 AS FullTimeOrPartTime,\r\n"
				+ "	hmrc.joinDate AS HireDate,\r\n"
				+ "	bb.fleftdate AS TerDate,\r\n"
				+ "\r\n"
				+ "  case  when bh.finservice='1' then CAST ('Active' AS VARCHAR ( 10 ))\r\n"
				+ "	when bh.finservice='0' then CAST ('Negative' AS VARCHAR ( 10 )) \r\n"
				+ "	when bh.finservice='2' then CAST ('Negative' AS VARCHAR ( 10 )) \r\n"
				+ "	when bh.finservice='3' then CAST ('Negative' AS VARCHAR ( 10 ))  \r\n"
				+ "	when bh.finservice='4' then CAST ('Active' AS VARCHAR ( 10 ))  END AS Status\r\n"
				+ 
						" from 	(select * from T_BD_PERSON where fhiredate<='"+cutoffDate+"') tbp "+"left join (select bahis.* from "
						+ "T_HR_EmpOrgRelation bahis where bahis.fid in \r\n"+
				"(select hera.fid from  T_HR_EmpOrgRelation hera inner join (select MAX(fleffdt) maxDate,fpersonid fpersonid,fid fid from T_HR_EmpOrgRelation where FIsLatestInAday = '1' and  FAssignType = '1' and (feffdt <='"+cutoffDate+"' and fleffdt>='"+cutoffDate+"') "
						+ " group by fpersonid,fid) herb on hera.fid=herb.fid)) temp on tbp.fid=temp.fpersonid\r\n"
				+ "LEFT JOIN T_ORG_Admin bcc ON bcc.fid= temp.fadminorgid\r\n"+
						"left join T_HR_EmployeeClassify hepc on hepc.fid=temp.cfpersontypeid\r\n"
+
				"		LEFT JOIN T_ORG_Position bd ON temp.fpositionid = bd.fid\r\n"
				+ "		LEFT JOIN CT_MP_WorkerCategory be ON be.fid = temp.cfworkercategoryid\r\n"
				+ "		LEFT JOIN CT_MP_Fullorpart bg ON bg.fid = tbp.CFFtorptID\r\n"
				+ "		LEFT JOIN (select hebr.fpersonid fpersonid, bem.finservice finservice from  T_HR_EmpLaborRelation hebr left join T_HR_BDEmployeeType bem on bem.fid=hebr.flaborrelationstateid) bh ON bh.fpersonid = temp.fpersonid\r\n"
				+ "		LEFT JOIN (select hpipa.fleftdate fleftdate, hpipa.fpersonid fpersonid from T_HR_PersonPositionHis hpipa inner join (select Max(fleffdt) maxDate,fpersonid fpersonid from  T_HR_PersonPositionHis group by fpersonid) hpipb on hpipa.fleffdt=hpipb.maxDate and hpipa.fpersonid=hpipb.fpersonid\r\n"
				+ "	) bb ON temp.fpersonid = bb.fpersonid\r\n"
				+ "	left join (select hmra.fpersonid,hmra.fenterdate joinDate  from T_HR_EmpLaborRelationHis hmra inner join "
				+ " (select Max(fleffdt) maxDate,fpersonid fpersonid from T_HR_EmpLaborRelationHis where fenterdate<='"+cutoffDate+"' group by fpersonid ) hmrb "
				+ "on hmra.fleffdt=hmrb.maxDate and hmra.fpersonid=hmrb.fpersonid) hmrc on hmrc.fpersonid=temp.fpersonid) tep\r\n"
				+"	\r\n"+
				"	left join (\r\n" + 
				"	SELECT\r\n" + 
				"			fproposerid fpersonid,\r\n" + 
				"			COALESCE(cfentitlementlimit,0) AnnualEntitlement \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_HolidayLimit \r\n" + 
				"		WHERE\r\n" + 
				"		fcyclebegindate<='"+cutoffDate+"' and fcycleenddate>='"+cutoffDate+"'\r\n" + 
				"			AND fstatus = '1' \r\n" + 
				"			AND (\r\n" + 
				"				fholidaypolicyid IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000001Y' ) \r\n" + 
				"			 )\r\n" + 
				") htmab on htmab.fpersonid=tep.fpersonid \r\n" 
				+ "\r\n"+
				"left join (select hera.fhistoryrelateid fpersonid,hera.cffse FacultySickEntitlement from  T_BD_PersonHis hera inner join "
				+ "(select MAX(fleffdt) maxDate,fhistoryrelateid fpersonid from T_BD_PersonHis where feffdt "
				+ "<='"+cutoffDate+"' and fleffdt>='"+cutoffDate+"'  group by fpersonid) herb on hera.fhistoryrelateid=herb.fpersonid and "
				+ "hera.fleffdt=herb.maxDate) htma on htma.fpersonid=tep.fpersonid\r\n"+
				"	\r\n"+
				"	left join(select hera.fhistoryrelateid fpersonid,hera.cffsme FacultySickMaxEntitlement,hera.fleffdt fleffdt  from  "
				+ "T_BD_PersonHis hera inner join (select MAX(fleffdt) maxDate,fhistoryrelateid fpersonid from T_BD_PersonHis where feffdt "
				+ "<='"+cutoffDate+"' and fleffdt>='"+cutoffDate+"'  group by fpersonid) herb on hera.fhistoryrelateid=herb.fpersonid and "
				+ "hera.fleffdt=herb.maxDate) htmb on htmb.fpersonid=tep.fpersonid\r\n"+
				"	\r\n"+
				
				"	left join(SELECT\r\n" + 
				"			fproposerid fpersonid,\r\n" + 
				"			COALESCE(sum(fstandardlimit),0) ChildCareEntitlement \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_HolidayLimit \r\n" + 
				"		WHERE\r\n" + 
				"			fcyclebegindate<='"+cutoffDate+"' and fcycleenddate>='"+cutoffDate+"'\r\n" + 
				"			AND fstatus = '1' \r\n" + 
				"			AND (\r\n" + 
				"				fholidaypolicyid IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000015Y' ) \r\n" + 
				"			 ) group by fproposerid) htmc on htmc.fpersonid=tep.fpersonid\r\n" + 
				"			 \r\n"+
				"			 left join(SELECT\r\n" + 
				"			fproposerid fpersonid,\r\n" + 
				"			COALESCE(sum(fstandardlimit),0) ElderlyCareEntitlement \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_HolidayLimit \r\n" + 
				"		WHERE\r\n" + 
				"			EXTRACT(YEAR FROM fcyclebegindate)= '"+year+"' \r\n" + 
				"			AND fstatus = '1' \r\n" + 
				"			AND (\r\n" + 
				"				fholidaypolicyid IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000016Y' ) \r\n" + 
				"			 ) group by fproposerid) htmd on htmd.fpersonid=tep.fpersonid\r\n" + 
				"			 \r\n"+						 
				
		"			 left join (	SELECT\r\n" + 
		"	tema.FPERSONID,\r\n" + 
		"	SUM ( tema.AnnualLeave ) AnnualLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"	SELECT\r\n" + 
		"		tem.fpersonId FPERSONID,\r\n" + 
		"		tem.leavedate leavedate,\r\n" + 
		"	CASE\r\n" + 
		"			\r\n" + 
		"			WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"			SUM ( tem.fleavelength ) \r\n" + 
		"			WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"			SUM ( tem.cfleavelenght ) \r\n" + 
		"		END AnnualLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"	distinct	a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			b.fleavedate leavedate,\r\n" + 
		"			 b.fleavelength  fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000001Y' ) \r\n" + 
		
				"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n"+ 
		"		distinct\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			c.cfleavedate leavedate,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			c.cfleavelenght  cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000001Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId,\r\n" + 
		"tem.leavedate\t\r\n" + 
		"	) tema \r\n" + 
		"GROUP BY\r\n" + 
		"	tema.FPERSONID ) htme on htme.FPERSONID=tep.fpersonid\r\n" + 
		""+"	\r\n"+
		"	left join (	select tema.FPERSONID  FPERSONID,sum(tema.SickLeave) SickLeave from (SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END SickLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000003Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000003Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID ) htmf on htmf.FPERSONID=tep.fpersonid\r\n" + 
		""+"	\r\n"+
		"	left join(	select tema.FPERSONID FPERSONID , sum(tema.MarriageLeave) MarriageLeave from (SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END MarriageLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000005Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000005Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" +
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID ) htmh on htmh.FPERSONID=tep.fpersonid\r\n" + 
		""+"	left join(	select tema.FPERSONID FPERSONID,sum(tema.PaternityLeave) PaternityLeave from (SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END PaternityLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000007Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000007Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID) htmi on htmi.FPERSONID=tep.fpersonid\r\n" + 
				""+"	left join(	select tema.FPERSONID FPERSONID,sum(tema.MaternityLeave) MaternityLeave from (SELECT\r\n" + 
				"	tem.fpersonId FPERSONID,\r\n" + 
				"CASE\r\n" + 
				"		\r\n" + 
				"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
				"		SUM ( tem.fleavelength ) \r\n" + 
				"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
				"		SUM ( tem.cfleavelenght ) \r\n" + 
				"	END MaternityLeave \r\n" + 
				"FROM\r\n" + 
				"	(\r\n" + 
				"		(\r\n" + 
				"		SELECT\r\n" + 
				"			a.fbillstate status,\r\n" + 
				"			b.fproposerid fpersonId,\r\n" + 
				"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
				"			0 cfleavelenght \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_LeaveBill a\r\n" + 
				"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
				"		WHERE\r\n" + 
				"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000006Y' ) \r\n" + 
				"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
				"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
				"		GROUP BY\r\n" + 
				"			a.fbillstate,\r\n" + 
				"			b.fproposerid \r\n" + 
				"		) UNION\r\n" + 
				"		(\r\n" + 
				"		SELECT\r\n" + 
				"			a.fbillstate status,\r\n" + 
				"			c.cfproposer fpersonId,\r\n" + 
				"			0 fleavelength,\r\n" + 
				"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_LeaveBill a\r\n" + 
				"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
				"		WHERE\r\n" + 
				"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000006Y' ) \r\n" + 
				"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
				"			AND cfleavedate <= '"+endDate+"' \r\n" + 
				"		GROUP BY\r\n" + 
				"			a.fbillstate,\r\n" + 
				"			c.cfproposer \r\n" + 
				"		) \r\n" + 
				"	) tem \r\n" + 
				"GROUP BY\r\n" + 
				"	tem.status,\r\n" + 
				"	tem.fpersonId) tema group by tema.FPERSONID) htmj on htmj.FPERSONID=tep.fpersonid\r\n" + 
						""+"	\r\n"+
		"	left join(	select tema.FPERSONID FPERSONID,sum(tema.BereavementLeave) BereavementLeave from (SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END BereavementLeave \r\n" + 
		""
		+ "FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000011Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000011Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID) htmk on htmk.FPERSONID=tep.fpersonid\r\n" + 
		""+"	\r\n"+
		"	left join( select tema.FPERSONID FPERSONID,sum(tema.MiscarriageLeave) MiscarriageLeave from (	SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END MiscarriageLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000013Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000013Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID) html on html.FPERSONID=tep.fpersonid\r\n" + 
		""+"	\r\n"+
		"	left join (	select tema.FPERSONID FPERSONID, sum(tema.LeaveOfFamilyPlanningBirthControl) LeaveOfFamilyPlanningBirthControl from (SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END LeaveOfFamilyPlanningBirthControl \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000008Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000008Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID) htmm on htmm.FPERSONID=tep.fpersonid\r\n" + 
		""+"	\r\n"+
		"	left join ( select tema.FPERSONID FPERSONID, sum(tema.WorkRelatedInjuryLeave) WorkRelatedInjuryLeave from(	SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END WorkRelatedInjuryLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000009Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000009Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID) htmn on htmn.FPERSONID=tep.fpersonid\r\n" + 
		""+"	left join(	select tema.FPERSONID FPERSONID, sum(tema.MedicalTreatmentLeave) MedicalTreatmentLeave from(SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END MedicalTreatmentLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000012Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000012Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID) htmo on htmo.FPERSONID=tep.fpersonid\r\n" + 
		""+"	\r\n"+
		"	left join( select tema.FPERSONID FPERSONID,sum(tema.UnpaidLeaveH) UnpaidLeaveH from (	SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END UnpaidLeaveH \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000002Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000002Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID) htmp on htmp.FPERSONID=tep.fpersonid\r\n" + 
		""+"	\r\n"+
		"	left join (	select tema.FPERSONID FPERSONID, sum(tema.CompensatoryLeaveH) CompensatoryLeaveH from (SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END CompensatoryLeaveH \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000004Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
		"			AND b.fleavedate <= '"+endDate+"' \r\n" +
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000004Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
		"			AND cfleavedate <= '"+endDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID) htmq on htmq.FPERSONID=tep.fpersonid\r\n" + 
		"	\r\n"+
				
			"	left join (SELECT\r\n" + 
				"	tema.FPERSONID,\r\n" + 
				"	SUM ( tema.AnnualLeave ) ChildCareLeave \r\n" + 
				"FROM\r\n" + 
				"	(\r\n" + 
				"	SELECT\r\n" + 
				"		tem.fpersonId FPERSONID,\r\n" + 
				"		tem.leavedate leavedate,\r\n" + 
				"	CASE\r\n" + 
				"			\r\n" + 
				"			WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
				"			SUM ( tem.fleavelength ) \r\n" + 
				"			WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
				"			SUM ( tem.cfleavelenght ) \r\n" + 
				"		END AnnualLeave \r\n" + 
				"FROM\r\n" + 
				"	(\r\n" + 
				"		(\r\n" + 
				"		SELECT\r\n" + 
				"	distinct	a.fbillstate status,\r\n" + 
				"			b.fproposerid fpersonId,\r\n" + 
				"			b.fleavedate leavedate,\r\n" + 
				"			 b.fleavelength  fleavelength,\r\n" + 
				"			0 cfleavelenght \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_LeaveBill a\r\n" + 
				"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
				"		WHERE\r\n" + 
				"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000015Y' ) \r\n" + 
				
						"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
				"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
				"		) UNION\r\n" + 
				"		(\r\n" + 
				"		SELECT\r\n"+ 
				"		distinct\r\n" + 
				"			a.fbillstate status,\r\n" + 
				"			c.cfproposer fpersonId,\r\n" + 
				"			c.cfleavedate leavedate,\r\n" + 
				"			0 fleavelength,\r\n" + 
				"			c.cfleavelenght  cfleavelenght \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_LeaveBill a\r\n" + 
				"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
				"		WHERE\r\n" + 
				"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000015Y' ) \r\n" + 
				"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
				"			AND cfleavedate <= '"+endDate+"' \r\n" + 
				"		) \r\n" + 
				"	) tem \r\n" + 
				"GROUP BY\r\n" + 
				"	tem.status,\r\n" + 
				"	tem.fpersonId,\r\n" + 
				"tem.leavedate\t\r\n" + 
				"	) tema \r\n" + 
				"GROUP BY\r\n" + 
				"	tema.FPERSONID) htmqa on htmqa.FPERSONID=tep.fpersonid\r\n" + 
						
						"		left join (SELECT\r\n" + 
						"	tema.FPERSONID,\r\n" + 
						"	SUM ( tema.AnnualLeave ) ElderlyCareLeave \r\n" + 
						"FROM\r\n" + 
						"	(\r\n" + 
						"	SELECT\r\n" + 
						"		tem.fpersonId FPERSONID,\r\n" + 
						"		tem.leavedate leavedate,\r\n" + 
						"	CASE\r\n" + 
						"			\r\n" + 
						"			WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
						"			SUM ( tem.fleavelength ) \r\n" + 
						"			WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
						"			SUM ( tem.cfleavelenght ) \r\n" + 
						"		END AnnualLeave \r\n" + 
						"FROM\r\n" + 
						"	(\r\n" + 
						"		(\r\n" + 
						"		SELECT\r\n" + 
						"	distinct	a.fbillstate status,\r\n" + 
						"			b.fproposerid fpersonId,\r\n" + 
						"			b.fleavedate leavedate,\r\n" + 
						"			 b.fleavelength  fleavelength,\r\n" + 
						"			0 cfleavelenght \r\n" + 
						"		FROM\r\n" + 
						"			T_HR_ATS_LeaveBill a\r\n" + 
						"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
						"		WHERE\r\n" + 
						"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000016Y' ) \r\n" + 
						
								"			AND b.fleavedate >= '"+ startDate +"' \r\n" + 
						"			AND b.fleavedate <= '"+endDate+"' \r\n" + 
						"		) UNION\r\n" + 
						"		(\r\n" + 
						"		SELECT\r\n"+ 
						"		distinct\r\n" + 
						"			a.fbillstate status,\r\n" + 
						"			c.cfproposer fpersonId,\r\n" + 
						"			c.cfleavedate leavedate,\r\n" + 
						"			0 fleavelength,\r\n" + 
						"			c.cfleavelenght  cfleavelenght \r\n" + 
						"		FROM\r\n" + 
						"			T_HR_ATS_LeaveBill a\r\n" + 
						"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
						"		WHERE\r\n" + 
						"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000016Y' ) \r\n" + 
						"			AND c.cfleavedate >= '"+ startDate +"' \r\n" + 
						"			AND cfleavedate <= '"+endDate+"' \r\n" + 
						"		) \r\n" + 
						"	) tem \r\n" + 
						"GROUP BY\r\n" + 
						"	tem.status,\r\n" + 
						"	tem.fpersonId,\r\n" + 
						"tem.leavedate\t\r\n" + 
						"	) tema \r\n" + 
						"GROUP BY\r\n" + 
						"	tema.FPERSONID) htmqb on htmqb.FPERSONID=tep.fpersonid\r\n" + 
				""+"	\r\n"+
			
				"	left join(select tempa.fpersonid fpersonid,COALESCE(tempa.freallimit,0)-COALESCE(tempb.AnnualLeave,0) AnnualLeaveBalance from (select tbp.fid fpersonid,COALESCE(temp.freallimit,0) freallimit  from T_BD_PERSON tbp left join (\r\n" + 
				"SELECT\r\n" + 
				"			fproposerid fpersonid,\r\n" + 
				"			COALESCE(freallimit,0) freallimit \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_HolidayLimit \r\n" + 
				"		WHERE\r\n" + 
				"			fcyclebegindate<='"+cutoffDate+"' and fcycleenddate>='"+cutoffDate+"'\r\n" + 
				"			AND fstatus = '1' \r\n" + 
				"			AND (\r\n" + 
				"				fholidaypolicyid IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000001Y' ) \r\n" + 
				"			 )) temp on tbp.fid=temp.fpersonid) tempa left join ( SELECT\r\n" + 
				"	tema.FPERSONID,\r\n" + 
				"	SUM ( tema.AnnualLeave ) AnnualLeave \r\n" + 
				"FROM\r\n" + 
				"	(\r\n" + 
				"	SELECT\r\n" + 
				"		tem.fpersonId FPERSONID,\r\n" + 
				"		tem.leavedate leavedate,\r\n" + 
				"	CASE\r\n" + 
				"			\r\n" + 
				"			WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
				"			SUM ( tem.fleavelength ) \r\n" + 
				"			WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
				"			SUM ( tem.cfleavelenght ) \r\n" + 
				"		END AnnualLeave \r\n" + 
				"FROM\r\n" + 
				"	(\r\n" + 
				"		(\r\n" + 
				"		SELECT\r\n" + 
				"	distinct	a.fbillstate status,\r\n" + 
				"			b.fproposerid fpersonId,\r\n" + 
				"			b.fleavedate leavedate,\r\n" + 
				"			 b.fleavelength  fleavelength,\r\n" + 
				"			0 cfleavelenght \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_LeaveBill a\r\n" + 
				"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
				"		WHERE\r\n" + 
				"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000001Y' ) \r\n" + 
				
						"			AND b.fleavedate >= '"+ firstYearDate +"' \r\n" + 
				"			AND b.fleavedate <= '"+cutoffDate+"' \r\n" + 
				"		) UNION\r\n" + 
				"		(\r\n" + 
				"		SELECT\r\n"+ 
				"		distinct\r\n" + 
				"			a.fbillstate status,\r\n" + 
				"			c.cfproposer fpersonId,\r\n" + 
				"			c.cfleavedate leavedate,\r\n" + 
				"			0 fleavelength,\r\n" + 
				"			c.cfleavelenght  cfleavelenght \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_ATS_LeaveBill a\r\n" + 
				"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
				"		WHERE\r\n" + 
				"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000001Y' ) \r\n" + 
				"			AND c.cfleavedate >= '"+firstYearDate+"' \r\n" + 
				"			AND cfleavedate <= '"+cutoffDate+"' \r\n" + 
				"		) \r\n" + 
				"	) tem \r\n" + 
				"GROUP BY\r\n" + 
				"	tem.status,\r\n" + 
				"	tem.fpersonId,\r\n" + 
				"tem.leavedate\t\r\n" + 
				"	) tema \r\n" + 
				"GROUP BY\r\n" + 
				"	tema.FPERSONID ) tempb on tempa.fpersonid=tempb.FPERSONID\r\n" + 
				") htmw on htmw.fpersonid=tep.fpersonid\r\n" + 
		""+"\r\n"+
				"left join(select tempa.fpersonid fpersonid,COALESCE(tempa.FacultySickEntitlement,0)-COALESCE(tempb.SickLeave,0) SickLeaveBalance from (select tbp.fid fpersonid,COALESCE(sick.limitCount,0) FacultySickEntitlement from T_BD_PERSON tbp left join (SELECT\r\n"+ 
					"	cfpersonid fpersonid,\r\n"+ 
					"	SUM (\r\n"+ 
					"	COALESCE ( cfinitiallimit, 0 ) + COALESCE ( cfrealitygrantlimit, 0 )) limitCount \r\n"+ 
					"FROM\r\n"+ 
					"	CT_CUS_SickLeaveLimit \r\n"+ 
					"WHERE\r\n"+ 
					"	cfmonth <= date_trunc('month', '"+cutoffDate+"'::DATE) - INTERVAL '1 day'\r\n"+ 
					"GROUP BY\r\n"+ 
					"	cfpersonid) sick on sick.fpersonid=tbp.fid) tempa \r\n"+
				"	left join(select tema.FPERSONID FPERSONID,sum(tema.SickLeave) SickLeave from (SELECT\r\n"+ 
				"	tem.fpersonId FPERSONID,\r\n"+ 
				"CASE\r\n"+ 
				"		\r\n"+ 
				"		WHEN tem.status IN ( '3', '4' ) THEN\r\n"+ 
				"		SUM ( tem.fleavelength ) \r\n"+ 
				"		WHEN tem.status IN ( '1', '2' ) THEN\r\n"+ 
				"		SUM ( tem.cfleavelenght ) \r\n"+ 
				"	END SickLeave \r\n"+ 
				"FROM\r\n"+ 
				"	(\r\n"+ 
				"		(\r\n"+ 
				"		SELECT\r\n"+ 
				"			a.fbillstate status,\r\n"+ 
				"			b.fproposerid fpersonId,\r\n"+ 
				"			SUM ( b.fleavelength ) fleavelength,\r\n"+ 
				"			0 cfleavelenght \r\n"+ 
				"		FROM\r\n"+ 
				"			T_HR_ATS_LeaveBill a\r\n"+ 
				"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n"+ 
				"		WHERE\r\n"+ 
				"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000003Y' ) \r\n"+ 
						"			AND b.fleavedate <= '"+cutoffDate+"' \r\n" + 
				"		GROUP BY\r\n"+ 
				"			a.fbillstate,\r\n"+ 
				"			b.fproposerid \r\n"+ 
				"		) UNION\r\n"+ 
				"		(\r\n"+ 
				"		SELECT\r\n"+ 
				"			a.fbillstate status,\r\n"+ 
				"			c.cfproposer fpersonId,\r\n"+ 
				"			0 fleavelength,\r\n"+ 
				"			SUM ( c.cfleavelenght ) cfleavelenght \r\n"+ 
				"		FROM\r\n"+ 
				"			T_HR_ATS_LeaveBill a\r\n"+ 
				"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n"+ 
				"		WHERE\r\n"+ 
				"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000003Y' ) \r\n"+ 
						"			AND cfleavedate <= '"+cutoffDate+"' \r\n" + 
				"		GROUP BY\r\n"+ 
				"			a.fbillstate,\r\n"+ 
				"			c.cfproposer \r\n"+ 
				"		) \r\n"+ 
				"	) tem \r\n"+ 
				"GROUP BY\r\n"+ 
				"	tem.status,\r\n"+ 
				"	tem.fpersonId) tema group by tema.FPERSONID) tempb on tempb.FPERSONID=tempa.fpersonid) htmx on htmx.fpersonid=tep.fpersonid\r\n" + 
		""+"	\r\n"+
		"	left join(select tempa.fpersonid fpersonid, COALESCE(tempa.CompensatoryLeava)-COALESCE(tempb.AnnualLeave,0) CompensatoryLeaveBalanceH from (select tbp.fid fpersonid,COALESCE(child.CompensatoryLeava,0) CompensatoryLeava from T_BD_PERSON tbp left join(SELECT\r\n" + 
		"			fproposerid fpersonid,\r\n" + 
		"			COALESCE(freallimit,0) CompensatoryLeava \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_HolidayLimit \r\n" + 
		"		WHERE\r\n" + 
		"			EXTRACT(YEAR FROM fcyclebegindate)= '"+year+"'\r\n" + 
		"			AND fstatus = '1' \r\n" + 
		"			AND (\r\n" + 
		"				fholidaypolicyid IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000004Y' ) \r\n" + 
		"			 )) child on child.fpersonid=tbp.fid) tempa left join( select tema.FPERSONID FPERSONID,sum(tema.AnnualLeave)  AnnualLeave from (SELECT\r\n" + 
		"	tem.fpersonId FPERSONID,\r\n" + 
		"CASE\r\n" + 
		"		\r\n" + 
		"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
		"		SUM ( tem.fleavelength ) \r\n" + 
		"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
		"		SUM ( tem.cfleavelenght ) \r\n" + 
		"	END AnnualLeave \r\n" + 
		"FROM\r\n" + 
		"	(\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			b.fproposerid fpersonId,\r\n" + 
		"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
		"			0 cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000004Y' ) \r\n" + 
		"			AND b.fleavedate >= '"+firstYearDate+"' \r\n" + 
		"			AND b.fleavedate <= '"+cutoffDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			b.fproposerid \r\n" + 
		"		) UNION\r\n" + 
		"		(\r\n" + 
		"		SELECT\r\n" + 
		"			a.fbillstate status,\r\n" + 
		"			c.cfproposer fpersonId,\r\n" + 
		"			0 fleavelength,\r\n" + 
		"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
		"		FROM\r\n" + 
		"			T_HR_ATS_LeaveBill a\r\n" + 
		"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
		"		WHERE\r\n" + 
		"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000004Y' ) \r\n" + 
		"			AND c.cfleavedate >= '"+firstYearDate+"' \r\n" + 
		"			AND cfleavedate <= '"+cutoffDate+"' \r\n" + 
		"		GROUP BY\r\n" + 
		"			a.fbillstate,\r\n" + 
		"			c.cfproposer \r\n" + 
		"		) \r\n" + 
		"	) tem \r\n" + 
		"GROUP BY\r\n" + 
		"	tem.status,\r\n" + 
		"	tem.fpersonId) tema group by tema.FPERSONID\r\n" + 
		") tempb on tempb.FPERSONID=tempa.fpersonid) htmy on htmy.fpersonid=tep.fpersonid\r\n" +
		""+"\r\n"+
		"left join(select tempa.fpersonid fpersonid, COALESCE(tempa.ChildCareLeave)-COALESCE(tempb.AnnualLeave,0) ChildCareLeaveBalance from (select tbp.fid fpersonid,COALESCE(child.ChildCareLeave,0) ChildCareLeave from T_BD_PERSON tbp left join(SELECT\r\n" + 
						"			fproposerid fpersonid,\r\n" + 
						"			COALESCE(sum(freallimit),0) ChildCareLeave \r\n" + 
						"		FROM\r\n" + 
						"			T_HR_ATS_HolidayLimit \r\n" + 
						"		WHERE\r\n" + 
						"			"+
				"	(fcyclebegindate, fcycleenddate) overlaps (to_date('"+firstYearDate+"','yyyy-MM-dd'), to_date('"+cutoffDate+"','yyyy-MM-dd'))\r\n" +
						"			AND fstatus = '1' \r\n" + 
						"			AND (\r\n" + 
						"				fholidaypolicyid IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000015Y' ) \r\n" + 
						"			 ) group by fproposerid) child on child.fpersonid=tbp.fid) tempa left join( select tema.FPERSONID FPERSONID,sum(tema.AnnualLeave) AnnualLeave from (SELECT\r\n" + 
						"	tem.fpersonId FPERSONID,\r\n" + 
						"CASE\r\n" + 
						"		\r\n" + 
						"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
						"		SUM ( tem.fleavelength ) \r\n" + 
						"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
						"		SUM ( tem.cfleavelenght ) \r\n" + 
						"	END AnnualLeave \r\n" + 
						"FROM\r\n" + 
						"	(\r\n" + 
						"		(\r\n" + 
						"		SELECT\r\n" + 
						"			a.fbillstate status,\r\n" + 
						"			b.fproposerid fpersonId,\r\n" + 
						"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
						"			0 cfleavelenght \r\n" + 
						"		FROM\r\n" + 
						"			T_HR_ATS_LeaveBill a\r\n" + 
						"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
						"		WHERE\r\n" + 
						"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000015Y' ) \r\n" + 
						"			AND b.fleavedate >= '"+firstYearDate+"' \r\n" + 
						"			AND b.fleavedate <= '"+cutoffDate+"' \r\n" + 
						"		GROUP BY\r\n" + 
						"			a.fbillstate,\r\n" + 
						"			b.fproposerid \r\n" + 
						"		) UNION\r\n" + 
						"		(\r\n" + 
						"		SELECT\r\n" + 
						"			a.fbillstate status,\r\n" + 
						"			c.cfproposer fpersonId,\r\n" + 
						"			0 fleavelength,\r\n" + 
						"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
						"		FROM\r\n" + 
						"			T_HR_ATS_LeaveBill a\r\n" + 
						"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
						"		WHERE\r\n" + 
						"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000015Y' ) \r\n" + 
						"			AND c.cfleavedate >= '"+firstYearDate+"' \r\n" + 
						"			AND cfleavedate <= '"+cutoffDate+"' \r\n" + 
						"		GROUP BY\r\n" + 
						"			a.fbillstate,\r\n" + 
						"			c.cfproposer \r\n" + 
						"		) \r\n" + 
						"	) tem \r\n" + 
						"GROUP BY\r\n" + 
						"	tem.status,\r\n" + 
						"	tem.fpersonId) tema group by tema.FPERSONID\r\n" + 
						") tempb on tempb.FPERSONID=tempa.fpersonid) htmz on htmz.fpersonid=tep.fpersonid\r\n" +
						""+"\r\n"+
		
		"left join(select tempa.fpersonid fpersonid, COALESCE(tempa.ElderlyCareLeave)-COALESCE(tempb.AnnualLeave,0) ElderlyCareLeaveBalance from (select tbp.fid fpersonid,COALESCE(child.ElderlyCareLeave,0) ElderlyCareLeave from T_BD_PERSON tbp left join(SELECT\r\n" + 
								"			fproposerid fpersonid,\r\n" + 
								"			COALESCE(sum(freallimit),0) ElderlyCareLeave \r\n" + 
								"		FROM\r\n" + 
								"			T_HR_ATS_HolidayLimit \r\n" + 
								"		WHERE\r\n" + 
								"			"+
						"		(fcyclebegindate, fcycleenddate) overlaps (to_date('"+firstYearDate+"','yyyy-MM-dd'), to_date('"+cutoffDate+"','yyyy-MM-dd'))\r\n" +
								"			AND fstatus = '1' \r\n" + 
								"			AND (\r\n" + 
								"				fholidaypolicyid IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000016Y' ) \r\n" + 
								"			 ) group by fproposerid) child on child.fpersonid=tbp.fid) tempa left join( select tema.FPERSONID FPERSONID,sum(tema.AnnualLeave) AnnualLeave from (SELECT\r\n" + 
								"	tem.fpersonId FPERSONID,\r\n" + 
								"CASE\r\n" + 
								"		\r\n" + 
								"		WHEN tem.status IN ( '3', '4' ) THEN\r\n" + 
								"		SUM ( tem.fleavelength ) \r\n" + 
								"		WHEN tem.status IN ( '1', '2' ) THEN\r\n" + 
								"		SUM ( tem.cfleavelenght ) \r\n" + 
								"	END AnnualLeave \r\n" + 
								"FROM\r\n" + 
								"	(\r\n" + 
								"		(\r\n" + 
								"		SELECT\r\n" + 
								"			a.fbillstate status,\r\n" + 
								"			b.fproposerid fpersonId,\r\n" + 
								"			SUM ( b.fleavelength ) fleavelength,\r\n" + 
								"			0 cfleavelenght \r\n" + 
								"		FROM\r\n" + 
								"			T_HR_ATS_LeaveBill a\r\n" + 
								"			LEFT JOIN T_HR_ATS_LeaveBillDetail b ON b.FLEAVEBILLID = a.fid \r\n" + 
								"		WHERE\r\n" + 
								"			b.FPOLICYID IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000016Y' ) \r\n" + 
								"			AND b.fleavedate >= '"+firstYearDate+"' \r\n" + 
								"			AND b.fleavedate <= '"+cutoffDate+"' \r\n" + 
								"		GROUP BY\r\n" + 
								"			a.fbillstate,\r\n" + 
								"			b.fproposerid \r\n" + 
								"		) UNION\r\n" + 
								"		(\r\n" + 
								"		SELECT\r\n" + 
								"			a.fbillstate status,\r\n" + 
								"			c.cfproposer fpersonId,\r\n" + 
								"			0 fleavelength,\r\n" + 
								"			SUM ( c.cfleavelenght ) cfleavelenght \r\n" + 
								"		FROM\r\n" + 
								"			T_HR_ATS_LeaveBill a\r\n" + 
								"			LEFT JOIN CT_ATS_AtsLeaveBillDetailSame c ON c.cfleavebill= a.fid \r\n" + 
								"		WHERE\r\n" + 
								"			c.cfpolicy IN ( SELECT ua.fid FROM T_HR_ATS_HolidayPolicy ua LEFT JOIN T_HR_ATS_HolidayType ub ON ub.FID = ua.FHOLIDAYTYPEID WHERE ub.FNUMBER = 'JQLX000016Y' ) \r\n" + 
								"			AND c.cfleavedate >= '"+firstYearDate+"' \r\n" + 
								"			AND cfleavedate <= '"+cutoffDate+"' \r\n" + 
								"		GROUP BY\r\n" + 
								"			a.fbillstate,\r\n" + 
								"			c.cfproposer \r\n" + 
								"		) \r\n" + 
								"	) tem \r\n" + 
								"GROUP BY\r\n" + 
								"	tem.status,\r\n" + 
								"	tem.fpersonId) tema group by tema.FPERSONID\r\n" + 
								") tempb on tempb.FPERSONID=tempa.fpersonid) htmma on htmma.fpersonid=tep.fpersonid\r\n"+
			
		
				""+"\r\n"+
		") final ");
		// The status condition is appended after the alias final, so it filters on the computed
		// Status label.
		return builder.append(where).toString();
		
	}
	
	
	/**
	 * Keeps the first ten characters, so "2024-03-01 08:30:00" gives "2024-03-01". A null argument
	 * throws NullPointerException and a shorter string throws StringIndexOutOfBoundsException.
	 * Calling toString on a String returns the same text.
	 */
	public String getDateString(String dateStr) {
		return dateStr.substring(0, 10).toString();
	}

	/**
	 * Each model's name and index are the keys that getGridDataAction puts into every row map; a
	 * mismatch leaves that grid column blank.
	 */
	public List<Map<String, Object>> getcolModelAction(){
		List<Map<String, Object>> modelColList = new ArrayList();
		// Every column gets a width of 120 and the default flags, so none is hidden, keyed or
		// row-spanned.
		modelColList.add(buildColModelMap("Dept", "Dept", 120));
		modelColList.add(buildColModelMap("Staff No.", "Staff No.", 120));
		modelColList.add(buildColModelMap("Name", "Name", 120));
		modelColList.add(buildColModelMap("Position", "Position", 120));
		modelColList.add(buildColModelMap("Work Category", "Work Category", 120));
		modelColList.add(buildColModelMap("Person Type", "Person Type", 120));
		modelColList.add(buildColModelMap("Full Time or Part Time", "Full Time or Part Time", 120));
		// These two names, including the two spaces in "Ter  Date", must stay identical to the
		// keys used for the hire and termination dates in the row maps.
		modelColList.add(buildColModelMap("Hire date", "Hire date", 120));
		modelColList.add(buildColModelMap("Ter  Date", "Ter  Date", 120));
		modelColList.add(buildColModelMap("Status", "Status", 120));
		// The model names drop the "(Days)" suffix that the headers carry, and the row maps use
		// these shorter names.
		modelColList.add(buildColModelMap("Annual Entitlement", "Annual Entitlement", 120));
		modelColList.add(buildColModelMap("Faculty Sick Entitlement", "Faculty Sick Entitlement", 120));
		modelColList.add(buildColModelMap("Faculty Sick Max Entitlement", "Faculty Sick Max Entitlement", 120));
		modelColList.add(buildColModelMap("Child care Entitlement", "Child care Entitlement", 120));
		modelColList.add(buildColModelMap("Elderly care Entitlement", "Elderly care Entitlement", 120));
		// The usage names are lowercase here and in the row maps; the match is case-sensitive, so
		// both sides must change together.
		modelColList.add(buildColModelMap("annual leave","annual leave",120));
		modelColList.add(buildColModelMap("sick leave", "sick leave", 120));
		modelColList.add(buildColModelMap("marriage leave", "marriage leave",120));
		modelColList.add(buildColModelMap("paternity leave", "paternity leave",120));
		modelColList.add(buildColModelMap("maternity leave", "maternity leave", 120));
		modelColList.add(buildColModelMap("bereavement leave", "bereavement leave",120));
		modelColList.add(buildColModelMap("miscarriage leave", "miscarriage leave", 120));
		modelColList.add(buildColModelMap("leave of family planning birth control","leave of family planning birth control",120));
		modelColList.add(buildColModelMap("work-related injury leave","work-related injury leave",120));
		modelColList.add(buildColModelMap("medical treatment leave","medical treatment leave",120));
		modelColList.add(buildColModelMap("unpaid leave(H)","unpaid leave(H)",120));
		modelColList.add(buildColModelMap("compensatory leave(H)","compensatory leave(H)",120));
		modelColList.add(buildColModelMap("Child Care Leave","Child Care Leave",120));
		modelColList.add(buildColModelMap("Elderly Care Leave","Elderly Care Leave",120));
		// The balance columns keep mixed case, such as "sick leave balance" next to "Annual Leave
		// Balance", and again must match the row map keys exactly.
		modelColList.add(buildColModelMap("Annual Leave Balance","Annual Leave Balance",120));
		modelColList.add(buildColModelMap("sick leave balance","sick leave balance",120));
		modelColList.add(buildColModelMap("Compensatory Leave Balance(H)", "Compensatory Leave Balance(H)", 120));
		modelColList.add(buildColModelMap("Child Care Leave Balance", "Child Care Leave Balance", 120));
		modelColList.add(buildColModelMap("Elderly Care Leave Balance", "Elderly Care Leave Balance", 120));
		// The list holds 34 models, one for each header from getcolNamesAction.
		return modelColList;
	}
	
	/**
	 * Shorthand that leaves rowspan, key and hidden switched off.
	 */
	private Map<String, Object> buildColModelMap(String index, String label, int width) {
		return buildColModelMap(index, label, width, false, false, false);
	}
	
	private Map<String, Object> buildColModelMap(String index, String label, int width, boolean rowspan, boolean isKey, boolean isHedden) {
		// LinkedHashMap keeps index, name, label and width in insertion order in the JSON.
		Map<String, Object> gridIdMap = new LinkedHashMap();
		gridIdMap.put("index", index);
		gridIdMap.put("name", index);
		gridIdMap.put("label", label);
		// Stored as a boxed Integer so the JSON carries a number.
		gridIdMap.put("width", Integer.valueOf(width));
		// Each flag is written only when true, so a switched-off flag is absent from the JSON
		// rather than sent as false.
		if(rowspan)
			gridIdMap.put("rowspan", rowspan);
		if(isKey)
			gridIdMap.put("key", isKey);
		if(isHedden)
			gridIdMap.put("hidden", isHedden);
		
		// Returns a new map for each column, so the entries share no state.
		return gridIdMap;
	}
	
	/**
	 * Exports the same query result as the grid, but unpaged: every row goes to the spreadsheet.
	 * It uses the same filter parsing, so a missing cut-off or period returns null without writing
	 * a file.
	 */
	public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws BOSException, SQLException, SHRWebException {
		IRowSet rs = getIRowSet(request);
		// With no row set nothing is written, so the client gets an empty response instead of a
		// file.
		if(rs == null){
			return null;
		}
		
		// Keys here are the SQL column labels rather than the grid names, because the row set is
		// passed to the exporter directly. The LinkedHashMap order must follow the header list
		// order.
		LinkedHashMap<String, String> selectFieldsTypeMap = new LinkedHashMap();
    	// These three type tags are passed to ExportAllUtil unchanged.
    	String stringType = "String_@";
    	String stringDateType = "StringDate_@";
    	String numberType = "Number_.";
    	// The first seven entries are text columns; Status, the eighth text column, follows the
    	// two date columns.
    	selectFieldsTypeMap.put("Dept", stringType);
    	selectFieldsTypeMap.put("StaffNo",stringType);
    	selectFieldsTypeMap.put("Name", stringType);
    	selectFieldsTypeMap.put("Position", stringType);
    	selectFieldsTypeMap.put("WorkCategory", stringType);
    	selectFieldsTypeMap.put("PersonType", stringType);
    	selectFieldsTypeMap.put("FullTimeOrPartTime", stringType);
    	// The hire and termination dates get the date type, while the grid trims them to ten
    	// characters itself.
    	selectFieldsTypeMap.put("HireDate", stringDateType);
    	selectFieldsTypeMap.put("TerDate",stringDateType);
    	selectFieldsTypeMap.put("Status", stringType);
    	// The 24 numeric columns run from here to the end, in the same order as the headers from
    	// "Annual Entitlement (Days)" onward.
    	selectFieldsTypeMap.put("AnnualEntitlement", numberType);
    	selectFieldsTypeMap.put("FacultySickEntitlement", numberType);
    	selectFieldsTypeMap.put("FacultySickMaxEntitlement", numberType);
    	selectFieldsTypeMap.put("ChildCareEntitlement", numberType);
    	selectFieldsTypeMap.put("ElderlyCareEntitlement", numberType);
    	selectFieldsTypeMap.put("AnnualLeave", numberType);
    	selectFieldsTypeMap.put("SickLeave", numberType);
    	selectFieldsTypeMap.put("MarriageLeave", numberType);
    	selectFieldsTypeMap.put("PaternityLeave", numberType);
    	selectFieldsTypeMap.put("MaternityLeave", numberType);
    	selectFieldsTypeMap.put("BereavementLeave", numberType);
    	selectFieldsTypeMap.put("MiscarriageLeave", numberType);
    	selectFieldsTypeMap.put("LeaveOfFamilyPlanningBirthControl", numberType);
    	selectFieldsTypeMap.put("WorkRelatedInjuryLeave", numberType);
    	selectFieldsTypeMap.put("MedicalTreatmentLeave", numberType);
    	selectFieldsTypeMap.put("UnpaidLeaveH", numberType);
    	selectFieldsTypeMap.put("CompensatoryLeaveH", numberType);
    	selectFieldsTypeMap.put("ChildCareLeave", numberType);
    	selectFieldsTypeMap.put("ElderlyCareLeave", numberType);
    	selectFieldsTypeMap.put("AnnualLeaveBalance", numberType);
    	// The sick balance label arrives already capped by the SQL for the categories other than
    	// Academic Staff and Others.
    	selectFieldsTypeMap.put("SickLeaveBalance", numberType);
    	selectFieldsTypeMap.put("CompensatoryLeaveBalanceH", numberType);
    	selectFieldsTypeMap.put("ChildCareLeaveBalance", numberType);
    	selectFieldsTypeMap.put("ElderlyCareLeaveBalance", numberType);
    	// The same header list the grid uses becomes the export header row, so header n must
    	// describe type map entry n.
    	List<String> list = getcolNamesAction();
    	// The export gets the whole row set, the file name, the type map and the headers; no
    	// rounding is applied here.
    	ExportAllUtil.exportData(response, rs, "AbsenceSummaryForAllLeaveList.xlsx", selectFieldsTypeMap, list);
		
		// As with the grid actions, the response has already been written, so null is returned.
		return null;
	}
	
	/**
	 * clear() resets every calendar field before the year is set, so the result is 1 January of
	 * that year at 00:00:00.000 in the default time zone; 2024 gives 2024-01-01.
	 */
	public Date getYearFirst(int year){
		  Calendar calendar = Calendar.getInstance();
		  calendar.clear();
		  calendar.set(Calendar.YEAR, year);
		  return calendar.getTime();
		 }
		// 获取某年最后一天日期
		public  Date getYearLast(int year){
		  // Starts from 1 January of the year, as getYearFirst does, after clearing every field.
		  Calendar calendar = Calendar.getInstance();
		  calendar.clear();
		  calendar.set(Calendar.YEAR, year);
		  // roll changes the day of year without carrying into the year, so moving day 1 back one
		  // wraps to the last day of the same year: day 366 for 2024, giving 31 December 2024.
		  calendar.roll(Calendar.DAY_OF_YEAR, -1);
		  return calendar.getTime();
		 }
	}
