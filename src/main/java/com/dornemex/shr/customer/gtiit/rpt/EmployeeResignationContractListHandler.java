/*
 * Serves a paged grid of people with their contract details, built on the contract query from
 * ContractRptUtil. getGridColModelAction sends the column labels and model. getGridDataAction
 * reads rows, page and a fastFilterItems JSON holding an optional person list and query date, and
 * turns them into the params map for ContractRptUtil.getContractSql. It then runs that query on
 * the shared ctx and pages the result in memory. getSql builds a separate grouping query on
 * labour-relation history.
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
import com.dornemex.shr.customer.gtiit.util.ContractRptUtil;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.ui.ModelMap;

public class EmployeeResignationContractListHandler extends ListHandler {

	/**
	 * Context fetched once at construction and used for the grid query.
	 */
	Context ctx = SHRContext.getInstance().getContext();
	private int totalCount;

	/**
	 * [描述]获取显示列及列模型
	 */
	public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap param)
			throws SHRWebException, BOSException, SQLException {

		List<String> colNames = getcolNamesAction();
		List<Map<String, Object>> colModel = getcolModelAction();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("colNames", colNames);
		map.put("colModel", colModel);

		JSONUtils.writeJson(response, map);

		return null;
	}

	@Override
	/**
	 * [描述]获取表格分页数据
	 */
	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap param)
			throws BOSException, SQLException, SHRWebException {
		// rows must be a non-zero number because it divides the record count below.
		int rows = Integer.parseInt(request.getParameter("rows"));
		int page = Integer.parseInt(request.getParameter("page"));
		Map<String, Object> map;

		List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();
		int num = 0;

		String parameter = request.getParameter("fastFilterItems");
		JSONObject paramJson = JSON.parseObject(parameter);
		String personIds = null;
		String contractdate = null;
		JSONObject personJson = paramJson.getJSONObject("person");
		String ids = personJson.getString("values");
		// Comma-separated person ids become a quoted SQL list with inner quotes doubled, so
		// "p1,p2" becomes "'p1','p2'"; blank ids leave personIds null.
		if (StringUtils.isNotBlank(ids)) {
			personIds = "'" + ids.replace("'", "''").replace(",", "','") + "'";
		}
		JSONObject contractdateJson = paramJson.getJSONObject("contractdate");
		// When values is absent, fastjson returns null and contractdate stays null, but it is
		// still passed on inside the queryTime map.
		JSONObject values = contractdateJson.getJSONObject("values");
		if (values != null) {
			contractdate = values.getString("date");
		}
		// personStatus is fixed at "2", worker category and job are empty, and contractDate is an
		// empty map, so only the person list and the query date vary per request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("personid", personIds);
		params.put("personStatus", "2");
		params.put("queryTime", Collections.singletonMap("date", contractdate));
		params.put("workerCategory", "");
		params.put("job", "");
		params.put("contractDate", Collections.emptyMap());
		String sqlInfo = ContractRptUtil.getContractSql(params);
		IRowSet rs = DbUtil.executeQuery(ctx, sqlInfo);

		// Every row is counted for records, but only rows rows*(page-1)+1 through rows*page are
		// kept; page 3 with rows 20 keeps rows 41 to 60.
		while (rs.next()) {
			num += 1;
			if (num >= rows * (page - 1) + 1 && num <= rows * page) {
				map = new HashMap<String, Object>();
				map.put("PersonNumber", rs.getString("PersonNumber"));
				map.put("LastName", rs.getString("LastName"));
				map.put("FirstName", rs.getString("FirstName"));
				map.put("EnglishName", rs.getString("EnglishName"));
				map.put("JobName", rs.getString("JobName"));
				map.put("WorkerCategory", rs.getString("WorkerCategory"));
				map.put("PersonType", rs.getString("PersonType"));
				map.put("FullorPartTime", rs.getString("FullorPartTime"));
				// Dates are formatted as yyyy-MM-dd through DateTimeUtils.
				map.put("HireDate", DateTimeUtils.dateFormat(rs.getDate("HireDate"), "yyyy-MM-dd"));
				map.put("ProbationEndDate", DateTimeUtils.dateFormat(rs.getDate("ProbationEndDate"), "yyyy-MM-dd"));
				map.put("ContractNo", rs.getString("ContractNo"));
				map.put("Type", rs.getString("Type"));
				map.put("CommencingDate", DateTimeUtils.dateFormat(rs.getDate("CommencingDate"), "yyyy-MM-dd"));
				map.put("ExpiredDate", DateTimeUtils.dateFormat(rs.getDate("ExpiredDate"), "yyyy-MM-dd"));
				// Years of service is cut to one decimal, not rounded, so "3.46" becomes "3.4" and
				// "5.0" stays as it is; a null value, or one without a dot, passes through
				// unchanged.
				String YearsOfService = rs.getString("YearsOfService");
				int dot = YearsOfService == null ? -1 : YearsOfService.indexOf(".");
				if (dot >= 0) {
					YearsOfService = YearsOfService.substring(0, Math.min(dot + 2, YearsOfService.length()));
				}
				map.put("YearsOfService", YearsOfService);
				maplist.add(map);
			}
		}
		totalCount = num;
		Map<String, Object> gridDataMap = new LinkedHashMap<String, Object>();
		// Ceiling division: 41 records at 20 per page gives 2 + 1 = 3 pages.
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
	 * 
	 * 方法功能说明：表头
	 * 
	 * @return
	 * @throws SHRWebException
	 */
	public ArrayList<String> getcolNamesAction() throws SHRWebException {

		ArrayList<String> list = new ArrayList<String>();
		list.add("工号");
		list.add("姓");
		list.add("名");
		list.add("英文名");
		list.add("职务");
		list.add("员工类别");
		list.add("人员类型");
		list.add("全职或兼职");
		list.add("雇佣日期");
		list.add("试用期结束日期");
		list.add("合同/协议编码");
		list.add("类型");
		list.add("开始时间");
		list.add("结束时间");
		list.add("服务年限");

		// 英文表头
		ArrayList<String> englishList = new ArrayList<String>();
		// The English list is the one returned, with one label per column-model entry in the same
		// order.
		englishList.add("PersonNumber");
		englishList.add("LastName");
		englishList.add("FirstName");
		englishList.add("EnglishName");
		englishList.add("JobName");
		englishList.add("WorkerCategory");
		englishList.add("PersonType");
		englishList.add("FullorPartTime");
		englishList.add("HireDate");
		englishList.add("ProbationEndDate");
		englishList.add("Contract/AgreementNo");
		englishList.add("Type");
		englishList.add("CommencingDate");
		englishList.add("ExpiredDate");
		englishList.add("Yearsofservice");
		return englishList;

	}

	/**
	 * 用于单位区分界面展示字段
	 * 
	 * @return
	 */

	public List<Map<String, Object>> getcolModelAction() {

		List<Map<String, Object>> modelColList = new ArrayList<Map<String, Object>>();

		modelColList.add(buildColModelMap("PersonNumber", "工号", 120));
		modelColList.add(buildColModelMap("LastName", "姓", 120)); // 姓
		modelColList.add(buildColModelMap("FirstName", "名", 120)); // 名
		modelColList.add(buildColModelMap("EnglishName", "英文名", 120));
		modelColList.add(buildColModelMap("JobName", "职务", 120));
		modelColList.add(buildColModelMap("WorkerCategory", "员工类别", 120));
		modelColList.add(buildColModelMap("PersonType", "人员类型", 120));
		modelColList.add(buildColModelMap("FullorPartTime", "全职或兼职", 120));
		modelColList.add(buildColModelMap("HireDate", "雇佣日期", 120));
		modelColList.add(buildColModelMap("ProbationEndDate", "试用期结束日期", 120));
		modelColList.add(buildColModelMap("ContractNo", "合同/协议编码", 120));
		modelColList.add(buildColModelMap("Type", "类型", 120));
		modelColList.add(buildColModelMap("CommencingDate", "开始时间", 120));
		modelColList.add(buildColModelMap("ExpiredDate", "结束时间", 120));
		modelColList.add(buildColModelMap("YearsOfService", "服务年限", 120));

		return modelColList;
	}

	/**
	 * Shorthand for a visible, non-key column without rowspan.
	 */
	private Map<String, Object> buildColModelMap(String index, String label, int width) {
		return buildColModelMap(index, label, width, false, false, false);
	}

	private Map<String, Object> buildColModelMap(String index, String label, int width, boolean rowspan, boolean isKey,
			boolean isHedden) {
		// Index and name are both set to the data key that the row maps use; rowspan, key and
		// hidden are added only when true.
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

	public String getSql(String dateTime, String dept, String line) {

		StringBuffer sql = new StringBuffer();
		// Returns one row per person, holding the latest FLEFFDT among that person's
		// labour-relation history whose state name in FNAME_L2 is one of the three listed; the max
		// column has no alias.
		sql.append("SELECT  max(emp.FLEFFDT ), emp.fpersonid FROM  T_HR_EmpLaborRelationHis  emp ");
		sql.append("left join   T_HR_BDEmployeeType dbe  ");
		sql.append("on emp.FLABORRELATIONSTATEID  = dbe.fid ");
		sql.append("where   dbe.FNAME_L2 IN ('辞退','辞职','离职') ");
		sql.append("group by emp.fpersonid ");
		sql.append("");

		return sql.toString();
	}

}
