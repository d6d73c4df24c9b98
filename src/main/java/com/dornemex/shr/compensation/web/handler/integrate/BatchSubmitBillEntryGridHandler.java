/*
 * Serves the grid, totals row and Excel export for the entries of a batch compensation submission
 * bill. Each path gets the base query for the request's submission scheme and bill from
 * CmpIntegrateUtils, then passes it through addPermSql. addPermSql appends the request's fast
 * filter and, unless the session shows the bill is reached through a workflow list or the
 * my-submission page, organization and person row restrictions. The grid path pages and sorts the
 * query, turns rows into maps, trims enter dates and masks position names; the totals path sums
 * rounded decimal columns; the export path sorts the full result and writes the columns that
 * assembleQueryMode describes to Excel.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import com.google.common.collect.Maps;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.privacy.ParamData;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.bos.util.EASResource;
import com.dornemex.eas.basedata.assistant.CurrencyInfo;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.permission.field.UserFieldPermInfoHelper;
import com.dornemex.shr.base.permission.field.form.ShrFieldPermForm;
import com.dornemex.shr.base.syssetting.app.filter.HRFilterUtils;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.permission.data.ShrCheckDataPermissionUtil;
import com.dornemex.shr.base.syssetting.util.SHRPermissionWebUtils;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.base.syssetting.web.util.UrlParamEncryptHelper;
import com.dornemex.shr.compensation.CmpEmpORelationInfo;
import com.dornemex.shr.compensation.app.integrate.SubmitElementInfo;
import com.dornemex.shr.compensation.util.CmpStrUtil;
import com.dornemex.shr.compensation.util.SqlUtil;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModels;
import com.dornemex.shr.compensation.util.filter.CmpPermFilter;
import com.dornemex.shr.compensation.util.filter.CmpSchemeFilter;
import com.dornemex.shr.compensation.util.integrate.CmpIntegrateUtils;
import com.dornemex.shr.compensation.util.report.CommonSQLUtil;
import com.dornemex.shr.compensation.web.handler.CmpWorkFlowBaseHandler;
import com.dornemex.shr.customer.gtiit.handler.BaseSubmitBillEntryGenerator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

/**
 * Builds on the workflow base handler, from which it uses ctx, handleException, getBillId,
 * getCurrentRequestPermItemId and the grid action.
 */
public class BatchSubmitBillEntryGridHandler extends CmpWorkFlowBaseHandler {
	protected static Logger logger = Logger.getLogger(BatchSubmitBillEntryGridHandler.class);
	
	/**
	 * Entity whose user field permissions decide whether a position name may be shown; fieldPerm
	 * and exportAction both check against it.
	 */
	private String entityName = "com.dornemex.eas.basedata.org.app.Position";

	//快速查询只能是“字段 比较符 值”的条件（值为引号里的文字或数字），由 and、or 和括号连接
	private static final Pattern FAST_FILTER_CONDITION = Pattern.compile(
			"(?i)[a-z_][\\w.]*\\s*(?:<>|!=|<=|>=|=|<|>|\\s(?:not\\s+)?like\\s)\\s*(?:'(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?)");

