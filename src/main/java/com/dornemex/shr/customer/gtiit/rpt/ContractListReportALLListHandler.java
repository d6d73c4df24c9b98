/*
 * Serves a contract list report as a grid with column setup, paged rows and an Excel export.
 * getGridColModelAction sends the column labels from getcolNamesAction and the column models from
 * getcolModelAction, which builds each model through buildColModelMap. getGridDataAction and
 * toExcelAction turn the same five quick-filter names and the request's fastFilterItems JSON into
 * SQL through RptUtils and ContractRptUtil, then run it on the shared ctx. The grid action walks
 * every result row, keeps only the requested page and records the count in totalCount. The export
 * action hands the whole row set to NewExportUtils.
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

/**
 * 合同清单（信息）
 */
public class ContractListReportALLListHandler extends ListHandler {
    
    // 打印日志
    private static Logger logger = Logger.getLogger(ContractListReportALLListHandler.class);
    /**
     * Fetched once when the handler is created, then reused by both the grid query and the export
     * query.
     */
    Context ctx = SHRContext.getInstance().getContext();
    /**
     * Written by getGridDataAction on each call with the count of every matching row, not just the
     * page. Because it is an instance field, it holds the count from the latest request.
     */
    private int totalCount;
    
    /**
     * shr获取列信息
     */
    public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
            throws SHRWebException, BOSException, SQLException {
        // 获取要设置的列名
        List<String> colNames = getcolNamesAction();
        // 获取列模型
        List<Map<String, Object>> colModel = getcolModelAction();
        // 写入map
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Entry i of colNames is the label for entry i of colModel. Both lists hold the same 17
        // columns in the same order, so adding or moving a column means changing both.
        map.put("colNames", colNames);
        map.put("colModel", colModel);
        // The JSON is written straight to the response, so the returned null carries no view.
        JSONUtils.writeJson(response, map);
        return null;
    }
    
    
    /**
     * shr获取数据
     */
    public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
            throws BOSException, SQLException, SHRWebException {
        // 获取每页记录数
        int rows = Integer.parseInt(request.getParameter("rows"));
        // 获取当前页面
        int page = Integer.parseInt(request.getParameter("page"));
        // 用来封装数据对象
        List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();
        // 总记录数
        int num = 0;
        //快速过滤项
        List<String> qfNames = new ArrayList<String>();      
        // These names, together with the parsed fastFilterItems JSON, decide which filters
        // RptUtils puts into the SQL map. toExcelAction uses the same list, so the grid and the
        // export filter alike.
        qfNames.add("personStatus");
        qfNames.add("queryTime");
        qfNames.add("workerCategory");
        qfNames.add("job");
        qfNames.add("contractDate");
        //获取查询SQL
        String parameter = request.getParameter("fastFilterItems");
        JSONObject paramJson = JSON.parseObject(parameter);
        Map<String, Object> rptSQLFilterate = RptUtils.getRptSQLFilterate(paramJson, qfNames);
        String sqlInfo = ContractRptUtil.getContractSql(rptSQLFilterate); 
        // The query returns every matching row, and paging is done in Java below.
        IRowSet rs = DbUtil.executeQuery(ctx, sqlInfo);
        // 查询数据
        while (rs.next()) {
            // num counts every row, including rows outside the page, so it ends as the total
            // record count. The page window is rows*(page-1)+1 to rows*page, so rows=20 and page=3
            // keep rows 41 to 60.
            num++;
            // 只保留当前页范围内的记录
            if (num >= rows * (page - 1) + 1 && num <= rows * (page)) {
                // map结构，封装每行数据
                Map<String, Object> map = new HashMap<String, Object>();
                // 每个map内放入多组数据
                map.put("PersonNumber", rs.getString("PersonNumber"));
                map.put("LastName", rs.getString("LastName"));
                map.put("FirstName", rs.getString("FirstName"));
                map.put("EnglishName", rs.getString("EnglishName"));
                map.put("Department", rs.getString("Department"));
                // The grid key is Position, but the SQL column read is Positions. The key must
                // match the index in getcolModelAction.
                map.put("Position", rs.getString("Positions"));
                map.put("JobName", rs.getString("JobName"));
                map.put("WorkerCategory", rs.getString("WorkerCategory"));
                map.put("PersonType", rs.getString("PersonType"));
                map.put("FullorPartTime", rs.getString("FullorPartTime"));
                // Dates are formatted as yyyy-MM-dd text, and a null date stays null instead of
                // being formatted.
                map.put("HireDate", rs.getDate("HireDate") == null ? null
                        : DateTimeUtils.dateFormat(rs.getDate("HireDate"), "yyyy-MM-dd"));
                map.put("ProbationEndDate", rs.getDate("ProbationEndDate") == null ? null
                        : DateTimeUtils.dateFormat(rs.getDate("ProbationEndDate"), "yyyy-MM-dd"));
                map.put("ContractNo", rs.getString("ContractNo"));
                map.put("Type", rs.getString("Type"));
                map.put("CommencingDate", rs.getDate("CommencingDate") == null ? null
                        : DateTimeUtils.dateFormat(rs.getDate("CommencingDate"), "yyyy-MM-dd"));
                map.put("ExpiredDate", rs.getDate("ExpiredDate") == null ? null
                        : DateTimeUtils.dateFormat(rs.getDate("ExpiredDate"), "yyyy-MM-dd"));
                // The column is read as text and parsed with the BigDecimal constructor, so it
                // must be non-null and numeric. Otherwise the constructor throws and the whole
                // request fails.
                String YearsOfService = rs.getString("YearsOfService");
                BigDecimal bgyears = new BigDecimal(YearsOfService);
                // Rounds half-up to two places, so 3.456 becomes 3.46, 3.455 becomes 3.46 and 5
                // becomes 5.00.
                BigDecimal toYearsOfService = bgyears.setScale(2, RoundingMode.HALF_UP);
                // Logs the rounded value at error level and prints it to standard output, once for
                // each row on the page.
                logger.error("服务年限的保留两位" + toYearsOfService);
                System.out.println("服务年限的保留两位" + toYearsOfService);
                // Stored as a string so the grid shows exactly two decimals, for example "5.00".
                map.put("YearsOfService",toYearsOfService.toString() );
                // 将每一行数据放入list中
                maplist.add(map);
            }

        }
        // 总记录数为num
        totalCount = num;
        // 封装前台所需要的数据
        Map<String, Object> gridDataMap = new LinkedHashMap<String, Object>();
        // 根据前台传入的rows计算页数赋值给total
        if (totalCount % rows == 0) {
            // The page count is the ceiling of records over rows. For example, 45 records at 20
            // per page give 45/20=2, plus 1 for the remainder 5, which is 3. 40 records give
            // exactly 2. A rows value of 0 throws division by zero at the modulo check.
            gridDataMap.put("total", totalCount / rows);
        } else {
            gridDataMap.put("total", (totalCount / rows) + 1);
        }

        // The page is echoed back as requested. A page past the last one gets an empty rows list
        // with the true total.
        gridDataMap.put("page", page);// 前台传入的当前页
        gridDataMap.put("records", totalCount);// 总记录数
        gridDataMap.put("rows", maplist);// 将每页的数据放入表格
        // The response keys total, page, records and rows are the ones the grid reads to draw
        // paging.
        JSONUtils.writeJson(response, gridDataMap);
    }
   
