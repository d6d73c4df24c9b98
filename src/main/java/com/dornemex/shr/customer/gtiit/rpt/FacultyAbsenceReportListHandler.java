/*
 * Serves a faculty absence report over HTTP. One action returns the grid's column layout, one
 * returns a page of rows as JSON, and one streams all matching rows as an .xlsx download. The data
 * and export actions build the same query: getSql turns the queryTime fast filter into a
 * leave-bill query limited to the GTIIT_FACULTY worker category, and getSearchFilterItems appends
 * the free-text search, collecting its values into a bind list. Both actions then clip each
 * leave's start and end to the queried range, which runs from 08:30 on the first day to 17:30 on
 * the last.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;
import com.dornemex.shr.customer.gtiit.util.ExportUtils;
import com.dornemex.shr.customer.gtiit.util.RptUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.ui.ModelMap;

public class FacultyAbsenceReportListHandler extends ListHandler {
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.rpt.FacultyAbsenceReportListHandler");
	/**
	 * The context is taken once, when the handler is created, and both query actions use it.
	 */
	Context ctx = SHRContext.getInstance().getContext();
	/**
	 * Record count of the last grid query; getGridDataAction overwrites it on each call before
	 * deriving the page count.
	 */
	private int totalCount;

	/**
	 * Writes the two parallel lists the grid needs to lay out its columns. getcolNamesAction and
	 * getcolModelAction must keep the same order and use the same keys as getGridDataAction's row
	 * maps. Returns null because the response is already written.
	 */
	public String getGridColModelAction(HttpServletRequest request,
			HttpServletResponse response,
			ModelMap modelMap) throws SHRWebException, BOSException, SQLException {
		List<String> colNames = getcolNamesAction();
		List<Map<String, Object>> colModel = getcolModelAction();
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("colNames", colNames);
		map.put("colModel", colModel);
		JSONUtils.writeJson(response, map);
		return null;
	}

	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws BOSException, SQLException, SHRWebException, ParseException {
		// Both parameters are required; a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		int rows = Integer.parseInt(request.getParameter("rows"));
		int page = Integer.parseInt(request.getParameter("page"));
		List<Map<String, Object>> maplist = new ArrayList();

		int num = 0;
		List qfNames = new ArrayList();
		qfNames.add("queryTime");
		String parameter = request.getParameter("fastFilterItems");
		JSONObject paramJson = JSON.parseObject(parameter);
		Map rptSQLFilterate = RptUtils.getRptSQLFilterate(paramJson, qfNames);
		// queryTime holds the startDate and endDate strings that RptUtils extracted from the fast
		// filter; the range is used only when both are present.
		Map contractDateMap = (Map) rptSQLFilterate.get("queryTime");
		Date startDate = null;
		Date endDate = null;
		if (ObjectUtils.isNotEmpty(contractDateMap.get("startDate")) && ObjectUtils.isNotEmpty(contractDateMap.get("endDate"))) {
			// The day range is widened to working hours, from 08:30 on the first day to 17:30 on
			// the last, matching the bounds getSql compares against.
			startDate = DateTimeUtils.parseDate((String) contractDateMap.get("startDate") + " 08:30", "yyyy-MM-dd HH:mm");
			endDate = DateTimeUtils.parseDate((String) contractDateMap.get("endDate") + " 17:30", "yyyy-MM-dd HH:mm");
		}
		/*
		combine querysql get data from DB
		 */
		String sql = getSql(rptSQLFilterate);
		List<Object> params = new ArrayList<>();
		String searchFilterItems = request.getParameter("searchFilterItems");
		// Search values go into params as bind parameters, while the returned condition is ANDed
		// onto the base WHERE clause.
		if (StringUtils.isNoneBlank(searchFilterItems)) {
			String filterItmes = getSearchFilterItems(searchFilterItems, params);
			sql = sql + " and " + filterItmes;
		}
		// The query fetches every matching row; paging is done below by counting.
		IRowSet rs = DbUtil.executeQuery(ctx, sql, params.toArray());
		while (rs.next()) {
			num += 1;
			// Keeps only rows numbered rows*(page-1)+1 through rows*page. For example, rows 20 and
			// page 3 keep rows 41 to 60. num keeps counting past the page, so it ends as the total
			// record count.
			if ((num >= rows * (page - 1) + 1) && (num <= rows * page)) {
				Map map = new HashMap();
				map.put("StaffID", rs.getString("StaffID"));
				map.put("Name", rs.getString("Name"));
				map.put("PhysicsProgram", rs.getString("PhysicsProgram"));
				map.put("Title", rs.getString("Title"));
				map.put("Document No.", rs.getString("Document No."));
				map.put("Type", rs.getString("Type"));
				map.put("Purpose", rs.getString("Purpose"));
				map.put("Location", rs.getString("Location"));
				map.put("Course", rs.getString("Course"));
				map.put("ReplacerNameForCourse", rs.getString("ReplacerNameForCourse"));
				map.put("Status", rs.getString("Status"));
				Date leaveStartDate = rs.getDate("BusinessTripStartDate");
				Date leaveEndDate = rs.getDate("BusinessTripEndDate");
				// Clips the leave to the queried range. A leave starting at 07:00 on the first
				// queried day shows as 08:30, and one ending after 17:30 on the last day shows as
				// 17:30; leaves inside the range are unchanged.
				if (startDate != null && endDate != null) {
					leaveStartDate = (startDate.compareTo(leaveStartDate) > 0) ? startDate : leaveStartDate;
					leaveEndDate = (endDate.compareTo(leaveEndDate) < 0) ? endDate : leaveEndDate;
				}
				map.put("BusinessTripStartDate", leaveStartDate);
				map.put("BusinessTripEndDate", leaveEndDate);
				maplist.add(map);
			}
		}
		this.totalCount = num;
		Map map = new LinkedHashMap();
		// Page count is the ceiling of records over rows. With 45 records at 20 per page, 45/20 =
		// 2 with remainder 5, so 3 pages; 40 records give exactly 2.
		if (this.totalCount % rows == 0) {
			map.put("total", Integer.valueOf(this.totalCount / rows));
		} else {
			map.put("total", Integer.valueOf(this.totalCount / rows + 1));
		}
		map.put("page", Integer.valueOf(page));
		map.put("records", Integer.valueOf(this.totalCount));
		map.put("rows", maplist);
		// The total, page, records and rows keys form the paged grid response.
		JSONUtils.writeJson(response, map);
	}

	/**
	 * Column keys in display order; each must match a key set in getGridDataAction's row map and a
	 * name in getcolModelAction.
	 */
	public ArrayList<String> getcolNamesAction() throws SHRWebException {
		ArrayList<String> list = new ArrayList();
		list.add("StaffID");
		list.add("Name");
		list.add("PhysicsProgram");
		list.add("Title");
		list.add("Document No.");
		list.add("Type");
		list.add("BusinessTripStartDate");
		list.add("BusinessTripEndDate");
		list.add("Purpose");
		list.add("Location");
		list.add("Course");
		list.add("ReplacerNameForCourse");
		list.add("Status");
		return list;
	}

	/**
	 * Same columns and order as getcolNamesAction, adding the header label shown to users and the
	 * column width.
	 */
	public List<Map<String, Object>> getcolModelAction() {
		List modelColList = new ArrayList();
		modelColList.add(buildColModelMap("StaffID", "工号", 70));
		modelColList.add(buildColModelMap("Name", "姓", 120));
		modelColList.add(buildColModelMap("PhysicsProgram", "部门", 170));
		modelColList.add(buildColModelMap("Title", "岗位", 160));
		modelColList.add(buildColModelMap("Document No.", "请假单号", 120));
		modelColList.add(buildColModelMap("Type", "假勤类型", 130));
		modelColList.add(buildColModelMap("BusinessTripStartDate", "开始时间", 160));
		modelColList.add(buildColModelMap("BusinessTripEndDate", "结束时间", 160));
		modelColList.add(buildColModelMap("Purpose", "目的", 120));
		modelColList.add(buildColModelMap("Location", "位置", 120));
		modelColList.add(buildColModelMap("Course", "课程", 160));
		modelColList.add(buildColModelMap("ReplacerNameForCourse", "课程的替代者名称", 120));
		modelColList.add(buildColModelMap("Status", "单据状态", 90));
		return modelColList;
	}

	private Map<String, Object> buildColModelMap(String index, String label, int width) {
		return buildColModelMap(index, label, width, false, false, false);
	}

	/**
	 * Grid column descriptor in which index and name both use the data key. The rowspan, key and
	 * hidden flags are added only when true, so a false flag leaves the entry absent rather than
	 * false.
	 */
	private Map<String, Object> buildColModelMap(String index, String label, int width, boolean rowspan,
			boolean isKey, boolean isHedden) {
		Map gridIdMap = new LinkedHashMap();
		gridIdMap.put("index", index);
		gridIdMap.put("name", index);
		gridIdMap.put("label", label);
		gridIdMap.put("width", Integer.valueOf(width));
		if (rowspan) {
			gridIdMap.put("rowspan", Boolean.valueOf(rowspan));
		}
		if (isKey) {
			gridIdMap.put("key", Boolean.valueOf(isKey));
		}
		if (isHedden) {
			gridIdMap.put("hidden", Boolean.valueOf(isHedden));
		}
		return gridIdMap;
	}

	/**
	 * Builds the same query as getGridDataAction but exports every matching row without paging.
	 */
	public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws BOSException, SQLException, SHRWebException {
		List qfNames = new ArrayList();
		qfNames.add("queryTime");
		String parameter = request.getParameter("fastFilterItems");
		JSONObject paramJson = JSON.parseObject(parameter);
		Map rptSQLFilterate = RptUtils.getRptSQLFilterate(paramJson, qfNames);
		/*
		combine query sql for export
		 */
		String sql = getSql(rptSQLFilterate);
		List<Object> params = new ArrayList<>();
		String searchFilterItems = request.getParameter("searchFilterItems");
		if (StringUtils.isNoneBlank(searchFilterItems)) {
			String filterItmes = getSearchFilterItems(searchFilterItems, params);
			sql = sql + " and " + filterItmes;
		}
		IRowSet rs = DbUtil.executeQuery(ctx, sql, params.toArray());
		// Insertion order fixes the spreadsheet's column order and header text. Each value is a
		// cell kind and an Excel format joined by an underscore, which exportData splits apart.
		LinkedHashMap selectFieldsTypeMap = new LinkedHashMap();
		String stringType = "String_@";
		String dateType = "Date_yyyy/MM/dd HH:mm";
		selectFieldsTypeMap.put("StaffID", stringType);
		selectFieldsTypeMap.put("Name", stringType);
		selectFieldsTypeMap.put("PhysicsProgram", stringType);
		selectFieldsTypeMap.put("Title", stringType);
		selectFieldsTypeMap.put("Document No.", stringType);
		selectFieldsTypeMap.put("Type", stringType);
		selectFieldsTypeMap.put("BusinessTripStartDate", dateType);
		selectFieldsTypeMap.put("BusinessTripEndDate", dateType);
		selectFieldsTypeMap.put("Purpose", stringType);
		selectFieldsTypeMap.put("Location", stringType);
		selectFieldsTypeMap.put("Course", stringType);
		selectFieldsTypeMap.put("ReplacerNameForCourse", stringType);
		selectFieldsTypeMap.put("Status", stringType);

		exportData(response, rs, "FacultyAbsenceReport.xlsx", selectFieldsTypeMap, rptSQLFilterate);
		return null;
	}

	/**
	 * Writes a one-sheet workbook and streams it as the response. The first row holds the map's
	 * keys as headers, and each later row holds one result row. Nothing is written when resource
	 * is null or not an IRowSet.
	 */
	public static void exportData(HttpServletResponse response, Object resource, String fileName,
			LinkedHashMap<String, String> selectFieldsTypeMap, Map<String, Object> rptSQLFilterate) throws SQLException {
		// clip exported leave times to the queried range
		Map contractDateMap = (Map) rptSQLFilterate.get("queryTime");
		Date startDate = null;
		Date endDate = null;
		if (ObjectUtils.isNotEmpty(contractDateMap.get("startDate")) && ObjectUtils.isNotEmpty(contractDateMap.get("endDate"))) {
			startDate = DateTimeUtils.parseDate((String) contractDateMap.get("startDate") + " 08:30", "yyyy-MM-dd HH:mm");
			endDate = DateTimeUtils.parseDate((String) contractDateMap.get("endDate") + " 17:30", "yyyy-MM-dd HH:mm");
		}
		XSSFWorkbook workBook = new XSSFWorkbook();
		XSSFSheet sheet = workBook.createSheet("Sheet1");
		XSSFDataFormat format = workBook.createDataFormat();
		if ((resource != null) && ((resource instanceof IRowSet))) {
			IRowSet rs = (IRowSet) resource;
			int numColumns = selectFieldsTypeMap.entrySet().size();
			int i = 0;
			XSSFRow titleRow = sheet.createRow(i);
			// Keys are copied to a list so that a column index j maps to a field name.
			List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());
			if (i == 0) {
				for (int j = 0; j < numColumns; j++) {
					XSSFCell cell = titleRow.createCell(j);
					cell.setCellValue(keyList.get(j));
				}
			}
			i++;
			// One style per column, created on first use and reused for every later row, so the
			// workbook holds at most numColumns styles rather than one per cell.
			XSSFCellStyle[] columnStyles = new XSSFCellStyle[numColumns];
			while (rs.next()) {
				try {
					XSSFRow dateRow = sheet.createRow(i);
					for (int j = 0; j < numColumns; j++) {
						if (columnStyles[j] == null) {
							columnStyles[j] = workBook.createCellStyle();
						}
						XSSFCellStyle style = columnStyles[j];
						XSSFCell cell = dateRow.createCell(j);
						String column = keyList.get(j);
						String fieldTypeAndcellStyleType = selectFieldsTypeMap.get(column);
						// Splits at the first underscore only: Date_yyyy/MM/dd HH:mm gives kind
						// Date and format yyyy/MM/dd HH:mm, and any later underscores stay in the
						// format.
						int indexOf = fieldTypeAndcellStyleType.indexOf("_");
						String fieldType = fieldTypeAndcellStyleType.substring(0, indexOf);
						String cellStyleType = fieldTypeAndcellStyleType.substring(indexOf + 1, fieldTypeAndcellStyleType.length());
						if ("Date".equals(fieldType)) {
							Date date = rs.getDate(column);
							if (startDate != null && endDate != null) {
								// Same clipping as the grid: only the start column is raised to
								// the range start, and only the end column is lowered to the range
								// end.
								date = ((column.equals("BusinessTripStartDate")) && (startDate.compareTo(date) > 0)) ? startDate : date;
								date = ((column.equals("BusinessTripEndDate")) && (endDate.compareTo(date) < 0)) ? endDate : date;
							}
							style.setDataFormat(format.getFormat(cellStyleType));
							cell.setCellStyle(style);
							cell.setCellValue(date);
						} else if ("Number".equals(fieldType)) {
							// The format is passed through String.format with a single space
							// argument before being registered; a format containing a dot is
							// written as a double, others as an int.
							style.setDataFormat(format.getFormat(String.format(cellStyleType, " ")));
							String value = rs.getString(column);
							cell.setCellStyle(style);
							if (cellStyleType.contains(".")) {
								cell.setCellValue(Double.parseDouble(value));
							} else {
								cell.setCellValue(Integer.parseInt(value));
							}
						} else if ("String".equals(fieldType)) {
							String value = rs.getString(column);
							cell.setCellValue(value);
						}
					}
					i++;
				} catch (Exception e) {
					System.out.println();
					logger.error("Excel file was created Error!" + e.getMessage());
					throw new SQLException("Excel file was created Error!" + e.getMessage(), e);
				}
			}
			try {
				// Headers are set before the body is written. An IOException here is logged and
				// not rethrown, so the action still returns normally.
				ExportUtils.setResponseHeader(response, fileName);
				OutputStream os = response.getOutputStream();
				workBook.write(os);
				workBook.close();

				os.flush();
				os.close();
				logger.info("Excel file was created successfully!");
			} catch (IOException e) {
				logger.info("Error while writing to file " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the base query text. The date values are concatenated into the SQL rather than bound,
	 * while search values are bound by the callers.
	 */
	private String getSql(Map<String, Object> params) {
		Map contractDateMap = (Map) params.get("queryTime");
		Object startDate = contractDateMap.get("startDate");
		Object endDate = contractDateMap.get("endDate");

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT a.FNUMBER \"Document No.\",d.fnumber StaffID,d.fname_l1 Name,f.fname_l1 PhysicsProgram,g.fname_l1 Title,c.fname_l1 Type,");
		sql.append("b.FREALBEGINTIME BusinessTripStartDate,b.FREALENDTIME BusinessTripEndDate,b.CFPURPOSE Purpose,b.CFCITY Location,");
		// FBILLSTATE 3 is labelled Approved, and the other kept states, 1 and 2, are labelled
		// Pending Approval.
		sql.append("b.CFAlternativeTeacher as ReplacerNameforCourse,b.CFTeachingTask as Course,case when a.FBILLSTATE = 3 then 'Approved' else 'Pending Approval' end Status ");
		sql.append(" FROM T_HR_ATS_LeaveBill a ");
		sql.append("left join T_HR_ATS_LeaveBillEntry b on a.fid = b.fbillid ");
		sql.append("left join  T_HR_ATS_HolidayPolicy c on c.fid=b.fpolicyid ");
		sql.append("left join t_bd_person d on d.fid = b.FPERSONID ");
		// Subquery e picks the org relation per person: among rows with fassigntype 1 and
		// fislatestinaday 1, the one with the latest fleffdt. If two rows share that date, both
		// match the join.
		sql.append("left join (SELECT emh.fpersonid,emh.fadminorgid,emh.fpositionid,emh.CFWorkercategoryID FROM ");
		sql.append("  (select fpersonid,max(fleffdt) maxdate from T_HR_EmpOrgRelation ");
		sql.append("  where fassigntype = 1 and fislatestinaday = 1 group by fpersonid) emp ");
		sql.append("  left join T_HR_EmpOrgRelation emh on emp.fpersonid = emh.fpersonid and emp.maxdate = emh.fleffdt ");
		sql.append("  where emh.fassigntype = 1 and emh.fislatestinaday = 1) e on e.fpersonid = b.FPERSONID ");
		sql.append("left join T_ORG_BaseUnit f on f.fid = e.FAdminOrgID ");
		sql.append("left join T_ORG_Position g on g.fid = e.fpositionid ");
		sql.append("left join CT_MP_WorkerCategory h on h.fid = e.CFWorkercategoryID ");
		// The condition on h.fnumber drops leave lines whose person has no matching worker
		// category, even though the joins are left joins.
		sql.append("where a.FBILLSTATE in ('1','2','3') and h.fnumber = 'GTIIT_FACULTY' ");
		if (ObjectUtils.isNotEmpty(startDate) && ObjectUtils.isNotEmpty(endDate)) {
			// filter leaves overlapping the queried range
			startDate = String.valueOf(startDate).replace("'", "''") + " 08:30";
			endDate = String.valueOf(endDate).replace("'", "''") + " 17:30";
			// Two ranges overlap when each starts before the other ends, so a leave crossing
			// either boundary is included and later clipped.
			sql.append(
					" and b.FREALBEGINTIME <= '" + endDate + "' and b.FREALENDTIME >= '" + startDate + "' ");
		}
		logger.error("教师缺勤报告SQL：" + sql.toString());
		return sql.toString();
	}

	/**
	 * Passes the raw search text and params to RptUtils.bindSearchValues, then rewrites the
	 * returned condition onto person columns: every occurrence of name becomes d.fname_l1 and of
	 * number becomes d.fnumber. Returns null when neither word occurs.
	 */
	public String getSearchFilterItems(String searchFilterItems, List<Object> params) {
		String filter = null;
		searchFilterItems = RptUtils.bindSearchValues(searchFilterItems, params);
		if (StringUtils.isNotBlank(searchFilterItems)) {
			if (searchFilterItems.indexOf("name") != -1) {
				filter = searchFilterItems.replaceAll("name", "d.fname_l1");
			}
			if (searchFilterItems.indexOf("number") != -1) {
				filter = (filter != null ? filter : searchFilterItems).replaceAll("number", "d.fnumber");
			}
		}
		if (filter != null) {
			// All parentheses are removed and one outer pair is added, so the condition stays
			// grouped when ANDed after the base WHERE clause.
			return "(" + filter.replace("(", "").replace(")", "") + ")";
		}
		return filter;
	}
}
