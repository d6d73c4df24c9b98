/*
 * Serves a paged grid and an Excel download of per-person hourly rate, working hours and total
 * pay, taken from submitted scheme bills. The grid first calls getGridColModelAction for its
 * column labels and model. It then calls getGridDataAction with rows, page and a fastFilterItems
 * JSON that holds a status list and an optional date range. getGridDataAction and toExcelAction
 * both parse that same filter JSON, build the query through getSql and run it on the shared ctx.
 * The grid pages the rows in memory, while the export writes every row into an XSSF workbook
 * through exportData and setResponseHeader.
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
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.springframework.ui.ModelMap;

public class DeclarationListHandler extends ListHandler {

	/**
	 * Context fetched once when the handler is constructed and reused by every query this handler
	 * runs.
	 */
	Context ctx = SHRContext.getInstance().getContext();
	private static Logger logger = Logger.getLogger(DeclarationListHandler.class.getName());
	/**
	 * Set from the full row count of the latest getGridDataAction call and used there to work out
	 * the page count.
	 */
	private int totalCount;

	/**
	 * [描述]获取显示列及列模型
	 */
	public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap param)
			throws SHRWebException, BOSException, SQLException {

		// Labels and model are written together as colNames and colModel; both hold seven entries
		// that match position for position.
		List<String> colNames = getcolNamesAction();
		List<Map<String, Object>> colModel = getcolModelAction();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("colNames", colNames);
		map.put("colModel", colModel);

		JSONUtils.writeJson(response, map);

		// Returns null because the JSON has already been written to the response.
		return null;
	}

	@Override
	/**
	 * [描述]获取表格分页数据
	 */
	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap param)
			throws BOSException, SQLException, SHRWebException {
		// rows and page arrive as request strings, so a missing or non-numeric value makes
		// parseInt throw; rows must be non-zero because it is used as a divisor below.
		int rows = Integer.parseInt(request.getParameter("rows"));
		int page = Integer.parseInt(request.getParameter("page"));

		String fastFilterItems = request.getParameter("fastFilterItems");

		JSONObject tofastFilterItems = new JSONObject(fastFilterItems);
		JSONObject periodEmploymentJson = tofastFilterItems.getJSONObject("periodEmployment");
		// The date range is optional: values is read as a string first and, only when that is
		// non-empty, read again as an object carrying startDate and endDate; otherwise both stay
		// null and getSql adds no date condition.
		String pervalues = periodEmploymentJson.getString("values");
		String startDate = null;
		String endDate = null;
		if (pervalues != null && !pervalues.equals("")) {
			JSONObject periodEmploymentValues = periodEmploymentJson.getJSONObject("values");
			startDate = periodEmploymentValues.getString("startDate");
			endDate = periodEmploymentValues.getString("endDate");
		}

		JSONObject statusJson = tofastFilterItems.getJSONObject("status");
		// Comma-separated bill states; when this is blank, getSql adds no state filter.
		String status = statusJson.getString("values");

		IRowSet rs = DbUtil.executeQuery(ctx, getSql(startDate, endDate, status));
		List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();
		int num = 0;
		// The whole result set is read, and num counts every row so records reflects the full
		// total, but only rows inside the requested page are kept; with rows 10 and page 2, rows
		// 11 through 20 are kept.
		while (rs.next()) {
			num += 1;
			if (num >= rows * (page - 1) + 1 && num <= rows * page) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Map keys must match the index names in getcolModelAction; the SQL alias person
				// is stored under Name.
				map.put("Name", rs.getString("person"));// 姓名
				map.put("FNumber", rs.getString("FNumber")); // 工号
				map.put("positionName", rs.getString("positionName")); // 职位
				map.put("CFSuperiorName", rs.getString("CFSuperiorName")); // 直属上级
				map.put("CFHourlyWage", rs.getBigDecimal("CFHourlyWage")); // 时薪
				map.put("CFTotalWorkHours", rs.getBigDecimal("CFTotalWorkHours")); // 工时数
				map.put("CFTotalAmount", rs.getBigDecimal("CFTotalAmount")); // 总工资
				maplist.add(map);
			}
		}
		totalCount = num;
		Map<String, Object> gridDataMap = new LinkedHashMap<String, Object>();
		// Page count is the ceiling of records over rows: 25 records with rows 10 gives 25 % 10 =
		// 5, so 2 + 1 = 3 pages, while 20 records gives exactly 2.
		if (totalCount % rows == 0) {
			gridDataMap.put("total", totalCount / rows);
		} else {
			gridDataMap.put("total", (totalCount / rows) + 1);
		}
		gridDataMap.put("page", page);
		gridDataMap.put("records", totalCount);
		gridDataMap.put("rows", maplist);

		JSONUtils.writeJson(response, gridDataMap);
	}

    /**
     * Labels follow the same order as the column model and as the export keys in toExcelAction,
     * which also uses this list as the Excel header row.
     */
    public ArrayList<String> getcolNamesAction() throws SHRWebException{
		

		ArrayList<String> list = new ArrayList<String>();
		list.add("Person Number 职工号");
		list.add("Name 姓名");
		list.add("Position 职位");
		list.add("Line Manager 直属上级");
		list.add("Hourly Rate 时薪");
		list.add("Working Hours 工时数");
		list.add("Total Payment 总工资");

		return list;

	}

	/**
	 * 用于单位区分界面展示字段
	 * 
	 * @return
	 */

	public List<Map<String, Object>> getcolModelAction() {

		List<Map<String, Object>> modelColList = new ArrayList<Map<String, Object>>();

		modelColList.add(buildColModelMap("FNumber", "Person Number 职工号", 70));
		modelColList.add(buildColModelMap("Name", "Name 姓名", 70));
		modelColList.add(buildColModelMap("positionName", "Position 职位", 70));
		modelColList.add(buildColModelMap("CFSuperiorName", "Line Manager 直属上级", 70));
		modelColList.add(buildColModelMap("CFHourlyWage", "Hourly Rate 时薪", 70));
		modelColList.add(buildColModelMap("CFTotalWorkHours", "Working Hours 工时数", 70));
		modelColList.add(buildColModelMap("CFTotalAmount", "Total Payment 总工资", 70));

		return modelColList;
	}

	/**
	 * Shorthand for a visible, non-key column without rowspan.
	 */
	private Map<String, Object> buildColModelMap(String index, String label, int width) {
		return buildColModelMap(index, label, width, false, false, false);
	}

	/**
	 * Index and name are both set to the data key, so grid cells look up row maps by that key;
	 * rowspan, key and hidden are added only when true, so false flags are left out of the JSON
	 * instead of being sent as false.
	 */
	private Map<String, Object> buildColModelMap(String index, String label, int width, boolean rowspan, boolean isKey,
			boolean isHedden) {
		Map<String, Object> gridIdMap = new LinkedHashMap<String, Object>();
		gridIdMap.put("index", index);
		gridIdMap.put("name", index);
		gridIdMap.put("label", label);
		gridIdMap.put("width", width);// 列宽
		if (rowspan) {
			gridIdMap.put("rowspan", rowspan);
		}
		if (isKey)
			gridIdMap.put("key", isKey);
		if (isHedden)
			gridIdMap.put("hidden", isHedden);
		return gridIdMap;
	}

	public String getSql(String starTime, String endTime, String status) {

		StringBuffer sql = new StringBuffer();

		// The fixed part joins bills, bill entries, person and position, and keeps only bills
		// whose submit scheme has one of the two listed numbers; state and date conditions are
		// appended after it.
		sql.append(
				"SELECT distinct d.FName_L1 as person,d.FNumber,e.FName_L1 as positionName,c.CFSuperiorName,c.CFHourlyWage ,a.CFTotalWorkHours,a.CFTotalAmount FROM T_HR_SBatchSubmitShemeBill a "
						+ " right join T_HR_SchemeBillEntry c on a.fid=c.FBillID "
						+ "left join t_bd_person d on c.FPersonID=d.fid "
						+ "left join T_ORG_Position e on c.FPositionID= e.fid "
						+ "where 1 =1  and a.fsubmitschemeid in(SELECT fid FROM T_HR_SCalSubmitScheme where fnumber in ('eply_GS','eply_LZGS'))\r\n");

		String[] statusArry = new String[] {};
		// Each comma-separated state is quoted with any inner single quote doubled, and the
		// trailing comma is then removed, so status "A,B" yields " and  a.FBillState in
		// ('A','B')".
		if (StringUtils.isNoneBlank(status)) {
			statusArry = status.split(",");

			sql.append(" and  a.FBillState in (");

			for (String statu : statusArry) {
				sql.append("'");
				sql.append(statu.replace("'", "''"));
				sql.append("'");
				sql.append(",");
			}

			sql.deleteCharAt(sql.length() - 1);
			sql.append(")");

			// The date condition is added only when both ends are non-blank, and both bounds on
			// FEffectDate are inclusive; a start or end date given alone is ignored.
			if (StringUtils.isNoneBlank(starTime) && StringUtils.isNoneBlank(endTime)) {
				sql.append(" and  c.FEffectDate >=");
				sql.append("'");
				sql.append(starTime.replace("'", "''"));
				sql.append("' and  c.FEffectDate<= '");
				sql.append(endTime.replace("'", "''"));
				sql.append("'");
			}

		} else {
			// Same date condition as in the state branch, applied when no state filter is given.
			if (StringUtils.isNoneBlank(starTime) && StringUtils.isNoneBlank(endTime)) {
				sql.append(" and  c.FEffectDate >=");
				sql.append("'");
				sql.append(starTime.replace("'", "''"));
				sql.append("' and  c.FEffectDate<= '");
				sql.append(endTime.replace("'", "''"));
				sql.append("'");
			}

		}
		return sql.toString();
	}

	@Override
	public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap model)
			throws BOSException, SQLException, SHRWebException {

		// Parses the same filter JSON as getGridDataAction, so the export runs the same query, but
		// without paging.
		String fastFilterItems = request.getParameter("fastFilterItems");
		JSONObject tofastFilterItems = new JSONObject(fastFilterItems);
		JSONObject periodEmploymentJson = tofastFilterItems.getJSONObject("periodEmployment");
		String pervalues = periodEmploymentJson.getString("values");

		String startDate = null;
		String endDate = null;
		if (pervalues != null && !pervalues.equals("")) {
			JSONObject periodEmploymentValues = periodEmploymentJson.getJSONObject("values");
			startDate = periodEmploymentValues.getString("startDate");
			endDate = periodEmploymentValues.getString("endDate");
		}

		JSONObject statusJson = tofastFilterItems.getJSONObject("status");
		String status = statusJson.getString("values");

		IRowSet rs = DbUtil.executeQuery(ctx, getSql(startDate, endDate, status));

		// Keys are result-set column names in export order and must line up by position with the
		// labels from getcolNamesAction; each value has the form type_style and is split at the
		// underscore in exportData.
		LinkedHashMap<String, String> selectFieldsTypeMap = new LinkedHashMap<String, String>();// 根据Map的有序，将表头固定

		String stringType = "String_@";
		selectFieldsTypeMap.put("FNumber", stringType);
		selectFieldsTypeMap.put("person", stringType);
		selectFieldsTypeMap.put("positionName", stringType);
		selectFieldsTypeMap.put("CFSuperiorName", stringType);
		selectFieldsTypeMap.put("CFHourlyWage", stringType);
		selectFieldsTypeMap.put("CFTotalWorkHours", stringType);
		selectFieldsTypeMap.put("CFTotalAmount", stringType);

		ArrayList<String> list = getcolNamesAction(); // 表列头

		// 标识是否金额,
		ArrayList<String> fieldlist = getcolNamesAction();
		fieldlist.add("CFHourlyWage");
		fieldlist.add("CFTotalWorkHours");
		fieldlist.add("CFTotalAmount");

		// exportData sets the download headers and closes the output stream, so nothing can be
		// written to the response after it.
		exportData(response, rs, "StaffTimekeepingList.xlsx", selectFieldsTypeMap, list, fieldlist);

		return null;
	}

	/**
	 * 导出数据通用方法
	 * 
	 * @param response
	 * @param resource
	 * @param fileName
	 * @param selectFieldsTypeMap
	 * @param list
	 * @throws SQLException
	 */
	public static void exportData(HttpServletResponse response, Object resource, String fileName,
			LinkedHashMap<String, String> selectFieldsTypeMap, List<String> list, List<String> fiedlist)
			throws SQLException {

		XSSFWorkbook workBook = new XSSFWorkbook();
		XSSFSheet sheet = workBook.createSheet("Sheet1");
		workBook.createDataFormat();

		// Only an IRowSet is exported; for a null or other resource the response gets no headers
		// and no body.
		if (null != resource && resource instanceof IRowSet) {
			IRowSet rs = (IRowSet) resource;
			// Column count comes from the map, and list is read with the same index j, so list
			// needs at least as many labels as the map has keys.
			int numColumns = selectFieldsTypeMap.entrySet().size();
			int i = 0;
			XSSFRow titleRow = sheet.createRow(i);
			List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());

			// One bold, 11-point black font style shared by every header cell.
			XSSFFont font = workBook.createFont();
			font.setFontName("宋体");
			font.setFontHeightInPoints((short) 11);
			font.setColor(IndexedColors.BLACK.getIndex());
			font.setBold(true);

			CellStyle cellStyle = workBook.createCellStyle();

			cellStyle.setFont(font);

			if (i == 0) {
				for (int j = 0; j < numColumns; j++) {
					XSSFCell cell = titleRow.createCell(j);
					cell.setCellValue(list.get(j));
					cell.setCellValue(list.get(j));
					// Width is in units of 1/256 of a character, so 6000 is about 23 characters.
					sheet.setColumnWidth(j, 6000);
					titleRow.getCell(j).setCellStyle(cellStyle);
				}
			}
			i++;
			// Data rows start at index 1, under the header; when a row throws, the error is logged
			// and i is not advanced, so the next record is written at the same row index.
			while (rs.next()) {
				try {
					XSSFRow dateRow = sheet.createRow(i);
					for (int j = 0; j < numColumns; j++) {
						XSSFCell cell = dateRow.createCell(j);

						String column = keyList.get(j);

						// 字段的类型和单元格样式由Map的Value确定
						String fieldTypeAndcellStyleType = selectFieldsTypeMap.get(column);
						int indexOf = fieldTypeAndcellStyleType.indexOf("_");
						String fieldType = fieldTypeAndcellStyleType.substring(0, indexOf);
						String cellStyleType = fieldTypeAndcellStyleType.substring(indexOf + 1,
								fieldTypeAndcellStyleType.length());

						// Numeric columns with a non-blank value are rounded to two places with
						// half-up rounding (mode 4) and written as text, so 12.345 becomes
						// "12.35"; other columns, and blank numeric ones, are written as their
						// string value.
						if (fiedlist.contains(column) && StringUtils.isNotBlank(rs.getString(column))) {
							String bigcolumn = rs.getBigDecimal(column).setScale(2, 4).toString();
							cell.setCellValue(bigcolumn);
						} else {
							cell.setCellValue(rs.getString(column));
						}
					}
					i++;
				} catch (Exception e) {
					logger.info("Excel file was created Error!" + e.getMessage());
				}
			}
			try {
				// Headers must be set before the workbook is written to the stream; I/O failures
				// here are logged and not rethrown.
				setResponseHeader(response, fileName);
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
	 * 
	 * 方法功能说明：设置响应头
	 * 
	 * @param response
	 * @param fileName
	 */

	public static void setResponseHeader(HttpServletResponse response, String fileName) {
		try {
			try {
				// The file name is URL-encoded as UTF-8 so non-ASCII names fit in
				// Content-Disposition; "StaffTimekeepingList.xlsx" comes out unchanged, while a
				// space would become "+". Encoding and header errors are printed and swallowed.
				fileName = URLEncoder.encode(fileName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Octet-stream with an attachment disposition makes the browser download the file, and
			// the no-cache headers ask it not to reuse an earlier export.
			response.setContentType("application/octet-stream;charset=UTF-8");
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
			response.addHeader("Pragma", "no-cache");
			response.addHeader("Cache-Control", "no-cache");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
