/*
 * Serves a contract list report as a paged grid and as an Excel export. getGridColModelAction
 * sends the column headers and column models. getGridDataAction turns the request's fast-filter
 * JSON into SQL through RptUtils and ContractRptUtil, runs the query, keeps only the rows of the
 * requested page, and writes them with paging totals. toExcelAction builds the same filtered query
 * and passes the whole row set, with per-column format strings and headers, to NewExportUtils.
 * Both query methods use the ctx field, and the header list, the column models and the export
 * headers must stay in the same order.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cloudera.impala.jdbc4.internal.apache.log4j.Logger;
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
import com.dornemex.shr.customer.gtiit.util.NewExportUtils;
import com.dornemex.shr.customer.gtiit.util.RptUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

/**
 * @ClassName:ContractListReportNEWListHandler 
 *
 * @Description:最新合同一览表报表Handler
 **/ 
public class ContractListReportNEWListHandler extends ListHandler {
	
	 /**
	  * Only used to log each rounded years-of-service value, and that is logged at error level.
	  */
	 private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.rpt.ContractListReportNEWListHandler");
    /**
     * Taken once when the handler instance is created and reused by every query both actions run.
     */
    Context ctx = SHRContext.getInstance().getContext();

    /**
     * Written at the end of getGridDataAction with the row count of the whole query, so it holds
     * the count from the last grid request on this instance.
     */
    private int totalCount;

