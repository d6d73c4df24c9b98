/*
 * Serves a person roster report to a jqGrid front end in three ways: getGridColModelAction sends
 * the column labels and column models, getGridDataAction sends one page of roster rows as JSON,
 * and toExcelAction streams all matching rows as an .xlsx download. Both data actions read the
 * same fastFilterItems JSON (person, personType, status, periodEmployment, periodResignation,
 * deadline) and pass the extracted strings to getSql. getSql escapes them, builds one SELECT over
 * t_bd_person with many left joins, and opens its WHERE clause on the first filter that is set.
 * Paging is done in Java by walking the whole result, so the SQL itself is identical for the grid
 * and for the export. The export pairs the field-type map with the header map by position, so both
 * maps must list the 61 columns in the same order.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.cloudera.impala.jdbc4.internal.apache.log4j.Logger;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.springframework.ui.ModelMap;

import static com.dornemex.shr.customer.gtiit.util.RptUtils.escapeSql;

/**
* 人员名册报表
* 
*/
public class PersonRosterListHandler extends ListHandler{
	/**
	 * Taken once from the SHRContext singleton when the handler instance is created; both
	 * getGridDataAction and toExcelAction pass it to DbUtil.executeQuery.
	 */
	Context ctx = SHRContext.getInstance().getContext();
	/**
	 * Static logger shared by getSql and the static exportData; the full SQL text of every query
	 * is written through it.
	 */
	private static Logger logger1 = Logger.getLogger("com.dornemex.shr.customer.gtiit.rpt.PersonRosterListHandler");
	/**
	 * Overwritten by each getGridDataAction call with the number of rows the query returned, and
	 * read back only later in that same call to compute the page count and the records value.
	 */
	private int totalCount ; 
	/**
	 * Writes the grid header definition as a JSON object with colNames from getcolNamesAction and
	 * colModel from getcolModelAction, both rebuilt on each call. Returns null because the body
	 * has already been written to the response. The two lists have 61 entries each, and jqGrid
	 * pairs them by index.
	 */
	@Override
	public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response,
			ModelMap modelMap) throws SHRWebException, BOSException, SQLException {
		
		List<String> colNames = getcolNamesAction();//colName 数据
		List<Map<String, Object>> colModel = getcolModelAction();//colModel 数据
		
		// A LinkedHashMap keeps colNames ahead of colModel in the written JSON.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("colNames", colNames);
		map.put("colModel", colModel);
		JSONUtils.writeJson(response, map);
		return null;
	}
	
	/**
	 * Reads the jqGrid paging parameters rows and page and the filter JSON, runs the query from
	 * getSql, walks every result row, and keeps only the rows that fall on the requested page. It
	 * then writes total (page count), page, records (row count) and rows (the page's row maps).
	 * Integer.parseInt throws NumberFormatException when rows or page is missing or not a number.
	 * A rows value of 0 makes the modulus in the page-count step throw ArithmeticException.
	 */
	@Override
	public void getGridDataAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap) throws BOSException, SQLException, SHRWebException {
		//获取jqgrid传来的参数及值
		int rows = Integer.parseInt(request.getParameter("rows"));
		// page is 1-based, as the window test below shows: page 1 starts at row 1.
		int page = Integer.parseInt(request.getParameter("page"));
		
		// Each filter key read below must be present in this object, since org.json getJSONObject
		// throws JSONException for a missing key.
		String fastFilterItems = request.getParameter("fastFilterItems");
		JSONObject tofastFilterItems = new JSONObject(fastFilterItems);
		//获取person参数
		JSONObject personJson =  tofastFilterItems.getJSONObject("person");
		// A comma-separated list of person ids; getSql splits it on commas into an IN list on
		// a.fid.
		String personid = personJson.getString("values");//获取person参数的值
		//获取person_type参数
		JSONObject personTypeJson =  tofastFilterItems.getJSONObject("personType");
		// Also comma-separated; getSql matches these ids against g.fid, the row joined from
		// CT_MP_WorkerCategory through the current org relation.
		String personTypeId = personTypeJson.getString("values");
		//获得状态参数
		JSONObject statusJson =  tofastFilterItems.getJSONObject("status");
		// Compared by getSql against p.FINSERVICE, the employee type reached through the latest
		// labor relation.
		String status = statusJson.getString("values");
		//获得任职期间
		
		JSONObject periodEmploymentJson =  tofastFilterItems.getJSONObject("periodEmployment");
		// The raw values text is checked only for emptiness. An empty value leaves startDate and
		// endDate null, so getSql adds no hire-date condition.
		String pervalues = periodEmploymentJson.getString("values");
		String startDate = null;
		String endDate = null;
		if(pervalues!=null &&!pervalues.equals("")) {
			// When a period is chosen, values is re-read as an object holding startDate and
			// endDate, which getSql compares against k.FEnterDate.
			JSONObject periodEmploymentValues = periodEmploymentJson.getJSONObject("values");
			startDate= periodEmploymentValues.getString("startDate");
			endDate = periodEmploymentValues.getString("endDate");
		}
		//获得离职期间
		JSONObject periodResignationJson =  tofastFilterItems.getJSONObject("periodResignation");
		// Same pattern as the employment period. These two dates bound a.CFDimissiondate in
		// getSql.
		String resValues = periodResignationJson.getString("values");
		String resStartDate = null;
		String resEndDate = null;
		if(resValues!=null &&!resValues.equals("")) {
			JSONObject periodResignationValues = periodResignationJson.getJSONObject("values");
			resStartDate= periodResignationValues.getString("startDate");
			resEndDate = periodResignationValues.getString("endDate");
		}
		//获取在职截止日期
		JSONObject deadlineJson = tofastFilterItems.getJSONObject("deadline");
		// A non-empty deadline makes getSql restrict both the org relation and the labor relation
		// to ranges covering that date, and also sets the as-of date for the rank and
		// person-history joins.
		String deadValues = deadlineJson.getString("values");
		String dataeTime = null;
		if(deadValues!=null&&!deadValues.equals("")){
			
			JSONObject deadVluesJson = deadlineJson.getJSONObject("values");
			
			// Only the date field of the deadline object is used; it stays null when no deadline
			// is chosen.
			dataeTime = deadVluesJson.getString("date");
		}
		/*如果分页显示需要求出总的页数，最后一页也算一页
		   前台需要一个total的字段来说明总共有多少页
		   page是从前台传来的，说明当前是第page页
		   需要传递给前台的是总页数*/
		List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();
		// Counts every row of the result, not only the rows on the page, so after the loop it
		// holds the total record count.
		int num = 0;
		//调用sql方法返回结果放到jqgrid中
		IRowSet rs = DbUtil.executeQuery(ctx, this.getSql(personid, personTypeId, status, startDate, endDate,
				resStartDate, resEndDate, dataeTime));
		//因为查询只取其中一页所以要二次循环
		int serial =0 ;
		// Every row is read even when only one page is returned. serial restarts at 1 on each
		// request, so the No column is page-relative: page 2 with rows=30 numbers its rows 1 to
		// 30, not 31 to 60.
		while (rs.next()) {
			num++;
			//根据rows,page的值计算需要获取表中的第几条
			//假设rows是30，page是1
			//需要取出第1 条到30条
			if(num >=rows*(page-1)+1&&num<=rows*page) {
				serial++;
				Map<String, Object> map = new HashMap<String, Object>();
				// Stored as text; the map keys here must equal the name values set in
				// getcolModelAction, because jqGrid binds each cell by that name.
				map.put("No",Integer.toString(serial));
				map.put("PERSONNUMBER", rs.getString("PERSONNUMBER"));
				map.put("PERSONNUMBER", rs.getString("PERSONNUMBER"));
				map.put("LASTNAME", rs.getString("LASTNAME"));
				map.put("MiddleName", rs.getString("MiddleName"));
				map.put("FirstName", rs.getString("FirstName"));
				map.put("LocalName", rs.getString("LocalName"));
				
				// A blank display name is sent as an empty string rather than null, so the grid
				// cell shows nothing.
				if(StringUtils.isNotBlank(rs.getString("DisplayName"))) {
					map.put("DisplayName", rs.getString("DisplayName"));
				}else {
					map.put("DisplayName", "");
				}
				map.put("Department", rs.getString("Department"));
				
				// Dept comes from the short-name column of the admin org and may be absent; it is
				// normalized to an empty string like DisplayName.
				if(StringUtils.isNotBlank(rs.getString("Dept"))) {
					map.put("Dept", rs.getString("Dept"));
				}else {
					map.put("Dept", "");
				}
				
				map.put("Job", rs.getString("Job"));
				map.put("Level", rs.getString("Level"));
				map.put("Position", rs.getString("Position"));
				
				map.put("PositionCode", rs.getString("PositionCode"));
				map.put("WorkCategory", rs.getString("WorkCategory"));
				map.put("PersonType", rs.getString("PersonType"));
				map.put("FULLTIMEORPARTTIME", rs.getString("FULLTIMEORPARTTIME"));
				
				// LINEMANAGER is the manager's person number and LINEMANAGERNAME the manager's
				// fname_l2, both from the t_bd_person row joined through the org relation.
				map.put("LINEMANAGER", rs.getString("LINEMANAGER"));
				map.put("LINEMANAGERNAME",rs.getString("LINEMANAGERNAME"));
				// Date columns arrive as text, and substring(0, 10) keeps only the leading date
				// part, e.g. "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". A non-empty value shorter
				// than ten characters throws StringIndexOutOfBoundsException.
				if(rs.getString("StartTime")!=null&&!"".equals(rs.getString("StartTime"))) {
					map.put("StartTime", rs.getString("StartTime").substring(0, 10));
				}else {
					// Empty or missing dates are sent as JSON null, unlike DisplayName and Dept,
					// which become empty strings.
					map.put("StartTime", null);
				}
				if(rs.getString("EndTime")!=null&&!"".equals(rs.getString("EndTime"))) {
					map.put("EndTime", rs.getString("EndTime").substring(0, 10));
				}else {
					map.put("EndTime", null);
				}
				
				// HireDate is k.FEnterDate from the latest labor relation, the same column the
				// employment-period filter tests.
				if(rs.getString("HireDate")!=null&&!"".equals(rs.getString("HireDate"))) {
					map.put("HireDate", rs.getString("HireDate").substring(0, 10));
				}else {
					map.put("HireDate", null);
				}
				map.put("ProbationPeriod", rs.getString("ProbationPeriod"));
				// The SQL always returns the literal 'months' here, so this column is constant for
				// every row.
				map.put("ProbationPeriodUnit", rs.getString("ProbationPeriodUnit"));
				if(rs.getString("ProbationEndDate")!=null&&!"".equals(rs.getString("ProbationEndDate"))) {
					map.put("ProbationEndDate", rs.getString("ProbationEndDate").substring(0, 10));
				}else {
					map.put("ProbationEndDate", null);
				}
				map.put("WorkPhone", rs.getString("WorkPhone"));
				map.put("CellPhone", rs.getString("CellPhone"));
				map.put("PRIMARYEMAIL", rs.getString("PRIMARYEMAIL"));
				map.put("Email", rs.getString("Email"));
				map.put("Nationality", rs.getString("Nationality"));
				// The work-permit dates come from subquery v, which picks the credential with the
				// latest expiration date per person; the same trimming rule as the other dates
				// applies.
				if(rs.getString("WORKPERMITISSUEDATE")!=null&&!"".equals(rs.getString("WORKPERMITISSUEDATE"))) {
					map.put("WORKPERMITISSUEDATE", rs.getString("WORKPERMITISSUEDATE").substring(0, 10));
				}else {
					map.put("WORKPERMITISSUEDATE", null);
				}
				
				if(rs.getString("WORKPERMITEXPIRATIONDATE")!=null&&!"".equals(rs.getString("WORKPERMITEXPIRATIONDATE"))) {
					map.put("WORKPERMITEXPIRATIONDATE", rs.getString("WORKPERMITEXPIRATIONDATE").substring(0, 10));
				}else {
					map.put("WORKPERMITEXPIRATIONDATE", null);
				}
			
				// The residence-permit dates come from subquery w, built like v but for a
				// different credential type number.
				if(rs.getString("RESIDENCEPERMITISSUEDATE")!=null&&!"".equals(rs.getString("RESIDENCEPERMITISSUEDATE"))) {
					map.put("RESIDENCEPERMITISSUEDATE", rs.getString("RESIDENCEPERMITISSUEDATE").substring(0, 10));
				}else {
					map.put("RESIDENCEPERMITISSUEDATE", null);
				}
				if(rs.getString("RESIDENCEPERMITEXPIRATIONDATE")!=null&&!"".equals(rs.getString("RESIDENCEPERMITEXPIRATIONDATE"))) {
					map.put("RESIDENCEPERMITEXPIRATIONDATE", rs.getString("RESIDENCEPERMITEXPIRATIONDATE").substring(0, 10));
				}else {
					map.put("RESIDENCEPERMITEXPIRATIONDATE", null);
				}
				// Holds the ID card number when it exists, otherwise the passport number,
				// otherwise null, as chosen by the CASE in getSql.
				map.put("IDCARDNOORPASSPORTNO", rs.getString("IDCARDNOORPASSPORTNO"));
				
				if(rs.getString("IDCARDCOMMENCINGDATE")!=null&&!"".equals(rs.getString("IDCARDCOMMENCINGDATE"))) {
					map.put("IDCARDCOMMENCINGDATE", rs.getString("IDCARDCOMMENCINGDATE").substring(0, 10));
				}else {
					map.put("IDCARDCOMMENCINGDATE", null);
				}
				if(rs.getString("IDCARDEXPIREDDATE")!=null&&!"".equals(rs.getString("IDCARDEXPIREDDATE"))) {
					map.put("IDCARDEXPIREDDATE", rs.getString("IDCARDEXPIREDDATE").substring(0, 10));
				}else {
					map.put("IDCARDEXPIREDDATE", null);
				}
				map.put("FIDCardAddress", rs.getString("FIDCardAddress"));
				map.put("CURRENTADDRESS",  rs.getString("CURRENTADDRESS"));
				// The SQL maps gender 1 to 'male', 2 to 'female' and anything else to an empty
				// string.
				map.put("Sex",  rs.getString("Sex"));
				
				if(rs.getString("Birthdate")!=null&&!"".equals(rs.getString("Birthdate"))) {
					map.put("Birthdate",  rs.getString("Birthdate").substring(0, 10));
				}else {
					map.put("Birthdate", null);
				}
				map.put("Ethnicity",  rs.getString("Ethnicity"));
				map.put("Hukoutype",  rs.getString("Hukoutype"));
				if(rs.getString("HOUSEHOLDREGISTEREDDATE")!=null&&!"".equals(rs.getString("HOUSEHOLDREGISTEREDDATE"))) {
					// The result column is read as HOUSEHOLDREGISTEREDDATE but stored under
					// HouseholdRegistereddate, the name used in the column model; changing either
					// spelling breaks the binding.
					map.put("HouseholdRegistereddate",  rs.getString("HOUSEHOLDREGISTEREDDATE").substring(0, 10));
				}else {
					map.put("HouseholdRegistereddate", null);
				}
				map.put("Nativeplace", rs.getString("Nativeplace"));
				map.put("POLITICASTATUS", rs.getString("POLITICASTATUS"));
				map.put("Maritalstatus", rs.getString("Maritalstatus"));
				map.put("Zipcode", rs.getString("Zipcode"));
				map.put("GRADUATEDSCHOOLOFHIGHESTACADEMICDEGREE", rs.getString("GRADUATEDSCHOOLOFHIGHESTACADEMICDEGREE"));
				map.put("HIGHESTACADEMICDEGREE",  rs.getString("HIGHESTACADEMICDEGREE"));
				map.put("HIGHESTQUALIFICATIONOFFULLTIMEEDUCATION", rs.getString("HIGHESTQUALIFICATIONOFFULLTIMEEDUCATION"));
				map.put("MAJOROFFULLTIMEEDUCATION", rs.getString("MAJOROFFULLTIMEEDUCATION"));
				if(rs.getString("GRADUATEDDATE")!=null&&!"".equals(rs.getString("GRADUATEDDATE"))) {
					map.put("GRADUATEDDATE",  rs.getString("GRADUATEDDATE").substring(0, 10));
				}else {
					map.put("GRADUATEDDATE", null);
				}
				map.put("GRADUATESCHOOLOFHIGHESTDEGREEOFPARTTIMEEDUCATION", rs.getString("GRADUATESCHOOLOFHIGHESTDEGREEOFPARTTIMEEDUCATION"));
				map.put("HIGHESTDEGREEOFPARTTIMEEDUCATION", rs.getString("HIGHESTDEGREEOFPARTTIMEEDUCATION"));
				map.put("HIGHESTQUALIFICATIONOFPARTTIMEEDUCATION", rs.getString("HIGHESTQUALIFICATIONOFPARTTIMEEDUCATION"));
				map.put("MAJOROFPARTTIMEEDUCATION",  rs.getString("MAJOROFPARTTIMEEDUCATION"));
				map.put("EMERGENCYCONTACT", rs.getString("EMERGENCYCONTACT"));
				map.put("TELEPHONEOFEMERGENCY",  rs.getString("TELEPHONEOFEMERGENCY"));
				map.put("RELATIONSHIP",  rs.getString("RELATIONSHIP"));
				// TERMINATIONDATE takes the latest retirement bill date first, then the latest
				// resignation bill date, then the derived date from ygls.
				if(rs.getString("TERMINATIONDATE")!=null&&!"".equals(rs.getString("TERMINATIONDATE"))) {
					map.put("TERMINATIONDATE",  rs.getString("TERMINATIONDATE").substring(0, 10));
				}else {
					map.put("TERMINATIONDATE", null);
				}
				map.put("TERMINATIONREASON", rs.getString("TERMINATIONREASON"));
				// Only rows inside the page window reach the list, so its size is at most rows.
				maplist.add(map);
			}
				
		}
		// Stored before computing the page count, which uses it as a ceiling division.
		totalCount = num;
		
		Map<String, Object> gridDataMap = new LinkedHashMap<String, Object>();
		// Rounds the page count up: 60 records with rows=20 gives 3 pages, 61 records gives 60/20
		// + 1 = 4 pages, and 0 records gives 0 pages.
		if(totalCount%rows==0) {
			gridDataMap.put("total", totalCount/rows);
		}else {
			gridDataMap.put("total", totalCount/rows +1);
		}
		
		// page is echoed back unchanged, even when it is beyond the last page; in that case rows
		// is an empty list.
		gridDataMap.put("page", page);
		gridDataMap.put("records", totalCount); //总记录数
		gridDataMap.put("rows", maplist);//查询的结果数据，内容也必须是小写rows
		JSONUtils.writeJson(response, gridDataMap);
	}
	
	/**
	 * Returns the 61 header labels in display order. Index n must describe the same column as
	 * index n of getcolModelAction, because jqGrid pairs colNames and colModel by position.
	 */
	public ArrayList<String> getcolNamesAction() throws SHRWebException {
		ArrayList<String> list = new ArrayList<String>();
		list.add("No.序号");//1
		list.add("Person Number 工号");//2
		list.add("Last Name 姓");//3
		list.add("Middle Name 中间名");//4
		list.add("First Name 名");//5
		list.add("Local Name 本地名称");//6
		list.add("Display Name 展示名称");//7
		list.add("Department 部门");//8
		list.add("Dept. 部门简称");//9
		list.add("Job 职务");//10
		list.add("Level(L1-L15)");//11
		list.add("Position 职位");//12
		list.add("Position Code");//13
		list.add("Work Category 员工类别");//14
		list.add("Person Type 人员类型");//15
		list.add("Full Time or Part Time 全职或兼职");//16
		list.add("Line Manager 直线经理 （工号）");//17
		list.add("Line Manager 直线经理 （姓名）");//18
		list.add("Start Time");//19
		list.add("End Time");//20
		list.add("Hire Date 入职日期");//21
		list.add("Probation Period 试用期");//22
		list.add("Probation Period Unit 试用期单位");//23
		list.add("Probation End Date 试用期结束日期");//24
		list.add("Work Phone 工作电话");//25
		list.add("Cell Phone 手机");//26
		list.add("Email (Primary)工作邮箱");//27
		list.add("Email 邮箱");//28
		list.add("Nationality 国籍");//29
		list.add("Work Permit Issue Date 工作许可签发日期");//30
		list.add("Work Permit Expiration Date 工作许可失效日期");//31
		list.add("Residence Permit Issue Date 居住许可签发日期");//32
		list.add("Residence Permit Expiration Date 居住许可失效日期");//33
		list.add("ID card no. or Passport no. 身份证号/护照号");//34
		list.add("ID card commencing date 身份证开始日期");//35
		list.add("ID card expired date 身份证结束日期");//36
		list.add("ID card address 身份证地址");//37
		list.add("Current address 现在通讯地址");//38
		list.add("Sex 性别");//39
		list.add("Birth date 出生日期");//40
		list.add("Ethnicity 民族");//41
		list.add("Hukou type 户籍类型");//42
		list.add("Household Registered  date 户口登记日期");//43
		list.add("Native place 籍贯");//44
		list.add("Political status 政治面貌");//45
		list.add("Marital status 婚姻状况");//46
		list.add("Zip code 邮政编码");//47
		list.add("Graduated School of Highest Academic Degree (full-time) 全日制最高学历毕业院校");//48
		list.add("Highest Academic Degree (full-time) 全日制最高学历");//49
		list.add("Highest Qualification of Full-time Education 全日制最高学历所获学位");//50
		list.add("Major of full time education 全日制最高学历所学专业");//51
		list.add("Graduated date 毕业日期");//52
		list.add("Graduate School of Highest Degree of Part-time Education 非全日制最高学历毕业院校");//53
		list.add("Highest Degree of Part-time Education 非全日制最高学历");//54
		list.add("Highest Qualification of Part-time education 非全日制最高学历所获学位");//55
		list.add("Major of Part-time education 非全日制最高学历所学专业");//56
		list.add("emergency contact 紧急联系人姓名");//57
		list.add("telephone of emergency contact 紧急联系人电话");//58
		list.add("relationship 所属关系");//59
		list.add("Termination Date 离职日期");//60
		list.add("Termination Reason 离职原因");//61
		return list;
	}

	/**
	 * Builds one column model per grid column in the same order as getcolNamesAction. Each name
	 * must match a key that getGridDataAction puts into the row maps, and width is the jqGrid
	 * column width in pixels.
	 */
	public List<Map<String, Object>> getcolModelAction() {
		List<Map<String, Object>> modelColList = new ArrayList<Map<String, Object>>();
		// The No column is the page-relative serial that getGridDataAction generates rather than a
		// query column.
		modelColList.add(buildColModelMap("No", "No.序号", 40));
		modelColList.add(buildColModelMap("PERSONNUMBER", "Person Number 工号", 70));
		modelColList.add(buildColModelMap("LASTNAME", "Last Name 姓", 70));
		modelColList.add(buildColModelMap("MiddleName", "Middle Name 中间名", 70));
		modelColList.add(buildColModelMap("FirstName", "First Name 名", 70));
		modelColList.add(buildColModelMap("LocalName", "Local Name 本地名称", 70));
		modelColList.add(buildColModelMap("DisplayName", "Display Name 展示名称", 70));
		modelColList.add(buildColModelMap("Department", "Department 部门", 70));
		modelColList.add(buildColModelMap("Dept", "Dept. 部门简称", 70));
		modelColList.add(buildColModelMap("Job", "Job 职务", 70));
		modelColList.add(buildColModelMap("Level", "Level(L1-L15)", 70));
		modelColList.add(buildColModelMap("Position", "Position 职位", 70));
		modelColList.add(buildColModelMap("PositionCode", "position Code", 70));
		modelColList.add(buildColModelMap("WorkCategory", "Work Category 员工类别", 70));
		modelColList.add(buildColModelMap("PersonType", "Person Type 人员类型", 70));
		modelColList.add(buildColModelMap("FULLTIMEORPARTTIME", "Full Time or Part Time 全职或兼职", 50));
		modelColList.add(buildColModelMap("LINEMANAGER", "Line Manager 直线经理 （工号）", 50));
		modelColList.add(buildColModelMap("LINEMANAGERNAME", "Line Manager 直线经理 （姓名）", 50));
		modelColList.add(buildColModelMap("StartTime", "Start Time ", 50));
		modelColList.add(buildColModelMap("EndTime", "End Time", 50));
		modelColList.add(buildColModelMap("HireDate", "Hire Date 入职日期", 50));
		modelColList.add(buildColModelMap("ProbationPeriod", "Probation Period 试用期", 50));
		modelColList.add(buildColModelMap("ProbationPeriodUnit", "Probation Period Unit 试用期单位", 50));
		modelColList.add(buildColModelMap("ProbationEndDate", "Probation End Date 试用期结束日期", 50));
		modelColList.add(buildColModelMap("WorkPhone", "Work Phone 工作电话", 50));
		modelColList.add(buildColModelMap("CellPhone", "Cell Phone 手机", 50));
		modelColList.add(buildColModelMap("PRIMARYEMAIL", "Email (Primary) 工作邮箱", 120));
		modelColList.add(buildColModelMap("Email", "Email 邮箱", 50));
		modelColList.add(buildColModelMap("Nationality", "Nationality 国籍", 50));
		modelColList.add(buildColModelMap("WORKPERMITISSUEDATE", "Work Permit Issue Date 工作许可签发日期", 120));
		modelColList.add(buildColModelMap("WORKPERMITEXPIRATIONDATE", "Work Permit Expiration Date 工作许可失效日期", 120));
		modelColList.add(buildColModelMap("RESIDENCEPERMITISSUEDATE", "Residence Permit Issue Date 居住许可签发日期"
				, 120));
		modelColList.add(buildColModelMap("RESIDENCEPERMITEXPIRATIONDATE", "Residence Permit Expiration Date 居住许可失效日期", 120));
		modelColList.add(buildColModelMap("IDCARDNOORPASSPORTNO", "ID card no. or Passport no. 身份证号/护照号", 120));
		modelColList.add(buildColModelMap("IDCARDCOMMENCINGDATE", "ID card commencing date 身份证开始日期", 120));
		modelColList.add(buildColModelMap("IDCARDEXPIREDDATE", "ID card expired date 身份证结束日期", 120));
		modelColList.add(buildColModelMap("FIDCardAddress", "ID card address 身份证地址", 120));
		modelColList.add(buildColModelMap("CURRENTADDRESS", "Current address 现在通讯地址", 120));
		
		modelColList.add(buildColModelMap("Sex", "Sex 性别", 50));
		modelColList.add(buildColModelMap("Birthdate", "Birth date 出生日期", 100));
		modelColList.add(buildColModelMap("Ethnicity", "Ethnicity 民族", 50));
		modelColList.add(buildColModelMap("Hukoutype", "Hukou type 户籍类型", 50));
		modelColList.add(buildColModelMap("HouseholdRegistereddate", "Household Registered  date 户口登记日期", 50));
		modelColList.add(buildColModelMap("Nativeplace", "Native place 籍贯", 50));
		modelColList.add(buildColModelMap("POLITICASTATUS", "Political status 政治面貌", 50));
		modelColList.add(buildColModelMap("Maritalstatus", "Marital status 婚姻状况", 50));
		modelColList.add(buildColModelMap("Zipcode", "Zip code 邮政编码", 50));
		modelColList.add(buildColModelMap("GRADUATEDSCHOOLOFHIGHESTACADEMICDEGREE", "Graduated School of Highest Academic Degree (full-time) 全日制最高学历毕业院校", 200));
		modelColList.add(buildColModelMap("HIGHESTACADEMICDEGREE", "Highest Academic Degree (full-time) 全日制最高学历", 100));
		modelColList.add(buildColModelMap("HIGHESTQUALIFICATIONOFFULLTIMEEDUCATION", "Highest Qualification of Full-time Education 全日制最高学历所获学位", 200));
		modelColList.add(buildColModelMap("MAJOROFFULLTIMEEDUCATION", "Major of full time education 全日制最高学历所学专业", 120));
		modelColList.add(buildColModelMap("GRADUATEDDATE", "Graduated date 毕业日期", 50));
		modelColList.add(buildColModelMap("GRADUATESCHOOLOFHIGHESTDEGREEOFPARTTIMEEDUCATION", "Graduate School of Highest Degree of Part-time Education 非全日制最高学历毕业院校", 120));
		modelColList.add(buildColModelMap("HIGHESTDEGREEOFPARTTIMEEDUCATION", "Highest Degree of Part-time Education 非全日制最高学历", 120));
		modelColList.add(buildColModelMap("HIGHESTQUALIFICATIONOFPARTTIMEEDUCATION", "Highest Qualification of Part-time education 非全日制最高学历所获学位", 120));
		modelColList.add(buildColModelMap("MAJOROFPARTTIMEEDUCATION", "Major of Part-time education 非全日制最高学历所学专业", 50));
		modelColList.add(buildColModelMap("EMERGENCYCONTACT", "emergency contact 紧急联系人姓名", 50));
		modelColList.add(buildColModelMap("TELEPHONEOFEMERGENCY", "telephone of emergency contact 紧急联系人电话", 100));
		modelColList.add(buildColModelMap("RELATIONSHIP", "relationship 所属关系", 100));
		modelColList.add(buildColModelMap("TERMINATIONDATE", "Termination Date 离职日期", 100));
		modelColList.add(buildColModelMap("TERMINATIONREASON", "Termination Reason 离职原因", 100));
		return modelColList;
	}

	/**
	 * Shorthand for the full builder with rowspan, key and hidden all false, so only index, name,
	 * label and width are emitted.
	 */
	private Map<String, Object> buildColModelMap(String index, String label, int width) {
		return buildColModelMap(index, label, width, false, false, false);
	}

	/**
	 * index and name are set to the same value, and each flag is written only when true. False
	 * flags leave the key out entirely instead of sending false.
	 */
	private Map<String, Object> buildColModelMap(String index, String label, int width, boolean rowspan, boolean isKey, boolean isHedden) {
		Map<String, Object> gridIdMap = new LinkedHashMap<String, Object>();
		gridIdMap.put("index", index);
		gridIdMap.put("name", index);
		gridIdMap.put("label", label);
		gridIdMap.put("width", width);
		if(rowspan) {
			gridIdMap.put("rowspan", rowspan);
		}
		if(isKey) {
			gridIdMap.put("key", isKey);
		}
		if(isHedden) {
			gridIdMap.put("hidden", isHedden);
		}
		return gridIdMap;
	}
	
	/**
	 * Builds the roster SELECT as a single string. All parameters are escaped first; empty strings
	 * count as unset. The SELECT list and joins are fixed, and the WHERE clause is opened by the
	 * first non-empty filter in this priority: person ids, person type ids, status, employment
	 * start, resignation start, deadline. The remaining set filters follow that one as "and"
	 * conditions. Every value is embedded inside single quotes, so the dates are compared as
	 * string literals. peronid and personTypeId must be non-null, since isEmpty is called on them
	 * directly.
	 */
	public  String getSql(String peronid,String personTypeId,String status,String employmentStartTime,
			String employmentEndTime,String resignationStartTime,String resignationEndTime,
			String deadline) {
		// Each input passes through RptUtils.escapeSql before being placed between quotes in the
		// SQL text.
		peronid = escapeSql(peronid);
		personTypeId = escapeSql(personTypeId);
		status = escapeSql(status);
		employmentStartTime = escapeSql(employmentStartTime);
		employmentEndTime = escapeSql(employmentEndTime);
		resignationStartTime = escapeSql(resignationStartTime);
		resignationEndTime = escapeSql(resignationEndTime);
		deadline = escapeSql(deadline);
		// The as-of date is the deadline when given, otherwise today's date as produced by
		// java.sql.Date.toString, in yyyy-mm-dd form. It chooses which rank row (f) and which
		// person history row (ryls) are in effect.
		String asOfDate = (deadline == null || deadline.equals("")) ? new Date(System.currentTimeMillis()).toString() : deadline;
		//根据传过来的数据结合sql进行拼接
		StringBuffer sql = new StringBuffer();
		// Column aliases use mixed case (PersonNumber, LastName), while the readers ask for other
		// casings such as PERSONNUMBER or WORKPHONE. Those lookups rely on the row set matching
		// labels without regard to case.
		sql.append("SELECT a.fnumber as PersonNumber , a.CFSurname as LastName , a.CFMiddleNames as MiddleName , a.CFGivenName as FirstName , a.CFLocalName as LocalName ,");
		// PersonType and FullTimeorPartTime prefer the values on the current org relation (blx,
		// qzjz) and fall back to the person history row in effect on the as-of date (lsx, lsqzjz).
		// TerminationReason prefers the variation reason of the latest resignation bill (tt) over
		// a.CFReason. Subquery b keeps only org relations with FASSIGNTYPE = 1 and FIsLatestInAday
		// = 1, and department, position, job, worker category and line manager are all reached
		// through it.
		sql.append( " a.fname_l1 as DisplayName,c.fname_l1 as Department,c.fsimplename as Dept , e.fname_l1 as Job , f.Level , d.CFLongname_l1 as Position , d.fnumber as\r\n" + 
				" PositionCode ,g.fname_l1 as WorkCategory , case when blx.fname_l1 is not null then blx.fname_l1 else lsx.fname_l1  end as PersonType,\r\n" + 
				"case when qzjz.fname_l1 is not null then qzjz.fname_l1 else lsqzjz.fname_l1  end as FullTimeorPartTime , \r\n" + 
				"j.fnumber as LineManager ,\r\n" + 
				" j.fname_l2 as LineManagerName ,b.feffdt as StartTime , b.fleffdt as EndTime , k.FEnterDate as HireDate , k.FTryoutMonth as ProbationPeriod ,\r\n" + 
				" 'months' as ProbationPeriodUnit , k.FPlanFormalDate as ProbationEndDate , l.FOfficePhone as WorkPhone , l.FMobile as CellPhone , l.FEmail as PrimaryEmail\r\n" + 
				" , l.CFPrivateemail as Email , m.fname_l1 as Nationality ,v.FIssueDate as WorkPermitIssueDate, v.CFExpirationDate as WorkPermitExpirationDate,w.FIssueDate \r\n" + 
				"as ResidencePermitIssueDate, w.CFExpirationDate as ResidencePermitExpirationDate,\r\n" + 
				" case when a.FIDCardNO is  not null then a.FIDCardNO when a.FPassportNO is not null then a.FPassportNO  end as IDcardnoorPassportno, a.FIdCardBeginDate as IDcardcommencingdate,a.FIdCardEndDate as IDcardexpireddate,\r\n" + 
				" a.FIDCardAddress,"
				+ "\r\n" + 
				"l.FWORKPLACE as CurrentAddress , case when a.FGender = 1 then 'male' when  a.FGender = 2 then 'female' else '' end as Sex , a.FBirthday as BirthDate ,\r\n" + 
				"mz.FName_L1 as Ethnicity , hj.FName_L1 as HukouType , a.cfhrd as HouseholdRegisteredDate , a.FNativePlace_L2 as Nativeplace ,\r\n" + 
				"zm.FName_L1 as PoliticaStatus , hy.FName_L1 as MaritalStatus , l.FPostalcode as Zipcode,\r\n" + 
				"qrz.CFSchool as GraduatedSchoolofHighestAcademicDegree , qxl.FName_L1 as  HighestAcademicDegree , qxw.FName_L1 as HighestQualificationOfFulltimeEducation ,\r\n" + 
				" qrz.CFMajor as Majoroffulltimeeducation , qrz.CFGraduation as GraduatedDate ,\r\n" + 
				"fqrz.CFSchool as GraduateSchoolofHighestDegreeofParttimeEducation  ,\r\n" + 
				" fqxl.FName_L1  as  HighestDegreeofParttimeEducation ,  fqxw.FName_L1 as HighestQualificationofParttimeeducation , fqrz.CFMajor as MajorofParttimeeducation ,\r\n" + 
				"l.FLinkName as emergencyContact , l.FLinkTelNum as telephoneofemergency , l.CFRelationship as relationship,\r\n" + 
				 " case when tui.fbizdate is not null then tui.fbizdate  when depart.fbizdate is not  null then depart.fbizdate else ygls.feffdt  end as TerminationDate,\r\n" + 
				 "case when tt.FName_L1 is  not  null then tt.FName_L1 else  a.CFReason end as TerminationReason\r\n" + 
				 " FROM t_bd_person a \r\n" + 
				"left join ( SELECT * FROM T_HR_EMPORGRELATION where FASSIGNTYPE  = 1 and FIsLatestInAday = 1  ) b on a.fid = b.FPERSONID\r\n" + 
				"left join T_BD_HRFolk mz on mz.fid=a.FFOLKID\r\n" + 
				"left join T_BD_HRPolitical zm on zm.fid=a.FPoliticalFaceID\r\n" + 
				"left join T_BD_HRWed hy on hy.fid=a.FWedID\r\n" + 
				"left join T_BD_Regpermresidence hj on hj.fid=a.FREGRESIDENCEID\r\n" + 
				"left join t_org_admin c on b.FAdminOrgID = c.FID \r\n" + 
				"left join t_org_position d on b.fpositionid = d.FID \r\n" + 
				"left join t_org_job e on d.FJOBID = e.fid");
		// Subquery f keeps rank rows whose effective range covers the as-of date and names them by
		// job grade. A person with several covering rank rows appears once per row.
		sql.append(" left join ( SELECT a.FPERSONID ,b.FNAME_l1 as Level FROM T_HR_EmpPostRank a left join t_hr_jobgrade b on a.FJOBGRADEID  = b.FID  where a.feffdt<="+"'"+asOfDate+"'"+" and a.fleffdt >="+"'"+asOfDate+"' )"+" f on a.fid = f.FPERSONID");
		// k is the latest labor relation; p, its employee type, feeds the status filter. v and w
		// first find each person's latest credential expiration for one credential type number,
		// then join back on that date, so two credentials sharing the maximum expiration give two
		// result rows. tt holds the variation reason of each person's latest resignation bill. tui
		// and depart hold the latest retirement and resignation bill dates. ygls is one day before
		// the latest effective date of a labor relation in one specific employee-type state.
		sql.append("" + 
				" left join CT_MP_WorkerCategory g on b.CFWorkercategoryID = g.fid \r\n" + 
				"left join CT_MP_Fullorpart h on a.CFFtorptID = h.fid\r\n" + 
				"left join T_HR_EmployeeClassify i on a.CFPersontypeID = i.FID \r\n" + 
				"left join t_bd_person j on b.CFLineManagerNameI = j.fid\r\n" + 
				"left join (select * from T_HR_EmpLaborRelationHis where FIsLatestInAday = 1  ) k on  a.fid = k.FPERSONID\r\n" + 
				"left join T_HR_PersonContactMethod l on a.fid = l.FPERSONID "
				+ "\r\n" + 
				"left join T_BD_Nationality m on a.FNationalityID = m.fid\r\n" + 
				"left join CT_MP_Fullperson qrz on qrz.FPersonID=a.fid\r\n" + 
				"left join  T_BD_HRDiploma qxl on qrz.CFBackgroundID= qxl.fid\r\n" + 
				"left join  T_BD_HRDegree qxw on qxw.fid=qrz.CFDegreeID\r\n" + 
				"left join CT_MP_Partperson fqrz on fqrz.FPersonID =a.fid\r\n" + 
				"left join T_BD_HRDiploma fqxl on fqrz.CFBackgroundID= fqxl.fid\r\n" + 
				"left join T_BD_HRDegree fqxw on fqxw.fid=fqrz.CFDegreeID\r\n" + 
				"left join T_HR_BDEmployeeType p on k.FLABORRELATIONSTATEID=p.fid\r\n" + 
				"left join  (select a.FCredentialsTypeNO,a.fid,a.fpersonid from T_HR_PersonCredentialsType a left join T_HR_CredentialsType b on a.FCredentialsTypeID=b.fid where b.FNUMBER ='CN01' )r on a.fid=r.fpersonid\r\n" + 
				"left join(SELECT a.fname_l1,c.fpersonid FROM T_HR_VariationReason a left join (\r\n" + 
				"SELECT a.* FROM T_HR_ResignBizBillEntry a right join \r\n" + 
				"(SELECT max(fbizdate)as fbizdate,fpersonid FROM T_HR_ResignBizBillEntry group by fpersonid)b on a.fpersonid=b.fpersonid and a.fbizdate=b.fbizdate ) c\r\n" + 
				"on a.fid=c.FVariationReasonID \r\n" + 
				" )tt on a.fid=tt.fpersonid\r\n" + 
				"\r\n" + 
				"\r\n" + 
				"left join ( SELECT DATEADD(DAY, -1,  max(a.feffdt)) as bizdate,a.fpersonid FROM T_HR_EmpOrgRelation  a left join T_HR_BDEmployeeType b on a.FEmployeeType=b.fid where  b.FinService in('2') group by a.fpersonid) lzrq on\r\n" + 
				"a.fid=lzrq.fpersonid\r\n" + 
				"\r\n" + 
				"left join( SELECT  a.CFExpirationDate,a.FCredentialsTypeNO,a.fpersonid ,a.FIssueDate FROM T_HR_PersonCredentialsType a \r\n" + 
				"INNER join( select max(CFExpirationDate)CFExpirationDate,a.fpersonid from T_HR_PersonCredentialsType a left join T_HR_CredentialsType b on a.FCredentialsTypeID=b.fid where b.FNUMBER ='CWP'  group by a.fpersonid \r\n" + 
				")  b on a.fpersonid=b.fpersonid and a.CFExpirationDate =b.CFExpirationDate inner join T_HR_CredentialsType c  on a.FCredentialsTypeID=c.fid  where  c.FNUMBER ='CWP'\r\n" + 
				" )v on a.fid=v.FPersonID\r\n" + 
				"\r\n" + 
				"left join(SELECT  a.CFExpirationDate,a.FCredentialsTypeNO,a.fpersonid ,a.FIssueDate FROM T_HR_PersonCredentialsType a \r\n" + 
				"INNER join( select max(CFExpirationDate)CFExpirationDate,a.fpersonid from T_HR_PersonCredentialsType a left join T_HR_CredentialsType b on a.FCredentialsTypeID=b.fid where b.FNUMBER ='CFRP'  group by a.fpersonid \r\n" + 
				")  b on a.fpersonid=b.fpersonid and a.CFExpirationDate =b.CFExpirationDate inner join T_HR_CredentialsType c  on a.FCredentialsTypeID=c.fid  where  c.FNUMBER ='CFRP'\r\n" + 
				")w on a.fid=w.FPersonID\r\n" + 
				"left join (SELECT max(fbizdate)as fbizdate,FPERSONID  FROM T_HR_RetireBizBillEntry where fbizdate is not null  group by FPERSONID )tui on a.fid=tui.FPERSONID\r\n" + 
				"left join(SELECT max(fbizdate)as fbizdate,fpersonid FROM T_HR_ResignBizBillEntry  group by fpersonid)depart on a.fid=depart.fpersonid \r\n" + 
				"left join(\r\n" + 
				"SELECT DATEADD(DAY, -1,  max(feffdt)) as feffdt,fpersonid FROM  t_hr_emplaborrelationhis  where flaborrelationstateid=(\r\n" + 
				"SELECT fid FROM T_HR_BDEmployeeType where FNUMBER ='S09')  group by fpersonid )ygls on a.fid=ygls.fpersonid");
		// ryls is the person history row whose effective range covers the as-of date; lsx and
		// lsqzjz read the person type and full-or-part-time values from it as fallbacks.
		sql.append("" + 
				" left join T_HR_EmployeeClassify blx on b.CFPersontypeID=blx.fid\r\n" + 
				"left join (SELECT * FROM T_BD_PersonHis where FEFFDT<="+"'"+asOfDate+"'"+" and FLEFFDT >="+"'"+asOfDate+"'"+")ryls on ryls.FHistoryRelateID=a.fid\r\n")
		   .append("left join  T_HR_EmployeeClassify lsx on lsx.fid=ryls.CFPersontypeID ")
		   .append("left join CT_MP_Fullorpart qzjz on b.CFFtorptID=qzjz.fid\r\n")
		   .append(" left join CT_MP_Fullorpart lsqzjz on lsqzjz.fid= ryls.CFFtorptID");
		
		
		StringBuffer personsql =  new  StringBuffer();//人员的sql
		// Starts as an empty array, so the length checks below mean "no filter" when the id string
		// is empty.
		String[]personidArry ={};
		// Splitting on commas gives one quoted literal per id; empty pieces between doubled commas
		// stay as empty literals.
		if(!peronid.isEmpty()) {
			personidArry =peronid.split(",");//人员的id
		}
		
		
		
		StringBuffer typesql = new StringBuffer();//类别
		
		String[] typeArry={};

		
		// The condition fragments are built whether or not their values are set. Each one is
		// appended only when its value is non-empty, so an unused fragment holding an empty
		// literal is simply dropped.
		StringBuffer statussql = new StringBuffer();
		statussql.append(" and p.FINSERVICE = ");
		statussql.append("'");
		statussql.append(status);
		statussql.append("'");
		
		// Employment start and end bound the hire date of the latest labor relation; both bounds
		// are inclusive.
		StringBuffer empostartsql = new StringBuffer() ;
		
		empostartsql.append(" and k.FEnterDate >= ");
		empostartsql.append("'");
		empostartsql.append(employmentStartTime);
		empostartsql.append("'");
		
		
		
		StringBuffer empoendsql = new StringBuffer();
		empoendsql.append(" and k.FEnterDate <= ");
		empoendsql.append("'");
		empoendsql.append(employmentEndTime);
		empoendsql.append("'");
		
		
		
		
		// The resignation period filters a.CFDimissiondate on the person record, with inclusive
		// bounds, not the bill dates used for TerminationDate.
		StringBuffer resstartsql = new StringBuffer();
		resstartsql.append(" and a.CFDimissiondate >= ");
		resstartsql.append("'");
		resstartsql.append(resignationStartTime);
		resstartsql.append("'");
		
		
		
		StringBuffer resendsql = new StringBuffer();
		resendsql.append(" and a.CFDimissiondate <= ");
		resendsql.append("'");
		resendsql.append(resignationEndTime);
		resendsql.append("'");
		
		// Requires the org relation b to be in effect on the deadline: its end date is on or after
		// the deadline and its start date is on or before it.
		StringBuffer deadlinesql = new StringBuffer();//截止时间
		deadlinesql.append(" and b.fleffdt >= ");
		deadlinesql.append("'");
		deadlinesql.append(deadline);
		deadlinesql.append("'");
		deadlinesql.append(" and b.feffdt <=  ");
		deadlinesql.append("'");
		deadlinesql.append(deadline);
		deadlinesql.append("'");
		
		// Applies the same coverage test to the labor relation k. It is always appended together
		// with the org-relation condition.
		StringBuffer yggx = new StringBuffer();//在职关系的截止日期
		yggx.append(" and k.fleffdt >= ");
		yggx.append("'");
		yggx.append(deadline);
		yggx.append("'");
		 
		 yggx.append(" and k.feffdt <=  ");
		 yggx.append("'");
		 yggx.append(deadline);
		 yggx.append("'");
		
		
		if(!personTypeId.isEmpty()) {
			typeArry = personTypeId.split(",");
		}
		// The person filter has top priority, so here it opens the WHERE clause and every other
		// set filter follows as "and".
		if(personidArry.length>0) {
			personsql.append(" where a.fid in ");
			personsql.append("(");
			for(String pid:personidArry) {
				personsql.append("'");
				personsql.append(pid);
				personsql.append("'");
				personsql.append(",");
			}
			
			//在循环完毕之后移除末尾的一个，
			personsql.deleteCharAt(personsql.length()-1);
			personsql.append(")");
			sql.append(personsql);
			
			// When both person ids and person type ids are given, a row must match both lists.
			if(typeArry.length>0) {
				typesql.append(" and g.fid in");
				typesql.append("(");
				for(String type:typeArry) {
					typesql.append("'");
					typesql.append(type);
					typesql.append("'");
					typesql.append(",");
				}
				typesql.deleteCharAt(typesql.length()-1);
				typesql.append(")");
				sql.append(typesql);
			}
			
			
			if(status!=null&&!status.equals("")) {
				sql.append(statussql);
			}
			
			if(employmentStartTime!=null&&!employmentStartTime.equals("")) {
				sql.append(empostartsql);
			}
			if(employmentEndTime!=null&&!employmentEndTime.equals("")) {
				sql.append(empoendsql);
			}
			if(resignationStartTime!=null&&!resignationStartTime.equals("")) {
				sql.append(resstartsql);
			}
			if(resignationEndTime!=null&&!resignationEndTime.equals("")) {
				sql.append(resendsql);
			}
			if(deadline!=null&&!deadline.equals("")) {
				sql.append(deadlinesql);
				sql.append(yggx);
			}
		}else if(typeArry.length>0) {
			typesql.append(" where g.fid in ");
			typesql.append("(");
			for(String type:typeArry) {
				typesql.append("'");
				typesql.append(type);
				typesql.append("'");
				typesql.append(",");
			}
			typesql.deleteCharAt(typesql.length()-1);
			typesql.append(")");
			sql.append(typesql);
			if(status!=null&&!status.equals("")) {
				sql.append(statussql);
			}
			
			if(employmentStartTime!=null&&!employmentStartTime.equals("")) {
				sql.append(empostartsql);
			}
			
			if(employmentEndTime!=null&&!employmentEndTime.equals("")) {
				sql.append(empoendsql);
			}
			if(resignationStartTime!=null&&!resignationStartTime.equals("")) {
				sql.append(resstartsql);
			}
			if(resignationEndTime!=null&&!resignationEndTime.equals("")) {
				sql.append(resendsql);
			}
			
			if(deadline!=null&&!deadline.equals("")) {
				sql.append(deadlinesql);
				sql.append(yggx);
			}
		}else if(status!=null&&!status.equals("")) {
			sql.append(" where p.FINSERVICE =");
			sql.append("'");
			sql.append(status);
			sql.append("'");
			if(employmentStartTime!=null&&!employmentStartTime.equals("")) {
				sql.append(empostartsql);
			}
			if(employmentEndTime!=null&&!employmentEndTime.equals("")) {
				sql.append(empoendsql);
			}
			if(resignationStartTime!=null&&!resignationStartTime.equals("")) {
				sql.append(resstartsql);
			}
			if(resignationEndTime!=null&&!resignationEndTime.equals("")) {
				sql.append(resendsql);
			}
			if(deadline!=null&&!deadline.equals("")) {
				sql.append(deadlinesql);
				sql.append(yggx);
			}
		}
		
		else if(employmentStartTime!=null&&!employmentStartTime.equals("")) {
			sql.append(" where k.FEnterDate >= ");
			sql.append("'");
			sql.append(employmentStartTime);
			sql.append("'");
			if(employmentEndTime!=null&&!employmentEndTime.equals("")) {
				sql.append(empoendsql);
			}
			if(resignationStartTime!=null&&!resignationStartTime.equals("")) {
				sql.append(resstartsql);
			}
			if(resignationEndTime!=null&&!resignationEndTime.equals("")) {
				sql.append(resendsql);
			}
			if(deadline!=null&&!deadline.equals("")) {
				sql.append(deadlinesql);
				sql.append(yggx);
			}
		}else if(resignationStartTime!=null&&!resignationStartTime.equals("")) {
			sql.append(" where a.CFDimissiondate >= ");
			sql.append("'");
			sql.append(resignationStartTime);
			sql.append("'");
			sql.append(resendsql);
			if(deadline!=null&&!deadline.equals("")) {
				sql.append(deadlinesql);
				sql.append(yggx);
			}
		}else if(deadline!=null&&!deadline.equals("")) {
			sql.append(" where b.fleffdt >= ");
			sql.append("'");
			sql.append(deadline);
			sql.append("'");
			sql.append(" and b.feffdt <=  ");
			sql.append("'");
			sql.append(deadline);
			sql.append("'");
			sql.append(yggx);
		}
		// Every call writes the complete SQL text to standard output and, at error level, to
		// logger1.
		System.out.print("长sql"+sql.toString());
		logger1.error("长长的sql"+sql);
		return sql.toString();
	}//sql


	/**
	 * 导出执行方法  
	 */
		public String toExcelAction(HttpServletRequest request, HttpServletResponse response,
				ModelMap modelMap) throws BOSException, SQLException, SHRWebException {
			// Parses the same filter keys in the same way as getGridDataAction, so the export and
			// the grid run identical SQL; the export, however, writes every row instead of one
			// page.
			String fastFilterItems = request.getParameter("fastFilterItems");
			JSONObject tofastFilterItems = new JSONObject(fastFilterItems);
			//获取person参数
			JSONObject personJson =  tofastFilterItems.getJSONObject("person");
			String personid = personJson.getString("values");//获取person参数的值
			//获取person_type参数
			JSONObject personTypeJson =  tofastFilterItems.getJSONObject("personType");
			String personTypeId = personTypeJson.getString("values");
			//获得状态参数
			JSONObject statusJson =  tofastFilterItems.getJSONObject("status");
			String status = statusJson.getString("values");
			//获得任职期间
			
			JSONObject periodEmploymentJson =  tofastFilterItems.getJSONObject("periodEmployment");
			String pervalues = periodEmploymentJson.getString("values");
			String startDate = null;
			String endDate = null;
			if(pervalues!=null &&!pervalues.equals("")) {
				JSONObject periodEmploymentValues = periodEmploymentJson.getJSONObject("values");
				startDate= periodEmploymentValues.getString("startDate");
				endDate = periodEmploymentValues.getString("endDate");
			}
			//获得离职期间
			JSONObject periodResignationJson =  tofastFilterItems.getJSONObject("periodResignation");
			String resValues = periodResignationJson.getString("values");
			String resStartDate = null;
			String resEndDate = null;
			if(resValues!=null &&!resValues.equals("")) {
				JSONObject periodResignationValues = periodResignationJson.getJSONObject("values");
				resStartDate= periodResignationValues.getString("startDate");
				resEndDate = periodResignationValues.getString("endDate");
			}
			//获取在职截止日期
			JSONObject deadlineJson = tofastFilterItems.getJSONObject("deadline");
			String deadValues = deadlineJson.getString("values");
			String dataeTime = null;
			if(deadValues!=null&&!deadValues.equals("")){
				
				JSONObject deadVluesJson = deadlineJson.getJSONObject("values");
				
				dataeTime = deadVluesJson.getString("date");
			}
			int num = 0;
			//调用sql方法查询导出的数据
			IRowSet rs = DbUtil.executeQuery(ctx, this.getSql(personid, personTypeId, status, startDate, endDate,
					resStartDate, resEndDate, dataeTime));
			
			// Maps each result column to "<kind>_<format>", and exportData splits each value at
			// the first underscore. For example, "Date_yyyy/MM/dd" gives kind Date with format
			// yyyy/MM/dd, and "Number_0_%s" gives kind Number with format "0_%s". Insertion order
			// sets the column order in the sheet.
			LinkedHashMap<String,String> selectFieldsTypeMap = new LinkedHashMap<>();
			String stringType = "String_@";            
			String dateType = "Date_yyyy/MM/dd";
			String numberType = "Number_0_%s";
			// No is not a query column; exportData fills it with a running serial before looking
			// at the kind, so this map's Number path is never reached through it.
			selectFieldsTypeMap.put("No", numberType);
			selectFieldsTypeMap.put("PERSONNUMBER", stringType);
			selectFieldsTypeMap.put("LASTNAME", stringType);
			selectFieldsTypeMap.put("MiddleName", stringType);
			selectFieldsTypeMap.put("FirstName", stringType);
			selectFieldsTypeMap.put("LocalName", stringType);
			selectFieldsTypeMap.put("DisplayName", stringType);
			selectFieldsTypeMap.put("Department", stringType);
			selectFieldsTypeMap.put("Dept", stringType);
			selectFieldsTypeMap.put("Job", stringType);
			selectFieldsTypeMap.put("Level", stringType);
			selectFieldsTypeMap.put("Position", stringType);
			selectFieldsTypeMap.put("PositionCode", stringType);
			selectFieldsTypeMap.put("WorkCategory", stringType);
			selectFieldsTypeMap.put("PersonType", stringType);
			selectFieldsTypeMap.put("FULLTIMEORPARTTIME", stringType);
			selectFieldsTypeMap.put("LINEMANAGER", stringType);
			selectFieldsTypeMap.put("LINEMANAGERNAME", stringType);
			selectFieldsTypeMap.put("StartTime", dateType);
			selectFieldsTypeMap.put("EndTime", dateType);
			selectFieldsTypeMap.put("HireDate", dateType);
			selectFieldsTypeMap.put("ProbationPeriod", stringType);
			selectFieldsTypeMap.put("ProbationPeriodUnit", stringType);
			selectFieldsTypeMap.put("ProbationEndDate", dateType);
			// Spelled WORKPHONE, unlike the WorkPhone key used by the grid; the value is found
			// because the row set lookup ignores the case of the label.
			selectFieldsTypeMap.put("WORKPHONE", stringType);
			selectFieldsTypeMap.put("CellPhone", stringType);
			selectFieldsTypeMap.put("PRIMARYEMAIL", stringType);
			selectFieldsTypeMap.put("Email", stringType);
			selectFieldsTypeMap.put("Nationality", stringType);
			selectFieldsTypeMap.put("WORKPERMITISSUEDATE", dateType);
			selectFieldsTypeMap.put("WORKPERMITEXPIRATIONDATE", dateType);
			selectFieldsTypeMap.put("RESIDENCEPERMITISSUEDATE", dateType);
			selectFieldsTypeMap.put("RESIDENCEPERMITEXPIRATIONDATE", dateType);
			selectFieldsTypeMap.put("IDCARDNOORPASSPORTNO", stringType);
			selectFieldsTypeMap.put("IDCARDCOMMENCINGDATE", dateType);
			selectFieldsTypeMap.put("IDCARDEXPIREDDATE", dateType);
			selectFieldsTypeMap.put("FIDCardAddress", stringType);
			selectFieldsTypeMap.put("CURRENTADDRESS", stringType);
			selectFieldsTypeMap.put("Sex", stringType);
			selectFieldsTypeMap.put("Birthdate", dateType);
			selectFieldsTypeMap.put("Ethnicity", stringType);
			selectFieldsTypeMap.put("Hukoutype", stringType);
			selectFieldsTypeMap.put("HouseholdRegistereddate", dateType);
			selectFieldsTypeMap.put("Nativeplace", stringType);
			selectFieldsTypeMap.put("POLITICASTATUS", stringType);
			selectFieldsTypeMap.put("Maritalstatus", stringType);
			selectFieldsTypeMap.put("Zipcode", stringType);
			selectFieldsTypeMap.put("GRADUATEDSCHOOLOFHIGHESTACADEMICDEGREE", stringType);
			selectFieldsTypeMap.put("HIGHESTACADEMICDEGREE", stringType);
			selectFieldsTypeMap.put("HIGHESTQUALIFICATIONOFFULLTIMEEDUCATION", stringType);
			selectFieldsTypeMap.put("MAJOROFFULLTIMEEDUCATION", stringType);
			selectFieldsTypeMap.put("GRADUATEDDATE", dateType);
			selectFieldsTypeMap.put("GRADUATESCHOOLOFHIGHESTDEGREEOFPARTTIMEEDUCATION", stringType);
			selectFieldsTypeMap.put("HIGHESTDEGREEOFPARTTIMEEDUCATION", stringType);
			selectFieldsTypeMap.put("HIGHESTQUALIFICATIONOFPARTTIMEEDUCATION", stringType);
			selectFieldsTypeMap.put("MAJOROFPARTTIMEEDUCATION", stringType);
			selectFieldsTypeMap.put("EMERGENCYCONTACT", stringType);
			selectFieldsTypeMap.put("TELEPHONEOFEMERGENCY", stringType);
			selectFieldsTypeMap.put("RELATIONSHIP", stringType);
			selectFieldsTypeMap.put("TERMINATIONDATE", dateType);
			selectFieldsTypeMap.put("TERMINATIONREASON", stringType);
			
			// Only the keys of this map are used, as header texts in the first sheet row, matched
			// to the field map by position; its values are never read. It needs at least as many
			// keys as the field map has, and a duplicate key would collapse into one entry and
			// shift every later header by one column.
			LinkedHashMap<String,String> selectChineseMap = new LinkedHashMap<>();
			selectChineseMap.put("NO.序号", numberType); //1
			selectChineseMap.put("Person Number 工号", numberType);//2
			selectChineseMap.put("Last Name 姓", stringType);//3
			selectChineseMap.put("Middle Name 中间名", stringType);//4
			selectChineseMap.put("First Name 名",stringType);//5
			selectChineseMap.put("Local Name 本地名称", stringType);//6
			selectChineseMap.put("Display Name 展示名称", stringType);//7
			selectChineseMap.put("Department 部门", stringType);//8
			selectChineseMap.put("Dept. 部门简称", stringType);//9
			selectChineseMap.put("Job 职务",stringType);//10
			selectChineseMap.put("Level(L1-L15)", stringType);//11
			selectChineseMap.put("Position 职位", stringType);//12
			selectChineseMap.put("Position Code", stringType);//13
			selectChineseMap.put("Work Category 员工类别", stringType);//14
			selectChineseMap.put("Person Type 人员类型", stringType);//15
			selectChineseMap.put("Full Time or Part Time 全职或兼职", stringType);//16
			selectChineseMap.put("Line Manager 直线经理 （工号）", numberType);//17
			selectChineseMap.put("Line Manager 直线经理 （姓名）", stringType);//18
			selectChineseMap.put("Start Time", dateType);//19
			selectChineseMap.put("End Time", dateType);//20
			selectChineseMap.put("Hire Date 入职日期", dateType);//21
			selectChineseMap.put("Probation Period 试用期", stringType);//22
			selectChineseMap.put("Probation Period Unit 试用期单位", stringType);//23
			selectChineseMap.put("Probation End Date 试用期结束日期", dateType);//24
			selectChineseMap.put("Work Phone 工作电话", stringType);//25
			selectChineseMap.put("Cell Phone 手机", stringType);//26
			selectChineseMap.put("Email (Primary)工作邮箱", stringType);//27
			selectChineseMap.put("Email 邮箱", stringType);//28
			selectChineseMap.put("Nationality 国籍", stringType);//29
			selectChineseMap.put("Work Permit Issue Date 工作许可签发日期", dateType);//30
			selectChineseMap.put("Work Permit Expiration Date 工作许可失效日期", dateType);//31
			selectChineseMap.put("Residence Permit Issue Date 居住许可签发日期", dateType);//32
			selectChineseMap.put("Residence Permit Expiration Date 居住许可失效日期", dateType);//33
			selectChineseMap.put("ID card no. or Passport no. 身份证号/护照号", stringType);//34
			selectChineseMap.put("ID card commencing date 身份证开始日期", dateType);//35
			selectChineseMap.put("ID card expired date 身份证结束日期", dateType);//36
			selectChineseMap.put("ID card address 身份证地址", stringType);//37
			selectChineseMap.put("Current address 现在通讯地址", stringType);//38
			selectChineseMap.put("Sex 性别", stringType);//39
			selectChineseMap.put("Birth date 出生日期", dateType);//40
			selectChineseMap.put("Ethnicity 民族", stringType);//41
			selectChineseMap.put("Hukou type 户籍类型", stringType);//42
			selectChineseMap.put("Household Registered  date 户口登记日期", dateType);//43
			selectChineseMap.put("Native place 籍贯", stringType);//44
			selectChineseMap.put("Political status 政治面貌", stringType);//45
			selectChineseMap.put("Marital status 婚姻状况", stringType);//46
			selectChineseMap.put("Zip code 邮政编码", stringType);//47
			selectChineseMap.put("Graduated School of Highest Academic Degree (full-time) 全日制最高学历毕业院校", stringType);//48
			selectChineseMap.put("Highest Academic Degree (full-time) 全日制最高学历", stringType);//49
			selectChineseMap.put("Highest Qualification of Full-time Education 全日制最高学历所获学位", stringType);//50
			selectChineseMap.put("Major of full time education 全日制最高学历所学专业", stringType);//51
			selectChineseMap.put("Graduated date 毕业日期", dateType);//52
			selectChineseMap.put("Graduate School of Highest Degree of Part-time Education 非全日制最高学历毕业院校", stringType);//53
			selectChineseMap.put("Highest Degree of Part-time Education 非全日制最高学历", stringType);//54
			selectChineseMap.put("Highest Qualification of Part-time education 非全日制最高学历所获学位", stringType);//55
			selectChineseMap.put("Major of Part-time education 非全日制最高学历所学专业", stringType);//56
			selectChineseMap.put("emergency contact 紧急联系人姓名", stringType);//57
			selectChineseMap.put("telephone of emergency contact 紧急联系人电话", stringType);//58
			selectChineseMap.put("relationship 所属关系", stringType);//59
			selectChineseMap.put("Termination Date 离职日期", dateType);//60
			selectChineseMap.put("Termination Reason 离职原因", stringType);//61
			
			// The workbook is written straight to the response, so the method returns null, as the
			// other actions do.
			exportData(response,rs,"EmployeeListReport.xlsx",selectFieldsTypeMap,selectChineseMap);
			return null;
		}
		
		/**
		 * Builds a single-sheet XSSF workbook from an IRowSet: row 0 holds bold headers from
		 * selectChineseMap, and each result row becomes one sheet row beginning at row 1. Each
		 * cell is typed according to selectFieldsTypeMap. Any other resource type, or a null
		 * resource, writes no workbook and sets no headers. A failure while filling a row is
		 * rethrown as SQLException before any response headers are set.
		 */
		public static void exportData(HttpServletResponse response,Object resource,String fileName
				,LinkedHashMap<String,String> selectFieldsTypeMap,LinkedHashMap<String,String> selectChineseMap
				) throws SQLException {
			//创建Excel文档
			XSSFWorkbook workBook = new XSSFWorkbook();
			XSSFSheet sheet = workBook.createSheet("Sheet1");
			// One DataFormat instance per workbook converts format strings into format indexes for
			// the date and number styles.
			XSSFDataFormat format = workBook.createDataFormat();
			if (resource != null) {
				if (resource instanceof IRowSet) {
					IRowSet rs = (IRowSet) resource;
					//获取列的数量
					int numColumns = selectFieldsTypeMap.entrySet().size();
					int i = 0;
					XSSFRow titleRow = sheet.createRow(i);
			
					//将字段名和标题收集为列表
					List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());
					List<String> chineseList = selectChineseMap.keySet().stream().collect(Collectors.toList());
					// A single bold 11-point font and style are shared by every header cell rather
					// than creating a style per cell.
					XSSFFont font = workBook.createFont();
					font.setFontName("宋体");
					font.setFontHeightInPoints((short) 11);// 设置字体大小
					font.setColor(IndexedColors.BLACK.getIndex());// 采用颜色索引值的方式
					font.setBold(true);// 加粗
					CellStyle cellStyle = workBook.createCellStyle();
					cellStyle.setFont(font);
					// Always true at this point, since i has just been set to 0.
					if(i==0) {
						for (int j = 0; j < numColumns; j++) {
							// 设置标题
							XSSFCell cell = titleRow.createCell(j);
							cell.setCellValue(chineseList.get(j));
							// The width unit is 1/256 of a character, so 6000 is about 23
							// characters. The index is j+1, so column 0 keeps the default width
							// and the last call sizes the column just past the final header.
							sheet.setColumnWidth(j+1, 6000);
							// 设置标题样式
							titleRow.getCell(j).setCellStyle(cellStyle);
						}
					}
					//过滤掉第一行设为标题
					i++;
					//记录导出数据的序号
					int sertize = 0;
					// Caches one style per format string, so every date cell shares the same style
					// instead of adding a new entry to the workbook's style table for each cell.
					Map<String, XSSFCellStyle> styleCache = new HashMap<String, XSSFCellStyle>();
					// sertize counts result rows from 1 and fills the No column; i is the sheet
					// row index, which starts at 1 after the header row.
					while (rs.next()) {
					sertize++;
			            try {
			                XSSFRow dateRow = sheet.createRow(i);
			                for (int j = 0; j < numColumns; j++) {
			                	XSSFCell cell = dateRow.createCell(j);
			                	//获取对应字段的类型
			                	String column = keyList.get(j);
			                	String fieldTypeAndcellStyleType = selectFieldsTypeMap.get(column);
			                	
			                	// The split happens at the first underscore, so "Number_0_%s"
			                	// keeps "0_%s" whole as its format.
			                	int indexOf = fieldTypeAndcellStyleType.indexOf("_");
			                	
			                	String fieldType = fieldTypeAndcellStyleType.substring(0, indexOf);
			                	String cellStyleType = fieldTypeAndcellStyleType.substring(indexOf+1, fieldTypeAndcellStyleType.length());
			                	// No receives the numeric serial 1, 2, 3 and so on, rather than a
			                	// value from the row set.
			                	if("No".equals(column)) {
			                		cell.setCellValue(sertize);
			                	}else {
				                	// The cell is first given the raw text; the Date and Number
				                	// branches then overwrite it with typed values, while the
				                	// String branch keeps or rewrites the text.
				                	cell.setCellValue(rs.getString(column));
				                	//判断是日期类型
				                	if("Date".equals(fieldType)) {
				                		// rs.getDate returns a java.sql.Date, which is a
				                		// java.util.Date, so POI stores a date serial; the cached
				                		// style then displays it as yyyy/MM/dd.
				                		Date date = rs.getDate(column);
				                		cell.setCellValue(date);
				                		
				                		//日期格式化
				                		XSSFCellStyle stylee = styleCache.get(cellStyleType);
				                		if(stylee == null) {
				                			stylee = workBook.createCellStyle();
				                			stylee.setDataFormat(((DataFormat) format).getFormat(cellStyleType));
				                			styleCache.put(cellStyleType, stylee);
				                		}
				                		cell.setCellStyle(stylee);

				                	}else if("Number".equals(fieldType)) {
				                		String value = rs.getString(column);
				                		cell.setCellValue(value);//文本
				                		//单元格数字类型处理
				                		//如果是空值
				                		if(value == null||"".equals(value)) {
				                			// An empty value skips styling and parsing, which
				                			// leaves the text already written for that cell.
				                			continue;
				                		}else {
				                			// The %s placeholder is filled with a space, so "0_%s"
				                			// becomes "0_ ", and that string is also the cache
				                			// key.
				                			String numberFormat = String.format(cellStyleType," ");
				                			XSSFCellStyle style = styleCache.get(numberFormat);
				                			if(style == null) {
				                				style = workBook.createCellStyle();
				                				style.setDataFormat(((DataFormat) format).getFormat(numberFormat));
				                				styleCache.put(numberFormat, style);
				                			}
				                			cell.setCellStyle(style);
				                		    //判断是double数字类型还是int数字类型
				                			if(cellStyleType.contains(".")) {
				                				cell.setCellValue(Double.parseDouble(value));
				                			}else {
				                				cell.setCellValue(Integer.parseInt(value));
				                			}
				                		}
				                		
				                	}else if("String".equals(fieldType)) {
				                		if(rs.getString(column)==null||"".equals(rs.getString(column))) {
				                			// Empty text is skipped; the cell keeps what was
				                			// written before the type dispatch.
				                			continue;
				                		}else {
				                			cell.setCellValue(rs.getString(column));
				                		}
				                	}
			                	}
			                }
			                i++;
			            } catch (Exception e) {
			                System.out.println();
			                logger1.error("Excel file was created Error!"+e.getMessage());
			                throw new SQLException("Excel file was created Error!"+e.getMessage(), e);
			            }

			        }
					   //设置HTTP响应标头并写出文件
			        try {
			        	// Headers must be set before getOutputStream is used, since the response
			        	// is committed once the body starts flowing.
			        	setResponseHeader(response, fileName);
			            OutputStream os = response.getOutputStream();
			            // The workbook is written in full, then closed, then the stream is flushed
			            // and closed.
			            workBook.write(os);
			            workBook.close();
			            os.flush();
			            os.close();
			            logger1.info("Excel file was created successfully!");
			        }catch (IOException e) {
			        	logger1.info("Error while writing to file " +e.getMessage());
			            e.printStackTrace();
			        }

					
					
				}
			}
		}
	
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.rpt.PersonRosterListHandler");
			//设置导出文件的响应头
			  public static void setResponseHeader(HttpServletResponse response, String fileName) {
			       // URL-encodes the file name as UTF-8 so non-ASCII names survive in the header;
			       // URLEncoder turns spaces into '+'. Failures are printed and swallowed, so
			       // header setup never throws to the caller.
			       try {
			           try {
			               //对文件名称进行编码，避免中文乱码
			               fileName = URLEncoder.encode(fileName, "UTF-8");
			           } catch (UnsupportedEncodingException e) {
			               e.printStackTrace();
			           }
			           // The octet-stream type and the attachment disposition below make browsers
			           // save the workbook as a file instead of displaying it.
			           response.setContentType("application/octet-stream;charset=UTF-8");
			           response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
			           response.addHeader("Pargam", "no-cache");
			           // no-cache asks browsers and proxies not to reuse an earlier export, since
			           // each request runs a new query.
			           response.addHeader("Cache-Control", "no-cache");
			       } catch (Exception ex) {
			           ex.printStackTrace();
			       }
			   }
	
}