    /**
     * 获取列名
     * @return
     * @throws SHRWebException
     */
    public ArrayList<String> getcolNamesAction() throws SHRWebException {
        // The labels must stay in the same order as the models in getcolModelAction, and they
        // match the export headers in toExcelAction.
        ArrayList<String> list = new ArrayList<String>();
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
     * 获取列 根据列名获取列对象
     */
    public List<Map<String, Object>> getcolModelAction() { // 获取列
        // Every column is 120 wide with no rowspan, key or hidden flag. Each index must equal a
        // map key put in getGridDataAction, or the column shows empty.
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
     * 设置属性使用
     * 
     * @param index
     * @param label
     * @param width
     * @return
     */
    private Map<String, Object> buildColModelMap(String index, String label, int width) {
        // Passes false for all three flags, so the optional rowspan, key and hidden entries are
        // left out of the model.
        return buildColModelMap(index, label, width, false, false, false);
    }
    
    /**
     * 通过map的事例对象来封装列对象
     * 
     * @param index
     * @param label
     * @param width
     * @param rowspan
     * @return
     */
    private Map<String, Object> buildColModelMap(String index, String label, int width, boolean rowspan, boolean isKey,
            boolean isHedden) {
        // A LinkedHashMap keeps the keys in insertion order in the JSON. The flag entries are
        // added only when true, so a false flag never appears.
        Map<String, Object> gridIdMap = new LinkedHashMap<String, Object>();
        gridIdMap.put("index", index);
        gridIdMap.put("name", index);
        gridIdMap.put("label", label);
        gridIdMap.put("width", width);
        if (rowspan)
            gridIdMap.put("rowspan", rowspan);
        if (isKey)
            gridIdMap.put("key", isKey);
        if (isHedden)
            gridIdMap.put("hidden", isHedden);
        return gridIdMap;
    }
    
    
    /**
     * 合同管理 清单（信息）toExcel
     * @param request
     * @param response
     * @param modelMap
     * @return
     */
    public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws BOSException, SQLException, SHRWebException {
        //快速过滤项
        List<String> qfNames = new ArrayList<String>();      
        // The same quick-filter names as the grid, so the export holds the same rows the grid
        // pages through.
        qfNames.add("personStatus");
        qfNames.add("queryTime");
        qfNames.add("workerCategory");
        qfNames.add("job");
        qfNames.add("contractDate");
        //获取查询SQL
        String parameter = request.getParameter("fastFilterItems");
        JSONObject paramJson = JSON.parseObject(parameter);
        Map<String, Object> rptSQLFilterate = RptUtils.getRptSQLFilterate(paramJson, qfNames);
        String sqlInfo = ContractRptUtil.getContractSql(rptSQLFilterate);
        // The full result set goes to the exporter without paging.
        IRowSet rs = DbUtil.executeQuery(ctx, sqlInfo);
        // 设置表格字段格式
        LinkedHashMap<String, String> selectFieldsTypeMap = new LinkedHashMap<String, String>();
        // The keys below name result-set columns, such as Positions, rather than the grid's map
        // keys. The values are format codes that NewExportUtils reads.
        String stringType = "String_@";
        String dateType = "Date_yyyy/MM/dd";
        
        selectFieldsTypeMap.put("PersonNumber", "Number_0_%s"); // 工号
        selectFieldsTypeMap.put("LastName", stringType); // 姓
        selectFieldsTypeMap.put("FirstName", stringType);
        selectFieldsTypeMap.put("EnglishName", stringType);
        selectFieldsTypeMap.put("Department", stringType);
        selectFieldsTypeMap.put("Positions", stringType);
        selectFieldsTypeMap.put("JobName", stringType);
        selectFieldsTypeMap.put("WorkerCategory", stringType);
        selectFieldsTypeMap.put("PersonType", stringType);
        selectFieldsTypeMap.put("FullorPartTime", stringType);
        selectFieldsTypeMap.put("HireDate", dateType);
        selectFieldsTypeMap.put("ProbationEndDate", dateType);
        selectFieldsTypeMap.put("ContractNo", stringType);
        selectFieldsTypeMap.put("Type", stringType);
        selectFieldsTypeMap.put("CommencingDate", dateType);
        selectFieldsTypeMap.put("ExpiredDate", dateType);
        selectFieldsTypeMap.put("Yearsofservice", "Number_0.0_%s");// 服务年限
        // 导出表头
        ArrayList<String> list = new ArrayList<String>();
        // These 17 headers follow the same order as the entries in selectFieldsTypeMap.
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
        // Writes the workbook to the response as ContractListReportALL.xlsx, so the null return
        // carries no view.
        NewExportUtils.exportData(response, rs, "ContractListReportALL.xlsx", selectFieldsTypeMap, list);
       
        return null;
    }
    
    


}