    /**
     * @Description:基础表头
     */
    public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap model)
            throws SHRWebException, BOSException, SQLException {

        //准备表头数据

        List<String> colNames = getcolNamesAction();
        // Entry i of this list describes the column whose header is entry i of colNames, so the
        // two lists must be edited together.
        List<Map<String, Object>> colModel = getcolModelAction();

        // A LinkedHashMap keeps colNames ahead of colModel in the written JSON.
        Map<String, Object> map = new LinkedHashMap();
        map.put("colNames", colNames);
        map.put("colModel", colModel);
        // The JSON is written straight to the response, so there is no view name to return.
        JSONUtils.writeJson(response, map);
        return null;
    }

    
    /*获取页面容器对象, 通过getParameter方法得到页面的限定参数*/

    /**
     * @Description:主体数据
     */
    public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap model) throws BOSException, SQLException, SHRWebException, ParseException {
    	
        // Integer.parseInt throws NumberFormatException when rows or page is missing or not
        // numeric, and a rows value of zero makes the page-count division further down throw
        // ArithmeticException.
        int rows = Integer.parseInt(request.getParameter("rows")); // 每页显示条数
        int page = Integer.parseInt(request.getParameter("page")); // 第几页
        List<Map<String, Object>> maplist = new ArrayList<>();
        int num = 0;

        //快速过滤项 管理范围
        List<String> qfNames = new ArrayList<>();
        // The fast-filter item names RptUtils reads from the JSON; toExcelAction uses the same
        // three so the export holds the same rows as the grid.
        qfNames.add("queryTime");
        qfNames.add("workerCategory");
        qfNames.add("job");



        String parameter = request.getParameter("fastFilterItems");
        JSONObject paramJson = JSON.parseObject(parameter);
        Map<String, Object> rptSQLFilterate = RptUtils.getRptSQLFilterate(paramJson,qfNames);
        String sqlInfo = ContractRptUtil.getNewContractSql(rptSQLFilterate);

        // The query carries no paging, so every matching row is returned and read, and paging
        // happens in the loop below.
        IRowSet rs = DbUtil.executeQuery(ctx, sqlInfo);

        Calendar calendar = Calendar.getInstance();
        int daysInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        BigDecimal daysInYearBigDecimal = new BigDecimal(daysInYear);

        while (rs.next()) {
            // num counts every row, not just the kept ones: with rows=20 and page=3 only rows 41
            // to 60 are mapped, but num still reaches the full total.
            num = num + 1;
            //二开分页
            if (num >= (rows * (page - 1) + 1) && num <= (rows * page)) {

                // Keys are the colModel names, not always the SQL column names: the Position key
                // is filled from the Positions column.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("PersonNumber", rs.getString("PersonNumber"));
                map.put("LastName", rs.getString("LastName"));
                map.put("FirstName", rs.getString("FirstName"));
                map.put("EnglishName", rs.getString("EnglishName"));
                map.put("Department", rs.getString("Department"));
                map.put("Position", rs.getString("Positions"));
                map.put("JobName", rs.getString("JobName"));
                map.put("WorkerCategory", rs.getString("WorkerCategory"));
                map.put("PersonType", rs.getString("PersonType"));
                map.put("FullorPartTime", rs.getString("FullorPartTime"));
                // A null date stays null so the grid cell is blank, and any other date is
                // formatted as yyyy-MM-dd.
                map.put("HireDate", rs.getDate("HireDate") == null ? null : DateTimeUtils.dateFormat(rs.getDate("HireDate"),"yyyy-MM-dd"));
                map.put("ProbationEndDate", rs.getDate("ProbationEndDate") == null ? null : DateTimeUtils.dateFormat(rs.getDate("ProbationEndDate"),"yyyy-MM-dd"));
                map.put("ContractNo", rs.getString("ContractNo"));
                map.put("Type", rs.getString("Type"));
                // The date is read once for the null test and read again from the row set for
                // formatting.
                Date commencingDate = rs.getDate("CommencingDate");
                map.put("CommencingDate", commencingDate == null ? null : DateTimeUtils.dateFormat(rs.getDate("CommencingDate"),"yyyy-MM-dd"));
                Date expiredDate = rs.getDate("ExpiredDate");
                map.put("ExpiredDate", expiredDate == null ? null : DateTimeUtils.dateFormat(rs.getDate("ExpiredDate"),"yyyy-MM-dd"));

                BigDecimal toYearsOfService = null;
                if (rs.getString("yearsofservice")!=null){
                    // The value is read as a string and parsed, so text that is not a number
                    // throws NumberFormatException and ends the request.
                    BigDecimal yearsofservice = new BigDecimal(rs.getString("yearsofservice"));
                    // Rounds half up to two places, so 3.456 becomes 3.46 and 2.345 becomes 2.35.
                    toYearsOfService = yearsofservice.setScale(2, RoundingMode.HALF_UP);
                    logger.error("服务年限2位小数"+toYearsOfService);
                }

                // Sent as a string such as "3.46", or null when the column was null.
                map.put("YearsOfService", toYearsOfService == null ? null : toYearsOfService.toString());
                maplist.add(map);

            }
        }
        // After the loop num equals the total number of rows the query returned.
        totalCount = num;
        Map<String, Object> gridDataMap = new LinkedHashMap<String, Object>();
        // Ceiling division for the page count: 40 records at 20 rows a page gives 2 pages, and 45
        // records gives 45/20+1 = 3.
        if (totalCount % rows == 0) {
            gridDataMap.put("total", totalCount / rows);
        } else {
            gridDataMap.put("total", totalCount / rows + 1);
        }
        // The page number is echoed back as the client sent it, even when it is past the last page
        // and the rows list is empty.
        gridDataMap.put("page", page);
        gridDataMap.put("records", totalCount);
        gridDataMap.put("rows", maplist);
        JSONUtils.writeJson(response, gridDataMap);
    }

    /**
     * function: 获取标题
     * @return
     * @throws SHRWebException
     */
    public ArrayList<String> getcolNamesAction() throws SHRWebException {
        // Header text shown above each grid column, in the same order as the entries of
        // getcolModelAction.
        ArrayList<String> list = new ArrayList();
        list.add("Person Number 工号");
        list.add("Last Name 姓");
        list.add("First Name 名");
        list.add("English Name 英文名");
        list.add("Department 部门名称");
        list.add("Position 职位名称");
        list.add("Job Name 职务");
        list.add("Worker Category 员工类别");
        list.add("Person Type 人员类型");
        list.add("Full or Part Time 全职或兼职");
        list.add("Hire Date 雇佣日期");
        list.add("Probation End Date 试用期结束日期");
        list.add("Contract/Agreement No. 合同/协议编码");
        list.add("Type 类型");
        list.add("Commencing Date 开始时间");
        list.add("Expired Date 结束时间");
        list.add("Service life 服务年限");

        return list;
    }

    /**
     * function: 获取字段
     *
     * @return
     */
    public List<Map<String, Object>> getcolModelAction() {
        // Every column is 120 wide, and none is a key, hidden or spanning rows.
        List<Map<String, Object>> modelColList = new ArrayList<Map<String, Object>>();

        modelColList.add(buildColModelMap("PersonNumber", "Person Number 工号", 120));
        modelColList.add(buildColModelMap("LastName", "Last Name 姓", 120));
        modelColList.add(buildColModelMap("FirstName", "First Name 名", 120));
        modelColList.add(buildColModelMap("EnglishName", "English Name 英文名", 120));
        modelColList.add(buildColModelMap("Department", "Department 部门名称", 120));
        modelColList.add(buildColModelMap("Position", "Position 职位名称", 120));
        modelColList.add(buildColModelMap("JobName", "Job Name 职务", 120));
        modelColList.add(buildColModelMap("WorkerCategory", "Worker Category 员工类别", 120));
        modelColList.add(buildColModelMap("PersonType", "Person Type 人员类型", 120));
        modelColList.add(buildColModelMap("FullorPartTime", "Full or Part Time 全职或兼职", 120));
        modelColList.add(buildColModelMap("HireDate", "Hire Date 雇佣日期", 120));
        modelColList.add(buildColModelMap("ProbationEndDate", "Probation End Date 试用期结束日期", 120));
        modelColList.add(buildColModelMap("ContractNo", "Contract/Agreement No. 合同/协议编码", 120));
        modelColList.add(buildColModelMap("Type", "Type 类型", 120));
        modelColList.add(buildColModelMap("CommencingDate", "Commencing Date 开始时间", 120));
        modelColList.add(buildColModelMap("ExpiredDate", "Expired Date 结束时间", 120));
        modelColList.add(buildColModelMap("YearsOfService", "Service life 服务年限", 120));
        return modelColList;
    }

    /**
     * 生成定义字段对象
     *
     * @param index 字段名
     * @param label 字段标题
     * @param width 宽度
     * @return
     */
    private Map<String, Object> buildColModelMap(String index, String label, int width) {
        // All three flags are false, so the map carries only index, name, label and width.
        return buildColModelMap(index, label, width, false, false, false);
    }

    /**
     * 生成定义字段对象
     *
     * @param index  字段名
     * @param label  字段标题
     * @param width  列宽度
     * @param rowspan 是否跨行
     * @param key 是否主键
     * @param isHedden 是否隐藏
     * @return
     */
    private Map<String, Object> buildColModelMap(String index, String label, int width,
                                                 boolean rowspan, boolean key, boolean isHedden) {
        // index and name both hold the field name, which must match the keys getGridDataAction
        // puts in each row map.
        Map<String, Object> gridIdMap = new LinkedHashMap<String, Object>();
        gridIdMap.put("index", index);
        gridIdMap.put("name", index);
        gridIdMap.put("label", label);
        gridIdMap.put("width", width);
        // Each flag is added only when true, so a false flag is absent from the JSON rather than
        // sent as false.
        if (rowspan) {
            gridIdMap.put("rowspan", rowspan);
        }
        if (key) {
            gridIdMap.put("key", key);
        }
        if (isHedden) {
            gridIdMap.put("hidden", isHedden);
        }
        return gridIdMap;
    }

    /**
     * 导出Excel
     * @param request
     * @param response
     * @param model
     * @return
     * @throws BOSException
     * @throws SQLException
     * @throws SHRWebException
     */
    public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap model)
            throws BOSException, SQLException, SHRWebException {

        //快速过滤项 管理范围
        List<String> qfNames = new ArrayList<>();
        // Same filter names as getGridDataAction, so the export and the grid read the same rows.
        qfNames.add("queryTime");
        qfNames.add("workerCategory");
        qfNames.add("job");

        String parameter = request.getParameter("fastFilterItems");
        JSONObject paramJson = JSON.parseObject(parameter);
        Map<String, Object> rptSQLFilterate = RptUtils.getRptSQLFilterate(paramJson, qfNames);
        String sqlInfo = ContractRptUtil.getNewContractSql(rptSQLFilterate);

        // The whole row set goes to the exporter, with no paging and none of the grid's date
        // formatting or rounding.
        IRowSet rs = DbUtil.executeQuery(ctx, sqlInfo);
        // Keys are row-set column names such as Positions and Yearsofservice, not the grid's map
        // keys. The insertion order sets the export's column order, and each value is a format
        // string handed to NewExportUtils.
        LinkedHashMap<String,String> selectFieldsTypeMap = new LinkedHashMap<>();
        String stringType = "String_@";
        String dateType = "Date_yyyy/MM/dd";
        // PersonNumber is given its own number format instead of the string format the other text
        // columns use.
        selectFieldsTypeMap.put("PersonNumber","Number_0_%s");
        selectFieldsTypeMap.put("LastName",stringType);
        selectFieldsTypeMap.put("FirstName",stringType);
        selectFieldsTypeMap.put("EnglishName",stringType);
        selectFieldsTypeMap.put("Department",stringType);
        selectFieldsTypeMap.put("Positions",stringType);
        selectFieldsTypeMap.put("JobName",stringType);
        selectFieldsTypeMap.put("WorkerCategory",stringType);
        selectFieldsTypeMap.put("PersonType",stringType);
        selectFieldsTypeMap.put("FullorPartTime",stringType);
        selectFieldsTypeMap.put("HireDate",dateType);
        selectFieldsTypeMap.put("ProbationEndDate",dateType);
        selectFieldsTypeMap.put("ContractNo",stringType);
        selectFieldsTypeMap.put("Type",stringType);
        selectFieldsTypeMap.put("CommencingDate",dateType);
        selectFieldsTypeMap.put("ExpiredDate",dateType);
        // Years of service gets a format string here and is not rounded in Java as the grid does.
        selectFieldsTypeMap.put("Yearsofservice","Number_0.0_%s");

        //表头
        ArrayList<String> list = new ArrayList();
        list.add("Person Number 工号");
        list.add("Last Name 姓");
        list.add("First Name 名");
        list.add("English Name 英文名");
        list.add("Department 部门名称");
        list.add("Position 职位名称");
        list.add("Job Name 职务");
        list.add("Worker Category 员工类别");
        list.add("Person Type 人员类型");
        list.add("Full or Part Time 全职或兼职");
        list.add("Hire Date 雇佣日期");
        list.add("Probation End Date 试用期结束日期");
        list.add("Contract/Agreement No. 合同/协议编码");
        list.add("Type 类型");
        list.add("Commencing Date 开始时间");
        list.add("Expired Date 结束时间");
        list.add("Service life 服务年限");



        // After exportData has written the workbook to the response, null is returned and no view
        // is rendered.
        NewExportUtils.exportData(response, rs, "ContractListReportNEW.xlsx", selectFieldsTypeMap, list);
        return null;
    }



}