	public String getGridDataAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		return super.getGridDataAction(request, response, modelMap);
	}

	/**
	 * Runs four stages, each in its own try block so the log names the failing stage before
	 * handleException deals with the error. The result map holds total, page, records and rows as
	 * built by assembleGridData.
	 */
	public Map<String, Object> getGridDataMap(HttpServletRequest request)
			throws SHRWebException {
		// 需截取为日期格式的字段
		String[] dateFieldMap = new String[] { "enterDate" };

		// 获取发放方案id
		String submitSchemeId = request.getParameter("submitSchemeId");
		// 获取单据id
		String billId = request.getParameter("billId");
		// Stays empty if building the query fails.
		String querySql = ""; // 查询SQL
		// 页面分录表模型
		Map<String, Object> resultMap = Maps.newHashMap();
		// 构建查询SQL
		try {
			// The returned map supplies querySql and colNames here; the totals action also reads
			// its columnMap.
			resultMap = CmpIntegrateUtils.getBillColumnListAndQuerySql(ctx,
					submitSchemeId, billId);
		} catch (Exception e) {
			logger.error("getBillColumnListAndQuerySql error: ", e);
			handleException(e);
		}

		try {
			// 获取查询SQL
			querySql = resultMap.get("querySql").toString();
			// The filter and permission conditions are appended before paging, so totalCount
			// counts only rows the user may see.
			querySql = addPermSql(request, querySql);
		} catch (Exception e) {
			logger.error("addPermSql error: ", e);
			handleException(e);
		}

		// 查询 结果集
		IRowSet rowSet = null;
		int totalCount = 0;
		try {
			// doExecuteQuery turns the request's rows, page and sort settings into paged SQL plus
			// bound parameters and a total count.
			Map<String, Object> gridDataMap = doExecuteQuery(request, querySql);
			String sql = String.valueOf(gridDataMap.get("afterPagingSql"));
			ParamData param = (ParamData) gridDataMap.get("afterPagingHelperParamData");
			// The row set holds only the current page, while totalCount covers the whole filtered
			// result.
			rowSet = SqlUtil.executeQuery(ctx, sql, param);
			totalCount = Integer.parseInt(String
					.valueOf(gridDataMap.get("totalCount")));
		} catch (Exception e) {
			logger.error("getGridDataMap doExecuteQuery error: ", e);
			handleException(e);
		}

		try {
			// 组装后的Grid数据
			Map<String, Object> gridDataMap = assembleGridData(request,
					(List<String>) resultMap.get("colNames"), rowSet, totalCount);
			List<Map<String, Object>> rowDataList = (List<Map<String, Object>>) gridDataMap
					.get("rows");
			if (rowDataList != null && rowDataList.size() > 0) {
				for (int i = 0; i < rowDataList.size(); i++) {
					Map<String, Object> rowDataMap = rowDataList.get(i);
					// dateFieldMap names only enterDate; other columns keep their text as read.
					for (String keyItem : dateFieldMap) {
						if (rowDataMap.containsKey(keyItem)) {
							String val = (String) rowDataMap.get(keyItem);
							if (!StringUtils.isEmpty(val)) {
								// Keeps the first ten characters, the date part of a date-time
								// string.
								rowDataMap.put(keyItem, val.substring(0, 10));
							}
						}
					}
				}
			}
			
			// Runs after assembly because it works on the PositionInfo objects placed under the
			// "position" key.
			fieldPerm(ctx, rowDataList);
			
			return gridDataMap;
		} catch (Exception e) {
			logger.error("getGridDataMap assembleGridData error: ", e);
			handleException(e);
		}
		// Reached only when handleException returns instead of throwing.
		return null;
	}
	
	/**
	 * Masks position names in place. It returns early when there are no rows or the user has no
	 * field entries for the position entity, so an empty set masks nothing. Otherwise, for each
	 * row holding a position, every permitted field whose name contains "name" is checked with
	 * isAllowView against the localized name, and a refusal sets the name to "***".
	 */
	protected void fieldPerm(Context ctx, List<Map<String, Object>> rowDataList) throws EASBizException, BOSException {
		Locale locale = ctx.getLocale();
		if(rowDataList == null || rowDataList.isEmpty()){ 
			return;
		}
		
		String userId = HRFilterUtils.getCurrentUserId(ctx);
		Set<String> fieldPermSet = UserFieldPermInfoHelper.getUserEntityFields(ctx, userId, entityName);
		ShrFieldPermForm shrFieldPermForm = new ShrFieldPermForm(ctx, null, entityName);
		if(fieldPermSet == null || fieldPermSet.size() < 1){ 
			return;
		}
		for(int i = 0; i < rowDataList.size(); i++) {
			Map<String, Object> rowDataMap = rowDataList.get(i);
			if(rowDataMap.containsKey("position")) {
				Map<String, Object> permMap = new HashMap<String, Object>();
				// The "position" key is only put when positionId was non-empty in
				// assembleGridDataList, so the object here is a PositionInfo.
				PositionInfo posInfo = (PositionInfo) rowDataMap.get("position");
				Iterator<String> permFieldIter = fieldPermSet.iterator();
				while(permFieldIter.hasNext()){
					String permField = permFieldIter.next();
					// A substring match, so any field name containing "name" triggers the check.
					if(permField.contains("name")){
						permMap.put("name", posInfo.getName(locale));
						if(!shrFieldPermForm.isAllowView(entityName, permField, permMap)) {
							posInfo.setName("***");
							// setName has already changed the shared object; the put stores the
							// same instance again.
							rowDataMap.put("position", posInfo);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Appends the decoded filterItems text as " and (...)" only after checking its shape. Each
	 * condition matching FAST_FILTER_CONDITION (a column name, an operator, then quoted text or a
	 * number) is replaced by " c ". What remains may hold only c, and, or, whitespace and balanced
	 * parentheses. Example: "name like '%a%' and (age > 3 or age < 1)" reduces to c, and, (, c,
	 * or, c, ) with depth ending at 0, so it is accepted; "a = 1)" ends at depth -1 and throws.
	 */
	protected void addEntryFastFilterItem(HttpServletRequest request, 
			StringBuilder result) throws SHRWebException {
		String filterItems = request.getParameter("filterItems");
		if(StringUtils.isEmpty(filterItems)) {
			return;
		}
		filterItems = UrlParamEncryptHelper.decodeValue(filterItems);
		// Replacing matches with a lone word lets the following checks see only the connectors and
		// grouping.
		String rest = FAST_FILTER_CONDITION.matcher(filterItems).replaceAll(" c ");
		int depth = 0;
		// Stops as soon as depth drops below zero, so ") c (" ends at -1 instead of balancing out
		// later.
		for (int i = 0; i < rest.length() && depth >= 0; i++) {
			depth += rest.charAt(i) == '(' ? 1 : rest.charAt(i) == ')' ? -1 : 0;
		}
		// The word boundaries keep fragments such as "cand" or "order" from passing as c, and or
		// or.
		if (depth != 0 || !rest.matches("(?i)(\\s|\\(|\\)|\\bc\\b|\\band\\b|\\bor\\b)*")) {
			throw new ShrWebBizException("Unsupported filter: " + filterItems);
		}
		// The original decoded text is appended, not the reduced form.
		result.append(new StringBuilder(" and (").append(filterItems).append(")").toString());
	}

	/**
	 * 添加权限过滤sql
	 * 
	 * @param request
	 *            HTTP请求
	 * @param executeSql
	 *            待执行的SQL
	 */
	public String addPermSql(HttpServletRequest request, String executeSql) throws SHRWebException {
		// Because the fast filter is appended first, it applies on every path, including both
		// early returns below.
		StringBuilder result = new StringBuilder(executeSql);
		//添加快速查询
		addEntryFastFilterItem(request, result);
		
		// A bill reached through a workflow list in the session is shown without the organization
		// and person restrictions.
		if(checkIsShrWfButNoPermitemPermissionCtx(ctx, request)){
			return result.toString();
		}
		// 获取权限的uipk
		String uipk = request.getParameter("uipk");

		if ("com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillMySubmission.form".equals(uipk)) {
			//我的提报页面不加入权限
			return result.toString();
		}

		// This permission item drives the HR organization range, the administrative organization
		// range and the person filter.
		String permItemId = getCurrentRequestPermItemId(request);
		
		String hrOrgSql = CmpSchemeFilter.getHrOrgUnitRangeSQL(ctx, permItemId);
		String adminOrgSql = this.getAdminOrgSql(ctx, permItemId);
		
		// The condition has the shape exists(relation and (administrative check or special check))
		// or not exists(relation).
		result.append(" and (exists (");
		result.append(" select 1 from T_HR_SCmpEmpORelation cmpOrel where t.FCmpEmpORelationID = cmpOrel.fid ");
		result.append(" and (");
		
		//非专项发放，根据行政组织做权限
		result.append(" (t.FAdminOrgUnitID in (").append(adminOrgSql).append(") ");
		// With no HR organization range, the administrative organization range is the only check
		// for ordinary rows.
		if (CmpStrUtil.isNotEmpty(hrOrgSql)) {
			result.append(" and t.FHrOrgUnitID in (").append(hrOrgSql).append(") ");
		}
		result.append(" )");
		
		//专项发放，根据使用人力组织做权限
		if (CmpStrUtil.isNotEmpty(hrOrgSql)) {
			// Relations with FUseDefault = 0 pass on the HR organization range alone, whatever
			// their administrative organization.
			result.append(" or (t.FHrOrgUnitID in (").append(hrOrgSql).append(") and cmpOrel.FUseDefault = 0 ").append(") ");
		}
		else {
			// Without an HR organization range, any relation with FUseDefault = 0 passes the
			// organization part.
			result.append(" or (cmpOrel.FUseDefault = 0 ").append(") ");
		}
		result.append(" )) ");
		
		//未匹配到专发关系
		result.append(" or not exists (");
		result.append(" select 1 from T_HR_SCmpEmpORelation cmpOrel where t.FCmpEmpORelationID = cmpOrel.fid ");
		result.append(" ))");
		
		//行权限过滤
		String permSql = CmpPermFilter.getCmpPersonPermFilter(ctx, "t.FHrOrgUnitID", "t.FPersonID", permItemId, true);
		if (CmpStrUtil.isNotEmpty(permSql)) {
			result.append(" and ").append(permSql);
		}
		return result.toString();
	}
	
	/**
	 * Kept separate so a subclass can supply a different administrative organization range.
	 */
	protected String getAdminOrgSql(Context ctx, String permItemId) {
		return CmpSchemeFilter.getAdminOrgUnitRangeSQL(ctx, permItemId);
	}

	/**
	 * 获取合计行数据
	 * 
	 * @param request
	 *            HTTP请求
	 * @param response
	 *            HTTP响应
	 * @param modelMap
	 *            ModelMap
	 * @throws SHRWebException
	 */
	public String getSumRowDataAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		// Totals cover the whole filtered result without paging. Each column in columnMap whose
		// value is a BigDecimal is rounded half-up to that column's scale before being added, and
		// running sums are kept as strings. Example with scale 2: values 1.005 and 2.004 round to
		// 1.01 and 2.00, giving "3.01". The map is written with JSONUtils.SUCCESS and the method
		// returns null.
		try {
			String submitSchemeId = request.getParameter("submitSchemeId");
			String billId = request.getParameter("billId");
			// 构建查询SQL
			Map<String, Object> resultMap = CmpIntegrateUtils
					.getBillColumnListAndQuerySql(SHRContext.getInstance()
							.getContext(), submitSchemeId, billId);
			// 获取查询SQL
			String querySql = resultMap.get("querySql").toString();
			querySql = addPermSql(request, querySql);

			// The same permission and fast-filter conditions as the grid apply, so totals match
			// what the user can list.
			IRowSet rowSet = CommonSQLUtil.executeQuery(ctx, querySql);
			// 计算合计值
			Map<String, Integer> columnMap = (HashMap<String, Integer>) resultMap.get("columnMap");
			Map<String, String> sumItemMap = new HashMap<String, String>();
			Set<String> columnList = columnMap.keySet();
			Object value = null;
			BigDecimal columnValue = null;
			// An empty columnMap skips reading the rows and yields an empty map.
			if (columnList.size() > 0) {
				while (rowSet.next()) {
					for (Iterator<String> columnIter = columnList.iterator(); columnIter.hasNext();) {
						String columnName = columnIter.next();
						value = rowSet.getObject(columnName);
						// Null and non-decimal values are skipped, so a column with no decimal
						// value is absent from the result.
						if (value instanceof BigDecimal) {
							Integer dot = columnMap.get(columnName);
							// Columns without a scale in columnMap are not summed.
							if (dot != null) {
								BigDecimal bigValue = new BigDecimal(
										value.toString()).setScale(
										dot.intValue(),
										RoundingMode.HALF_UP);
								if (sumItemMap.get(columnName) != null) {
									columnValue = new BigDecimal(sumItemMap.get(columnName));
								} else {
									columnValue = BigDecimal.ZERO;
								}
								sumItemMap.put(columnName, columnValue
										.add(bigValue).toString());
							}
						}
					}
				}
			}
			JSONUtils.SUCCESS(sumItemMap);
		} catch (Exception e) {
			e.printStackTrace();
			handleException(e);
		}
		return null;
	}

	/**
	 * 执行查询，返回查询的结果
	 * 
	 * @param request
	 *            HTTP请求
	 * @param executeSql
	 *            待执行的sql语句
	 */
	public Map<String, Object> doExecuteQuery(HttpServletRequest request,
			String executeSql) throws SHRWebException {
		// rows and page must be numeric request parameters.
		int rows = Integer.parseInt(request.getParameter("rows"));
		int page = Integer.parseInt(request.getParameter("page"));

		// Must run first: it sets the sidx and sord request attributes read next.
		getSortData(request);

		String sord = request.getAttribute("sord").toString();
		String sidx = request.getAttribute("sidx").toString();

		// The returned map carries afterPagingSql, afterPagingHelperParamData and totalCount, as
		// read in getGridDataMap.
		Map<String, Object> resultMap = CommonSQLUtil.processGridDataPaging(ctx, executeSql, rows, page, sidx, sord);
		return resultMap;
	}

	/**
	 * 获取排序数据
	 * 
	 * @param request
	 *            HTTP请求
	 */
	public void getSortData(HttpServletRequest request) {
		// Maps grid sort columns to query columns and puts DEALSTATUS first unless dealStatus
		// itself is the sort. Examples: "position" becomes "DEALSTATUS,POSITIONNAME"; an empty
		// value, orgUnit or person becomes "DEALSTATUS,number,ADMORGNAME,POSITIONNAME";
		// "dealStatus" is left as it is.
		String sidx = request.getParameter("sidx"); // 排序字段
		String sord = request.getParameter("sord"); // 排序方式

		if (StringUtils.isEmpty(sidx) || "orgUnit".equals(sidx)||"person".equals(sidx)) {
			sidx = "number,ADMORGNAME,POSITIONNAME";
		}
		if("adminOrgUnit".equals(sidx)) {
			sidx = "ADMORGNAME";
		}
		if("position".equals(sidx)) {
			sidx = "POSITIONNAME";
		}
		// Also applies to the default list set above.
		if (!"dealStatus".equals(sidx)) {
			sidx = new StringBuilder("DEALSTATUS,").append(sidx).toString();
		}
		// Results are passed through request attributes, which doExecuteQuery and addSortSql read.
		request.setAttribute("sidx", sidx);
		request.setAttribute("sord", sord);
	}

	/**
	 * 添加排序的SQL
	 * 
	 * @param sourceSql
	 *            原SQL
	 * @param request
	 *            HTTP请求
	 */
	public String addSortSql(String sourceSql, HttpServletRequest request) {
		// Turns the sort list into an order by clause, giving each item the request direction
		// unless it carries its own. Example: sidx "DEALSTATUS,number" with sord "desc" appends "
		// order by DEALSTATUS desc,number desc".
		getSortData(request);

		String sidx = ""; // 排序字段
		String sord = ""; // 排序方式
		if(request.getAttribute("sidx") != null)
		{
			sidx = request.getAttribute("sidx").toString(); // 排序字段
		}
		if (request.getAttribute("sord") != null) {
			sord = request.getAttribute("sord").toString(); // 排序方式
		}

		String sorterItems = null;
		// The literal text "null" is treated like an absent sort field.
		if (!StringUtils.isEmpty(sidx) && !"null".equals(sidx)) {
			StringBuilder buffer = new StringBuilder(); // 保存排序条件
			String[] tempSidxs = sidx.split(",");
			String[] sidxArr = tempSidxs;
			int sidxCount = tempSidxs.length;
			for (int i = 0; i < sidxCount; i++) {
				String tempSidx = sidxArr[i];

				tempSidx = tempSidx.trim();
				// An item with a space keeps its own first two words as column and direction.
				if (tempSidx.contains(" ")) { // 自带排序方式
					String[] strArr = tempSidx.split(" ");
					buffer.append(",").append(strArr[0]).append(" ").append(strArr[1]);
				} else {
					buffer.append(",").append(tempSidx).append(" ").append(sord);
				}
			}
			// Removes only the leading comma added before the first item.
			sorterItems = buffer.toString().replaceFirst(",", "");
		}

		if (!StringUtils.isEmpty(sorterItems)) {
			sourceSql = new StringBuilder(String.valueOf(sourceSql)).append(" order by ").append(sorterItems).toString();
		}
		return sourceSql;
	}

	/**
	 * 组装数据
	 * 
	 * @param request
	 *            HTTP请求
	 * @param columnList
	 *            列字段列表
	 * @param rowSet
	 *            查询结果ResultSet
	 */
	public Map<String, Object> assembleGridData(HttpServletRequest request,
			List<String> columnList, IRowSet rowSet, int totalCount) throws SHRWebException {
		// Total pages is the ceiling of totalCount over rows: 45 records at 20 rows give 45 % 20 =
		// 5, so 2 + 1 = 3 pages. rows must be a positive number.
		List<Map<String, Object>> rowDataList = assembleGridDataList(request, columnList, rowSet);

		Map<String, Object> resultMap = new HashMap<String, Object>();

		int rows = Integer.parseInt(request.getParameter("rows"));
		int page = Integer.parseInt(request.getParameter("page"));

		if (totalCount % rows == 0) {
			resultMap.put("total", totalCount / rows);
		} else {
			resultMap.put("total", totalCount / rows + 1);
		}
		resultMap.put("page", page);
		resultMap.put("records", totalCount);
		resultMap.put("rows", rowDataList);
		return resultMap;
	}

	/**
	 * 组装List方式的数据
	 * 
	 * @param request
	 *            HTTP请求
	 * @param columnList
	 *            列字段列表
	 * @param rowSet
	 *            查询结果ResultSet
	 */
	public List<Map<String, Object>> assembleGridDataList(
			HttpServletRequest request, List<String> columnList, IRowSet rowSet)
			throws SHRWebException {
		// Builds one map per row. Reference columns become info objects under other keys, scheme
		// items of data type 3 become id, name and number maps, description becomes a map of three
		// language texts, and other columns are stored as strings. Any failure is wrapped in
		// SHRWebException.
		Map<String, Object> rowDataMap = null;
		List<Map<String, Object>> rowDataList = new ArrayList<Map<String, Object>>();

		// An empty page returns before the scheme item lookup runs.
		if(rowSet.size() == 0) {
			return rowDataList;
		}
		
		try {
			
			String submitSchemeId = request.getParameter("submitSchemeId");
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT  ");
			sql.append(" item.fieldSn FIELDSN ");
			sql.append(" FROM T_HR_SCalSubmitScheme scheme ");
			sql.append(" inner join T_HR_SCalSubmitSchemeItem schemeItem on scheme.fid = schemeItem.FCalSubmitSchemeID ");
			sql.append(" inner join T_HR_SCalSubmitItem item on item.fid = schemeItem.FCalSubmitItemID ");
			// Only items with FDataType '3' are gathered; these are the columns stored as id, name
			// and number maps below.
			sql.append(" where scheme.fid = ? and item.FDataType = '").append("3").append("'");
			sql.append(" order by  FSortSn");
			IRowSet rs = DbUtil.executeQuery(ctx, sql.toString(), new Object[] { submitSchemeId });
			String fieldSn = "";
			// A grid column code is "S" followed by the item's fieldSn, so fieldSn 12 gives S12.
			String s = "S";//特殊字段标识 需要把field的SN加上s 才是grid column的代码
			HashSet<String> f7TypeFieldSet = new HashSet<String>();
			while (rs.next()) {
				fieldSn = new StringBuilder(String.valueOf(s)).append(rs.getString("FIELDSN")).toString();
				f7TypeFieldSet.add(fieldSn);
			}
			String column = "";
			while (rowSet.next()) {
				rowDataMap = new HashMap<String, Object>();
				String value;
	        	String name;
				for (Iterator<String> iter = columnList.iterator(); iter.hasNext();) {
					column = iter.next();
					// personId, orgId, admOrgId and positionId each set tempId, so the last of
					// them in column order decides its value.
					if ("personId".equals(column)) {// 人员
						value = rowSet.getString(column);
						// Person and HR organization both take their display name from the same
						// "name" column.
						name = rowSet.getString("name");
						PersonInfo info = new PersonInfo();
						info.setName(name);
						info.setId(BOSUuid.read(value));
						rowDataMap.put("tempId", value); // 用于兼容现有框架的数据定位
															// 可能会有问题
						rowDataMap.put("person", info);
						continue;
					} else if ("orgId".equals(column)) {// 人力组织
						AdminOrgUnitInfo orgInfo = new AdminOrgUnitInfo();
						value = rowSet.getString(column);
						name = rowSet.getString("name");
						rowDataMap.put("tempId", value); // 用于兼容现有框架的数据定位
															// 可能会有问题
						orgInfo.setName(name);
						orgInfo.setId(BOSUuid.read(value));
						rowDataMap.put("orgUnit", orgInfo);
						continue;
					} else if ("admOrgId".equals(column)) {// 行政组织
						AdminOrgUnitInfo orgInfo = new AdminOrgUnitInfo();
						value = rowSet.getString(column);
						// An empty administrative organization id leaves no adminOrgUnit key in
						// the row.
						if (!StringUtils.isEmpty(value)) {
							name = rowSet.getString("admOrgName");
							rowDataMap.put("tempId", value); // 用于兼容现有框架的数据定位
																// 可能会有问题
							orgInfo.setName(name);
							orgInfo.setId(BOSUuid.read(value));
							rowDataMap.put("adminOrgUnit", orgInfo);
						}
						continue;
					} else if ("positionId".equals(column)) {// 岗位
						PositionInfo positionInfo = new PositionInfo();
						value = rowSet.getString(column);
						if (!StringUtils.isEmpty(value)) {
							name = rowSet.getString("positionName");
							rowDataMap.put("tempId", value); // 用于兼容现有框架的数据定位
																// 可能会有问题
							positionInfo.setName(name);
							positionInfo.setId(BOSUuid.read(value));
							rowDataMap.put("position", positionInfo);
						}
						continue;
					} else if ("cmpEmpORelation".equals(column)) { // 工资关系
						CmpEmpORelationInfo cmpEmpORelation = new CmpEmpORelationInfo();
						value = rowSet.getString(column);
						if (!StringUtils.isEmpty(value)) {
							cmpEmpORelation.setId(BOSUuid.read(value));
							// The relation's name is set to its id text, since no name column is
							// read for it.
							cmpEmpORelation.put("name", value);
							rowDataMap.put("cmpEmpORelation", cmpEmpORelation);
						}
						continue;
					}else if ("submitElement".equals(column)) { // //薪酬要素
						SubmitElementInfo submitElementInfo = new SubmitElementInfo();
						value = rowSet.getString(column);
						if (!StringUtils.isEmpty(value)) {
							name = rowSet.getString("submitElementName");
							submitElementInfo.setId(BOSUuid.read(value));
							submitElementInfo.setName(name);
							rowDataMap.put("submitElement", submitElementInfo);
						}
						continue;
					}else if ("currency".equals(column)) { // //货币
						CurrencyInfo currencyInfo = new CurrencyInfo();
						value = rowSet.getString(column);
						if (!StringUtils.isEmpty(value)) {
							name = rowSet.getString("currencyName");
							currencyInfo.setId(BOSUuid.read(value));
							currencyInfo.setName(name);
							rowDataMap.put("currency", currencyInfo);
						}
						continue;
					}else if (f7TypeFieldSet.contains(column)){//特殊值 需要以id、name、number存入Map
						// Reads companion columns named by the code plus "id" and plus "number",
						// for example S12id and S12number.
						value = rowSet.getString(new StringBuilder(String.valueOf(column)).append("id").toString());
						// Without an id the column is stored as null, so the name and number are
						// not read.
						if (StringUtils.isEmpty(value)) {
							rowDataMap.put(column, null);
							continue;
						}else{
							HashMap  f7TypeValue = new HashMap();
							f7TypeValue.put("id", value);
							f7TypeValue.put("name", rowSet.getString(column));
							f7TypeValue.put("number", rowSet.getString(new StringBuilder(String.valueOf(column)).append("number").toString()));
							rowDataMap.put(column, f7TypeValue);
							continue;
						}
					}else if ("description".equals(column)) { // 描述
						// All three language columns are read regardless of the current locale.
						HashMap  f7TypeValue = new HashMap();
						f7TypeValue.put("l1", rowSet.getString("description_l1"));
						f7TypeValue.put("l2", rowSet.getString("description_l2"));
						f7TypeValue.put("l3", rowSet.getString("description_l3"));
						rowDataMap.put(column, f7TypeValue);
						continue;
					}
					
					// Any column not handled above is copied as its string value under its own
					// name.
					value = rowSet.getString(column);
					rowDataMap.put(column, value);
				}
				rowDataList.add(rowDataMap);
			}
		} catch (Exception e) {
			throw new SHRWebException(e);
		}
		return rowDataList;
	}

	/**
	 * 批量提报导出
	 * 
	 * @param request
	 * @param response
	 */
	public String exportAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap) throws Exception {
		// Exports the entire sorted, permission-filtered result rather than one page. The column
		// model comes from the customer entry generator when datasource is 1 and from the standard
		// one otherwise. Hidden columns are left out of each row map, and position names the user
		// may not view become "****" under the same field check as fieldPerm.
		try {
			logger.error("进入提报导出方法");
			request.setAttribute("title", getExportTitle(request));
			// 获取发放方案id
			String submitSchemeId = request.getParameter("submitSchemeId");
			// 获取单据id
			String billId = request.getParameter("billId");
			Context ctx = SHRContext.getInstance().getContext();
			// 组装单据Entry分录模型
			Map<String, Object> resultMap = CmpIntegrateUtils.getBillColumnListAndQuerySql(ctx, submitSchemeId, billId);
			Map<String, Object> params = Maps.newHashMap();
			// datasource must be an integer parameter; it is parsed both here and in the branch
			// below.
			params.put("datasource", Integer.valueOf(request.getParameter("datasource")));
			CmpColumnModels cmpColumnModels = null;
			if(Integer.valueOf(request.getParameter("datasource")).intValue() == 1) {
				cmpColumnModels = new BaseSubmitBillEntryGenerator().getEntryColumnModels(ctx, submitSchemeId, params);
			} else {
				cmpColumnModels = new com.dornemex.shr.compensation.web.handler.integrate.entry.BaseSubmitBillEntryGenerator().getEntryColumnModels(ctx, submitSchemeId, params);
			}
			
			// 控件实例化
			FileExportHelper excel = new FileExportHelper();
			// 获取查询SQL
			String querySql = resultMap.get("querySql").toString();
			querySql = addPermSql(request, querySql);
			// addSortSql calls getSortData again, so the default DEALSTATUS-first order applies to
			// the export too.
			String exportSql = addSortSql(querySql, request);
			// 生成导出列模型
			String[] queryMode = assembleQueryMode(request, cmpColumnModels.getColModel());

			logger.error("提报导出字段信息：" + queryMode);

			IRowSet rowSet = CommonSQLUtil.executeQuery(exportSql);
			List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
			if (rowSet != null && rowSet.size() > 0) {
			
				String userId = HRFilterUtils.getCurrentUserId(ctx);
				Set<String> fieldPermSet = UserFieldPermInfoHelper.getUserEntityFields(ctx, userId, entityName);
				ShrFieldPermForm shrFieldPermForm = new ShrFieldPermForm(ctx, null, entityName);
				while (rowSet.next()) {
					Map<String, Object> map = new HashMap<String, Object>();
					for (int i = 0; i < queryMode.length; i++) {
						// Each entry is "column,hidden,label,numeric,precision,enum" as built by
						// assembleQueryMode; only the first two fields are read here.
						String[] column = queryMode[i].split(",");
						if (StringUtils.isEmpty(column[1])
								|| !Boolean.valueOf(column[1])) {
							// Masking only runs when the user has field entries for the position
							// entity; otherwise the name is copied as read.
							if("positionName".equals(column[0]) && fieldPermSet != null && !fieldPermSet.isEmpty()) {
								map.put(column[0], rowSet.getObject(column[0]));
								Map<String,Object> permMap = new HashMap<String,Object>();
								Iterator<String> permIter = fieldPermSet.iterator();
								while(permIter.hasNext()) {
									String permField = permIter.next();
									if(permField.contains("name")){
										permMap.put("name", rowSet.getObject(column[0]));
										if(!shrFieldPermForm.isAllowView(entityName, permField, permMap)) {
											map.put(column[0], "****");
										}
									}
								}
							} else {
								map.put(column[0], rowSet.getObject(column[0]));
							}
						}
					}
					results.add(map);
				}
			}
			// The full queryMode list is passed along with the rows, including the labels and
			// number and enum flags this loop does not read.
			excel.exportToExcel(request, response, results, queryMode);
		} catch (Exception e) {
			handleException(e);
		}
		return null;
	}
	

	public com.dornemex.shr.compensation.web.handler.integrate.entry.BaseSubmitBillEntryGenerator getEntryGenerator() {
		return new com.dornemex.shr.compensation.web.handler.integrate.entry.BaseSubmitBillEntryGenerator();
	}

	/**
	 * 获取导出标题
	 */
	protected String getExportTitle(HttpServletRequest request)throws SHRWebException {
		// Uses resource label30 when isMultiInspire is "1" and label31 otherwise, then appends the
		// trimmed bill number, which must be present in the request.
		String billNumber = request.getParameter("billNumber");
		Context ctx = SHRContext.getInstance().getContext();
		String isMultiInspire = request.getParameter("isMultiInspire");
		String batchSubmitTitle = "1".equals(isMultiInspire) ? EASResource.getString(
				"com.dornemex.shr.compensation.resource.SubmitShemeBillResource", "label30",
				ctx.getLocale()) : EASResource.getString(
				"com.dornemex.shr.compensation.resource.SubmitShemeBillResource", "label31",
				ctx.getLocale());
		return new StringBuilder(String.valueOf(batchSubmitTitle)).append(billNumber.trim()).toString();
	}

	/**
	 * 组装导出数据
	 * 
	 * @param colModel
	 */
	protected String[] assembleQueryMode(HttpServletRequest request,
			List<Map<String, Object>> colModel) {
		// Describes each column as six comma-separated fields: query column, hidden flag, label,
		// numeric flag, precision and enum flag. Example: a column named position with no hidden,
		// label or type entry gives "positionName,false,position,false,0,false".
		String[] queryMode = new String[colModel.size()];
		Map<String, Object> col = null;
		Context ctx = SHRContext.getInstance().getContext();
		String language = ctx.getLocale().getLanguage();
		// Maps reference columns to the text columns the query returns; description uses
		// "description_" plus the locale's language code.
		Map<String, String> convert2NameMap = new HashMap<String, String>();
		convert2NameMap.put("orgUnit", "name");
		convert2NameMap.put("person", "name");
		convert2NameMap.put("adminOrgUnit", "admOrgName");
		convert2NameMap.put("position", "positionName");
		convert2NameMap.put("submitElement", "submitElementName");
		convert2NameMap.put("currency", "currencyName");
		convert2NameMap.put("description", "description_" + language);
		int size = colModel.size();
		for (int i = 0; i < size; i++) {
			col = colModel.get(i);
			StringBuilder buffer = new StringBuilder();
			String index = col.get("name").toString();

			if (convert2NameMap.containsKey(index)) {
				index = convert2NameMap.get(index);
			}
			buffer.append(index).append(",");

			boolean hidden = false;
			if (col.get("hidden") != null) {
				hidden = Boolean.parseBoolean(col.get("hidden").toString());
			}
			// The label falls back to the column name when missing.
			String label = col.get("label") == null ? col.get("name").toString()
					: col.get("label").toString();
			buffer.append(hidden).append(",").append(label);

			String name = col.get("name").toString();
			boolean numItem = false;
			int precision = 0;
			// A column counts as numeric only if its name is s or S followed by digits, its
			// edittype is numberfield and its inputJson holds decimalPrecision; "s5" with
			// precision 2 gives true and 2.
			if (name.matches("[sS]\\d+")
					&& col.containsKey("editoptions")
					&& "numberfield".equals(col.get("edittype"))) {
				Map editoptions = (Map) col.get("editoptions");
				if (editoptions != null && editoptions.containsKey("inputJson")) {
					Map inputJson = (Map) editoptions.get("inputJson");
					if (inputJson != null
							&& inputJson.containsKey("decimalPrecision")) {
						precision = Integer.parseInt(inputJson.get("decimalPrecision").toString());
						numItem = true;
					}
				}
			}
			
			buffer.append(",").append(numItem);
			
			if(numItem) {
				buffer.append(",").append(precision);
			} else {
				buffer.append(",").append(0);
			}
			
			String type = "String";
			if(col.containsKey("type")) {
				type = col.get("type").toString();
			}
			
			// Enum columns of either int or string kind, in any letter case, get true as the sixth
			// field.
			if("IntEnum".equalsIgnoreCase(type) || "StringEnum".equalsIgnoreCase(type)) {
				buffer.append(",").append(true);
			} else {
				buffer.append(",").append(false);
			}
			
			
			queryMode[i] = buffer.toString();
		}
		return queryMode;
	}
	
		/**
		 * Returns true when any of four session maps (in process, finished, circulation, my
		 * submissions) passes sessionDataCheckHandler for the resolved uipk. Circulation is
		 * checked by message id and the others by bill id. The first match wins, and a true result
		 * makes addPermSql skip the organization and person restrictions.
		 */
		public boolean checkIsShrWfButNoPermitemPermissionCtx(Context ctx, HttpServletRequest request) throws ShrWebBizException {
			System.out.println("checkIsShrWfButNoPermitemPermissionCtx: " + request.getMethod() + "_" + ("POST".equals(request.getMethod())));
			logger.error("checkIsShrWfButNoPermitemPermissionCtx: " + request.getMethod() + "_" + ("POST".equals(request.getMethod())));
			
			String uipk = request.getParameter("uipk");
			// The raw uipk is resolved to its real form before the session checks compare against
			// it.
			uipk = SHRPermissionWebUtils.getRealUipk(uipk);
			String billId = this.getBillId(request);
			String msgId = request.getParameter("msgId");
			
			//待办
			Map<String, Set<String>> shrWfInProcess = (Map<String, Set<String>>) request.getSession().getAttribute("SHR_WF_IN_PROCESS");
			//已办
			Map<String, Set<String>> shrWfFinished = (Map<String, Set<String>>) request.getSession().getAttribute("SHR_WF_FINISHED");
			//抄送
			Map<String, Set<String>> shrWfCirculation =(Map<String, Set<String>>) request.getSession().getAttribute("SHR_WF_CIRCULATION");
			//我的提报
			Map<String, Set<String>> myShrWfInOrFinished =(Map<String, Set<String>>) request.getSession().getAttribute("MY_SHR_WF_INORFINISHED");
			
			if(ShrCheckDataPermissionUtil.sessionDataCheckHandler(ctx, shrWfInProcess, uipk, billId, "shrWfInProcess")){
				return true;
			}
			if(ShrCheckDataPermissionUtil.sessionDataCheckHandler(ctx, shrWfFinished, uipk, billId, "shrWfFinished")){
				return true;
			}
			if(ShrCheckDataPermissionUtil.sessionDataCheckHandler(ctx, shrWfCirculation, uipk, msgId, "shrWfCirculation")){
				return true;
			}
			if(ShrCheckDataPermissionUtil.sessionDataCheckHandler(ctx, myShrWfInOrFinished, uipk, billId, "myShrWfInOrFinished")){
				return true;
			}
			return false;
		}
}
