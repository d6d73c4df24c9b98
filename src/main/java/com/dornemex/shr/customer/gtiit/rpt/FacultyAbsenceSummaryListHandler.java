/*
 * Serves a paged web grid and an Excel download that summarise, per staff member, annual leave,
 * business trip, other leave and in-campus days and percentages over a requested date range. Both
 * request actions read the range from the fastFilterItems JSON, build the staff/leave query with
 * approvedSql, append an optional advanced-search clause, and run it once. executeMethod walks
 * that row set to total leave per staff ID and derive percentages against the count of workdays
 * from workDays. The same row set is then rewound and walked again to emit one output row per
 * distinct staff ID, so the order query, aggregate, rewind, render is required.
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
import com.dornemex.shr.customer.gtiit.entity.VacationInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.springframework.ui.ModelMap;

import static com.dornemex.shr.customer.gtiit.util.RptUtils.bindSearchValues;
import static com.dornemex.shr.customer.gtiit.util.RptUtils.escapeSql;

/**
 * Grid and export handler whose per-request work shares the ctx and totalCount instance fields
 * rather than passing them along.
 */
public class FacultyAbsenceSummaryListHandler extends ListHandler {
    private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.rpt.FacultyAbsenceSummaryListHandler");

    /**
     * Resolved once when the handler is created; every query in this class runs against this
     * context.
     */
    Context ctx = SHRContext.getInstance().getContext();

    /**
     * Written by getGridDataAction on each request with the number of distinct staff IDs, then
     * used for the page count.
     */
    private int totalCount;

    //获取列表头方法；A
    public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException, BOSException, SQLException {
        // Column labels and column model are written together as one JSON object; null is returned
        // because the response body has already been written.
        List<String> colNames = getcolNamesAction();
        List<Map<String, Object>> colModel = getcolModelAction();
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("colNames", colNames);
        map.put("colModel", colModel);
        JSONUtils.writeJson(response, map);
        return null;
    }

    //获取列表数据；B
    public void getGridDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws BOSException, SQLException, SHRWebException, JSONException {
        logger.info(">>> FacultyAbsenceSummaryReportHandler...getGridDataAction");
        // Both values are required; a missing or non-numeric parameter makes parseInt throw
        // NumberFormatException before any query runs.
        int rows = Integer.parseInt(request.getParameter("rows")); // 每页显示记录数
        int page = Integer.parseInt(request.getParameter("page")); // 当前第N页

        String fastFilterItems = request.getParameter("fastFilterItems");
        //时间筛选
        JSONObject tofastFilterItems = new JSONObject(fastFilterItems);
        JSONObject queryTime = tofastFilterItems.getJSONObject("queryTime");
        // The values entry is read as text only to test that it is non-empty, then read again as
        // an object to take startDate and endDate; when it is empty both dates stay null.
        String pvalues = queryTime.getString("values");
        String startDate =null;
        String endDate =null;
        if(ObjectUtils.isNotEmpty(pvalues)){
            JSONObject periodEmploymentValues = queryTime.getJSONObject("values");
            startDate = periodEmploymentValues.getString("startDate");
            endDate = periodEmploymentValues.getString("endDate");
        }
        //审批表符合条件的集合
        String approvedSql = approvedSql(startDate,endDate);
        //高级搜索
        List<Object> params = new ArrayList<>();
        String searchFilterItems = request.getParameter("searchFilterItems");
        if (StringUtils.isNoneBlank(searchFilterItems)) {
            String filterItmes = getSearchFilterItems(searchFilterItems, params);
            // The clause is appended with " and " after the fixed WHERE conditions, and the values
            // collected in params are passed as bind values with the query.
            approvedSql += " and " + filterItmes;
        }
        // Executed once; the row set is consumed by executeMethod and then re-read below.
        IRowSet rs = DbUtil.executeQuery(ctx, approvedSql, params.toArray());
        //找到工作日集合如星期1
        List<String> workDaysList = workDays(startDate, endDate);
        // Aggregates leave for every staff ID in the row set, leaving the cursor after the last
        // row.
        Map<String, VacationInfo> approvedlMap = executeMethod(rs, startDate, endDate, workDaysList);
        int num = 0;

        List<Map<String, Object>> maplist = new ArrayList<>();
        // Rewind is needed because calcuteVacation already moved the cursor to the end; without it
        // the loop would yield no rows.
        rs.beforeFirst();
        //去重set集合
        Set<String> numberSet = new HashSet<>();
        // The query returns one row per leave detail, so a staff member can appear many times;
        // only the first row of each staff ID is counted and possibly rendered. num is the 1-based
        // position among distinct staff, e.g. rows=20 and page=3 keep positions 41 to 60.
        while (rs.next()) {
            if (!numberSet.contains(rs.getString("staffid"))) {
                num++;
                //只输出当前页范围内的记录
                if (num >= rows * (page - 1) + 1 && num <= rows * page) {
                    //前台获取json格式数据
                    Map<String, Object> map = new HashMap<>();
                    // Every staff ID read from this row set was given an entry by calcuteVacation,
                    // so the lookup uses the totals built from the same rows.
                    VacationInfo vacationInfo = approvedlMap.get(rs.getString("staffid"));
                    map.put("StaffID", rs.getString("staffid"));
                    map.put("Name", rs.getString("name"));
                    map.put("Title", rs.getString("title"));
                    map.put("AcademicTitle", rs.getString("academictitle"));
                    map.put("Program", rs.getString("program"));
                    map.put("AnnualLeave(Days)", vacationInfo.getAnnualLeave());
                    map.put("BusinessTrip(Days)", vacationInfo.getBusinessTrip());
                    map.put("OtherLeave(Days)", vacationInfo.getOtherLeave());
                    map.put("InCampus(Days)", vacationInfo.getInCampus());
                    map.put("AnnualLeave(%)", vacationInfo.getPercentageAnnualLeave());
                    map.put("BusinessTrip(%)", vacationInfo.getPercentageBusinessTrip());
                    map.put("OtherLeave(%)", vacationInfo.getPercentageOtherLeave());
                    map.put("InCampus(%)", vacationInfo.getPercentageInCampus());
                    maplist.add(map);
                }
            }
            // Marking the ID after the check makes all later rows of the same staff member skip
            // the block above.
            numberSet.add(rs.getString("staffid"));
        }
        System.out.print("num是" + num);
        // Total of distinct staff IDs across all pages, not just the current page.
        totalCount = num;
        Map<String, Object> gridDataMap = new LinkedHashMap<>();
        // Page count is the ceiling of records over rows: 45 records at 20 per page gives 2
        // remainder 5, so 3 pages; 40 records gives exactly 2.
        if (totalCount % rows == 0) {
            gridDataMap.put("total", totalCount / rows);
        } else {
            gridDataMap.put("total", totalCount / rows + 1);
        }
        gridDataMap.put("page", page);
        gridDataMap.put("records", totalCount);
        gridDataMap.put("rows", maplist);
        // Response shape is total pages, current page, record count and the current page's rows.
        JSONUtils.writeJson(response, gridDataMap);
    }

    //执行方法
    public Map<String, VacationInfo> executeMethod(IRowSet rs, String startDate, String endDate, List<String> list) {
        // The three policy ID sets are reloaded by separate queries on every call; the workday
        // list size becomes the divisor for all percentages.
        Set<String> policySet = getPolicy();
        Set<String> businessIdSet = getBusinessId();
        Set<String> otherIdSet = otherId();
        //计算返回vactioninfo类
        Map<String, VacationInfo> calcuteVacationMap = calcuteVacation(rs, policySet, otherIdSet, businessIdSet, list);
        Map<String, VacationInfo> percentageLeavelMap = percentageLeavel(calcuteVacationMap, new BigDecimal(list.size()));
        return percentageLeavelMap;
    }

    /**
     * Header labels for both the grid and the export; the export reads them by index against the
     * 13 keys of its field map, so order and count must match that map.
     */
    public ArrayList<String> getcolNamesAction() throws SHRWebException {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Staff ID");
        list.add("Name");
        list.add("Title");
        list.add("Academic Title");
        list.add("Program");
        list.add("Annual Leave (Days)");
        list.add("Business Trip (Days)");
        list.add("Other Leave (Days)");
        list.add("In Campus (Days)");
        list.add("Annual Leave (%)");
        list.add("Business Trip (%)");
        list.add("Other Leave (%)");
        list.add("In Campus (%)");
        return list;
    }

    /**
     * Each index/name must equal a key put into the row maps by getGridDataAction, such as
     * "AnnualLeave(Days)", or the grid cell stays empty.
     */
    public List<Map<String, Object>> getcolModelAction() {
        List<Map<String, Object>> modelColList = new ArrayList<>();
        modelColList.add(buildColModelMap("StaffID", "Staff ID", 120));
        modelColList.add(buildColModelMap("Name", "Name", 120));
        modelColList.add(buildColModelMap("Title", "Title", 120));
        modelColList.add(buildColModelMap("AcademicTitle", "Academic Title", 120));
        modelColList.add(buildColModelMap("Program", "Program", 120));
        modelColList.add(buildColModelMap("AnnualLeave(Days)", "Annual Leave (Days)", 120));
        modelColList.add(buildColModelMap("BusinessTrip(Days)", "Business Trip (Days)", 120));
        modelColList.add(buildColModelMap("OtherLeave(Days)", "Other Leave (Days)", 120));
        modelColList.add(buildColModelMap("InCampus(Days)", "In Campus (Days)", 120));
        modelColList.add(buildColModelMap("AnnualLeave(%)", "Annual Leave (%)", 120));
        modelColList.add(buildColModelMap("BusinessTrip(%)", "Business Trip (%)", 120));
        modelColList.add(buildColModelMap("OtherLeave(%)", "Other Leave (%)", 120));
        modelColList.add(buildColModelMap("InCampus(%)", "In Campus (%)", 120));
        return modelColList;
    }

    /**
     * Short form with rowspan, key and hidden all false, so only index, name, label and width are
     * emitted.
     */
    private Map<String, Object> buildColModelMap(String index, String label, int width) {
        return buildColModelMap(index, label, width, false, false, false);
    }

    /**
     * The optional flags are added only when true, so false flags never appear in the JSON.
     */
    private Map<String, Object> buildColModelMap(String index, String label, int width, boolean rowspan, boolean isKey,
                                                 boolean isHedden) {
        Map<String, Object> gridIdMap = new LinkedHashMap<String, Object>();
        gridIdMap.put("index", index);
        gridIdMap.put("name", index);
        gridIdMap.put("label", label);
        gridIdMap.put("width", width);

        if (rowspan) {
            gridIdMap.put("rowspan", rowspan);
        }
        if (isKey) {
            gridIdMap.put("key", isKey);
        }
        if (isHedden) {
            gridIdMap.put("hidden", isHedden);
        }
        return gridIdMap;
    }
    //考勤表的sql k
    public String approvedSql(String startDate, String endDate) {
        // Today's date in yyyy-MM-dd form selects the organisation and labour relation records
        // whose effective range contains today.
        Date nowDate = new Date();
        String nowdate = getDate(nowDate);
        //审核过的
        StringBuffer sql = new StringBuffer();
        // One row per staff member per leave detail in the range; the leave subquery is
        // left-joined with its date filter inside it, so staff with no leave in the range still
        // return one row with null leave columns. When fleaveunit is 2 the length is divided by
        // 7.5 and rounded to two places, e.g. 15 becomes 2.00; other units pass through. Staff are
        // limited to job number '114', positions whose name lacks "Visiting", and in-service
        // labour states.
        sql.append("SELECT g.fnumber as staffid,d.fname_l1 as title,d.cflongname_l1 as AcademicTitle , e.fname_l1 as Program,g.fname_l1 as name,g.fid,j.toleavelenth as leavelenth,j.fpolicyid as cfpolicy,g.fid,j.fleavedate\r\n" +
                " FROM T_HR_EmpOrgRelation a \r\n" +
                "left join T_ORG_Position d on d.fid  = a.fpositionid " +
                " left join T_ORG_BaseUnit e on e.fid = a.FAdminOrgID left join T_ORG_Job f on f.fid=d.fjobid\r\n" +
                "left join t_bd_person g on g.fid=a.fpersonid\r\n" +
                "left join T_HR_EmpLaborRelationHis i on i.fpersonid=g.fid\r\n" +
                "left join  T_HR_BDEmployeeType  h on h.fid=i.flaborrelationstateid\r\n" +
                "left join " +
                "(SELECT case when a.fleaveunit=2 then ROUND(a.fleavelength / 7.5, 2) else a.fleavelength end as toleavelenth,a.* FROM T_HR_ATS_LeaveBillDetail a where a.fleavedate >='" + escapeSql(startDate) +"' and a.fleavedate <='" + escapeSql(endDate) + "')j\r\n" +
                "on j.fproposerid=a.fpersonid\r\n" +
                "where f.fnumber='114'and d.fname_l1 not LIKE '%Visiting%'\r\n" +
                "and i.feffdt<='" + nowdate + "' and i.fleffdt>='" + nowdate + "'\r\n" +
                "and a.feffdt<='" + nowdate + "' and a.fleffdt>='" + nowdate + "'\r\n" +
                "and h.finservice='1'");
        System.out.print("summary审批通过的sql" + sql.toString());
        return sql.toString();
    }

    //年假类型的假期制度集合
    public Set<String> getPolicy() {
        // Policy IDs whose holiday type number is JQLX000001Y; the set removes duplicate IDs, and
        // on a query error the IDs collected so far are returned, possibly none.
        Set<String> policySet = new HashSet();
        String sql = "SELECT cfpolicy FROM CT_ATS_AtsLeaveBillDetailSame where cfpolicy in(select fid from T_HR_ATS_HolidayPolicy where fholidaytypeid in (select fid from T_HR_ATS_HolidayType where fnumber  in('JQLX000001Y')));";
        try {
            IRowSet rs = DbUtil.executeQuery(ctx, sql);
            while (rs.next()) {
                policySet.add(rs.getString("cfpolicy"));
            }
            return policySet;
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
        return policySet;
    }

    //除去出差和年假以外的其他假期制度集合
    public Set<String> otherId() {
        // Policy IDs whose holiday type number is neither JQLX000020Y nor JQLX000001Y, so its type
        // condition excludes both other sets' conditions.
        Set<String> otherSet = new HashSet();
        String sql = "SELECT cfpolicy FROM CT_ATS_AtsLeaveBillDetailSame where cfpolicy in(select fid from T_HR_ATS_HolidayPolicy where fholidaytypeid in (select fid from T_HR_ATS_HolidayType where fnumber not in('JQLX000020Y','JQLX000001Y')));";
        try {
            IRowSet rs = DbUtil.executeQuery(ctx, sql);
            while (rs.next()) {
                otherSet.add(rs.getString("cfpolicy"));
            }
            return otherSet;
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
        return otherSet;
    }

    //出差类型的假期制度集合
    public Set<String> getBusinessId() {
        // Policy IDs whose holiday type number is JQLX000020Y; same load pattern and error
        // handling as the other two sets.
        Set<String> businessSet = new HashSet();
        String sql = "SELECT cfpolicy FROM CT_ATS_AtsLeaveBillDetailSame where cfpolicy in(select fid from T_HR_ATS_HolidayPolicy where fholidaytypeid in (select fid from T_HR_ATS_HolidayType where fnumber  in('JQLX000020Y')));";
        try {
            IRowSet rs = DbUtil.executeQuery(ctx, sql);
            while (rs.next()) {
                businessSet.add(rs.getString("cfpolicy"));
            }
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
        return businessSet;
    }

    //返回vacationinfo类 计算出每人各类假期天数
    public Map<String, VacationInfo> calcuteVacation(IRowSet rs, Set<String> policySet, Set<String> otherSet,
                                                     Set<String> businessSet, List<String> dateList) {
        // The first row of a staff ID creates a VacationInfo and sets only the total whose policy
        // set contains cfpolicy, zeroing the other two; a row matching no set, such as a staff
        // member with no leave, leaves all three null. Later rows add to the existing totals,
        // treating null as zero. Business trip days count only on dates in the workday list, while
        // annual and other leave count on any date. Example: annual 1.00, business 0.50 on a
        // workday, other 2.00 gives 1.00, 0.50, 2.00.
        Map<String, VacationInfo> vacationMap = new HashMap();
        try {
            while (rs.next()) {
                VacationInfo vaction = new VacationInfo();
                String stattId = rs.getString("staffid");
                // Formatted as yyyy-MM-dd to match the strings from workDays; a null leave date
                // becomes null and never matches.
                String leavedate = getDate(rs.getDate("fleavedate"));
                // A null length counts as 0.00; otherwise it is rounded to two places HALF_UP,
                // e.g. 1.235 becomes 1.24.
                BigDecimal leavelenth = (rs.getBigDecimal("leavelenth") == null ? new BigDecimal("0.00") : rs
                        .getBigDecimal("leavelenth").setScale(2, RoundingMode.HALF_UP));
                String cfpolicy = rs.getString("cfpolicy");
                // Branches on whether this staff ID has been seen in an earlier row.
                if (!vacationMap.containsKey(stattId)) {
                    if (policySet.contains(cfpolicy)) {
                        vaction.setAnnualLeave(leavelenth);
                        vaction.setBusinessTrip(new BigDecimal("0.00"));
                        vaction.setOtherLeave(new BigDecimal("0.00"));
                    }
                    if (businessSet.contains(cfpolicy)) {
                        // A business trip on a date outside the workday list leaves businessTrip
                        // null here; the annual and other totals are still zeroed.
                        if (dateList.contains(leavedate)) {
                            vaction.setBusinessTrip(leavelenth);
                        }
                        vaction.setAnnualLeave(new BigDecimal("0.00"));
                        vaction.setOtherLeave(new BigDecimal("0.00"));
                    }
                    if (otherSet.contains(cfpolicy)) {
                        vaction.setOtherLeave(leavelenth);
                        vaction.setBusinessTrip(new BigDecimal("0.00"));
                        vaction.setAnnualLeave(new BigDecimal("0.00"));
                    }
                    vacationMap.put(stattId, vaction);
                } else {
                    //如果存在key，只需要再次赋值，步骤类似
                    VacationInfo vacationInfo = vacationMap.get(stattId);
                    if (policySet.contains(cfpolicy)) {
                        BigDecimal annaualLeave = vacationInfo.getAnnualLeave();
                        if (annaualLeave != null) {
                            vacationInfo.setAnnualLeave(annaualLeave.add(leavelenth));
                        } else {
                            vacationInfo.setAnnualLeave(new BigDecimal(0).add(leavelenth));
                        }
                    }
                    if (businessSet.contains(cfpolicy)) {
                        BigDecimal businessTrip = vacationInfo.getBusinessTrip();
                        if (dateList.contains(leavedate)) {
                            if (businessTrip != null) {
                                vacationInfo.setBusinessTrip(businessTrip.add(leavelenth));
                            } else {
                                vacationInfo.setBusinessTrip(new BigDecimal(0).add(leavelenth));
                            }
                        }
                    }
                    if (otherSet.contains(cfpolicy)) {
                        BigDecimal otherLeave = vacationInfo.getOtherLeave();
                        if (otherLeave != null) {
                            vacationInfo.setOtherLeave(otherLeave.add(leavelenth));
                        } else {
                            vacationInfo.setOtherLeave(new BigDecimal(0).add(leavelenth));
                        }
                    }
                    // Puts back the same object already held in the map, so the entry is unchanged
                    // apart from the updates above.
                    vacationMap.put(stattId, vacationInfo);
                }
            }
            // On SQLException the totals gathered up to the failing row are returned.
            return vacationMap;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vacationMap;
    }

    /**
     * Null totals become 0.00; in-campus days are workdays minus the three totals. Each share is
     * total divided by workdays at four places HALF_UP, and the in-campus share is one minus the
     * three rounded shares, so the four percentages add to exactly 100. Example: 20 workdays,
     * annual 2, business 1.5, other 0 gives in-campus 16.5 and shares 10.0000, 7.5000, 0.0000,
     * 82.5000. A workday count of zero makes divide throw ArithmeticException. The VacationInfo
     * objects are updated in place and placed in a new map.
     */
    public Map<String, VacationInfo> percentageLeavel(Map<String, VacationInfo> vacationMap,
                                                      BigDecimal intAsBigDecimal) {
        System.out.print("工作日天数" + intAsBigDecimal);
        Map<String, VacationInfo> peracentageMap = new HashMap();
        for (String key : vacationMap.keySet()) {
            VacationInfo vacationInfo = vacationMap.get(key);
            BigDecimal annualLeave = (vacationInfo.getAnnualLeave() == null ? new BigDecimal("0.00") : vacationInfo
                    .getAnnualLeave());
            BigDecimal businessTrip = (vacationInfo.getBusinessTrip() == null ? new BigDecimal("0.00") : vacationInfo
                    .getBusinessTrip());
            BigDecimal otherLeave = (vacationInfo.getOtherLeave() == null ? new BigDecimal("0.00") : vacationInfo
                    .getOtherLeave());
            BigDecimal inCampus = (intAsBigDecimal.subtract(annualLeave)).subtract(businessTrip).subtract(otherLeave);
            vacationInfo.setInCampus(inCampus);

            BigDecimal percentageAnnualeave = annualLeave.divide(intAsBigDecimal, 4, RoundingMode.HALF_UP);
            BigDecimal percentagebusinessTrip = businessTrip.divide(intAsBigDecimal, 4, RoundingMode.HALF_UP);
            BigDecimal percentageotherLeave = otherLeave.divide(intAsBigDecimal, 4, RoundingMode.HALF_UP);
            BigDecimal one = new BigDecimal(1);
            BigDecimal percentageinCampus =
                (one.subtract(percentageAnnualeave)
                    .subtract(percentagebusinessTrip))
                    .subtract(percentageotherLeave);

            // Shares have scale 4, so each percentage ends in two zero digits, e.g. 0.1234 becomes
            // 12.3400; this lets the export call setScale(2) without a rounding mode.
            vacationInfo.setPercentageAnnualLeave(percentageAnnualeave.multiply(new BigDecimal(100)));
            vacationInfo.setPercentageBusinessTrip(percentagebusinessTrip.multiply(new BigDecimal(100)));
            vacationInfo.setPercentageOtherLeave(percentageotherLeave.multiply(new BigDecimal(100)));
            vacationInfo.setPercentageInCampus(percentageinCampus.multiply(new BigDecimal(100)));

            // Storing the zero-defaulted totals back means later toString calls on these fields
            // never meet null.
            vacationInfo.setAnnualLeave(annualLeave);
            vacationInfo.setOtherLeave(otherLeave);
            vacationInfo.setBusinessTrip(businessTrip);

            peracentageMap.put(key, vacationInfo);
        }
        return peracentageMap;
    }

    //工作日历中日类型为工作日的日期
    public List<String> workDays(String startDate, String endDate) {
        // Every calendar item with fdaytype '0' between the two dates is added as a yyyy-MM-dd
        // string, so the size counts matching rows, not distinct dates; on a query error the dates
        // read so far are returned.
        List<String> workList = new ArrayList<>();
        String sql = "SELECT * FROM  T_HR_ATS_WorkCalendarItem where fdaytype='0' and fdate>='" + escapeSql(startDate) + "' and  fdate<='" + escapeSql(endDate) + "'";
        try {
            IRowSet executeQuery = DbUtil.executeQuery(ctx, sql);
            while (executeQuery.next()) {
                workList.add(getDate(executeQuery.getDate("fdate")));
            }
            return workList;
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
        return workList;
    }

    //导出excel
    public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws BOSException, SQLException, SHRWebException {
        // Same parsing, query and aggregation as getGridDataAction, but with no paging: every
        // distinct staff member is written to the workbook.
        String fastFilterItems = request.getParameter("fastFilterItems");
        //时间筛选
        JSONObject tofastFilterItems = new JSONObject(fastFilterItems);
        JSONObject queryTime = tofastFilterItems.getJSONObject("queryTime");
        String pvalues = queryTime.getString("values");
        String startDate = null;
        String endDate = null;
        if (ObjectUtils.isNotEmpty(pvalues)) {
            JSONObject periodEmploymentValues = queryTime.getJSONObject("values");
            startDate = periodEmploymentValues.getString("startDate");
            endDate = periodEmploymentValues.getString("endDate");
        }
        //审批表符合条件的集合
        String approvedSql = approvedSql(startDate, endDate);
        //高级搜索
        List<Object> params = new ArrayList<>();
        String searchFilterItems = request.getParameter("searchFilterItems");
        if (StringUtils.isNoneBlank(searchFilterItems)) {
            String filterItmes = getSearchFilterItems(searchFilterItems, params);
            approvedSql += " and " + filterItmes;
        }
        IRowSet rs = DbUtil.executeQuery(ctx, approvedSql, params.toArray());
        List<String> workDaysList = workDays(startDate, endDate);
        Map<String, VacationInfo> approvedlMap = executeMethod(rs, startDate, endDate, workDaysList);
        // The first five keys are result column names read straight from the row set; the rest are
        // names exportData maps to VacationInfo fields. Insertion order fixes the column order and
        // must line up with the labels from getcolNamesAction.
        LinkedHashMap<String, String> selectFieldsTypeMap = new LinkedHashMap();
        String stringType = "String_@";
        String numberType = "Number_.";
        //前面已经设置了别名，所有字段名需要改变
        selectFieldsTypeMap.put("staffid", stringType);
        selectFieldsTypeMap.put("name", stringType);
        selectFieldsTypeMap.put("title", stringType);
        selectFieldsTypeMap.put("academictitle", stringType);
        selectFieldsTypeMap.put("Program", stringType);
        selectFieldsTypeMap.put("AnnualLeaveDays", numberType);
        selectFieldsTypeMap.put("BusinessTripDays", numberType);
        selectFieldsTypeMap.put("OtherLeaveDays", numberType);
        selectFieldsTypeMap.put("InCampusDays", numberType);
        selectFieldsTypeMap.put("AnnualLeave", numberType);
        selectFieldsTypeMap.put("BusinessTrip", numberType);
        selectFieldsTypeMap.put("OtherLeave", numberType);
        selectFieldsTypeMap.put("InCampus", numberType);
        ArrayList<String> list = getcolNamesAction();
        // Null is returned because exportData has already written the file to the response.
        exportData(response, rs, "FacultyAbsenceSummaryReport.xlsx", selectFieldsTypeMap, list, approvedlMap);
        return null;
    }

    //高级搜索  规则
    public String getSearchFilterItems(String searchFilterItems, List<Object> params) {
        // Works on the string returned by bindSearchValues, which also receives params. Every
        // occurrence of "name" becomes g.fname_l1 and of "number" becomes g.fnumber, then all
        // parentheses are removed and one pair wraps the result, e.g. "(name like ?)" becomes
        // "(g.fname_l1 like ?)". When neither word occurs the result is null.
        String filter = null;
        searchFilterItems = bindSearchValues(searchFilterItems, params);
        if (StringUtils.isNotBlank(searchFilterItems)) {
            if (searchFilterItems.indexOf("name") != -1) {
                filter = searchFilterItems.replaceAll("name", "g.fname_l1");
            }
            if (searchFilterItems.indexOf("number") != -1) {
                filter = (filter != null ? filter : searchFilterItems).replaceAll("number", "g.fnumber");
            }
        }
        if (filter != null) {
            return "(" + filter.replace("(", "").replace(")", "") + ")";
        }
        return filter;
    }

    /**
     * 导出数据
     *
     * @param response 页面
     * @param resource 数据集
     * @param fileName 文件名称
     * @param percentageLeavelMap 每人假期统计结果
     */
    public static void exportData(HttpServletResponse response, Object resource, String fileName,
                                  LinkedHashMap<String, String> selectFieldsTypeMap, List<String> list, Map<String, VacationInfo> percentageLeavelMap) throws SQLException {
        // 第一步，创建XSSFWorkbook，对应一个Excel文件
        XSSFWorkbook workBook = new XSSFWorkbook();
        // 第二步，使用XSSFWorkbook对象的createSheet方法来创建POI sheet，对应Excel文件中的sheet
        XSSFSheet sheet = workBook.createSheet("Sheet1");
        // 设置格式
        workBook.createDataFormat();
        // Only an IRowSet produces output; any other resource writes nothing to the response. Row
        // 0 holds the bold labels, each column 5000 units wide in POI's 1/256-character unit, and
        // each later row holds one distinct staff ID in first-seen order.
        if (resource != null && resource instanceof IRowSet) {
            IRowSet rs = (IRowSet) resource;
            int numColumns = selectFieldsTypeMap.entrySet().size();
            int i = 0;
            XSSFRow titleRow = sheet.createRow(i);// 第一行，写标题
            // 编号
            List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());
            // 标题字体样式
            XSSFFont font = workBook.createFont();
            font.setFontName("宋体");
            font.setFontHeightInPoints((short) 11);// 字体大小
            font.setColor(IndexedColors.BLACK.getIndex());
            font.setBold(true);// 加粗

            CellStyle cellStyle = workBook.createCellStyle();
            cellStyle.setFont(font);
            // 设置标题行
            if (i == 0) {
                for (int j = 0; j < numColumns; j++) {
                    XSSFCell cell = titleRow.createCell(j);
                    cell.setCellValue(list.get(j));
                    sheet.setColumnWidth(j, 5000);// 设置列宽
                    titleRow.getCell(j).setCellStyle(cellStyle);// 应用标题字体样式
                }
            }
            i++;

            // 填充数据行
            //记录集合
            Set<String> staffSet = new HashSet();

            // Rewind is needed because executeMethod left the cursor after the last row.
            rs.beforeFirst();
            while (rs.next()) {
                System.out.print("进来了while循环");
                try {
                    // Same first-row-per-staff rule as the grid, so the file lists the same staff
                    // as the grid pages combined.
                    if (!staffSet.contains(rs.getString("staffid"))) {
                        VacationInfo vacationInfo = percentageLeavelMap.get(rs.getString("staffid"));
                        XSSFRow dateRow = sheet.createRow(i);
                        System.out.print("IIIII是" + i);
                        for (int j = 0; j < numColumns; j++) {
                            XSSFCell cell = dateRow.createCell(j);
                            // 单元格内容样式
                            String column = keyList.get(j);
                            String fieldTypeAndcellStyleType = selectFieldsTypeMap.get(column);

                            int indexOf = fieldTypeAndcellStyleType.indexOf("_");
                            String fieldType = fieldTypeAndcellStyleType.substring(0, indexOf);
                            String cellStyleType =
                                    fieldTypeAndcellStyleType.substring(indexOf + 1, fieldTypeAndcellStyleType.length());
                            // Totals and percentages are written as text via toString, so these
                            // cells hold strings, not numeric values.
                            if ("AnnualLeaveDays".equals(column)) {
                                cell.setCellValue(vacationInfo.getAnnualLeave().toString());
                            } else if ("BusinessTripDays".equals(column)) {
                                cell.setCellValue(vacationInfo.getBusinessTrip().toString());
                            } else if ("OtherLeaveDays".equals(column)) {
                                cell.setCellValue(vacationInfo.getOtherLeave().toString());
                            } else if ("InCampusDays".equals(column)) {
                                cell.setCellValue(vacationInfo.getInCampus().toString());
                            } else if ("AnnualLeave".equals(column)) {
                                // setScale(2) without a rounding mode is exact here because
                                // percentageLeavel leaves these values with two trailing zeros at
                                // scale 4.
                                cell.setCellValue(vacationInfo.getPercentageAnnualLeave().setScale(2).toString());
                            } else if ("BusinessTrip".equals(column)) {
                                cell.setCellValue(vacationInfo.getPercentageBusinessTrip().setScale(2).toString());
                            } else if ("OtherLeave".equals(column)) {
                                cell.setCellValue(vacationInfo.getPercentageOtherLeave().setScale(2).toString());
                            } else if ("InCampus".equals(column)) {
                                cell.setCellValue(vacationInfo.getPercentageInCampus().setScale(2).toString());
                            } else {
                                // The non-aggregate keys are read by name from the current row.
                                cell.setCellValue(rs.getString(column));
                            }
                        }
                        i++;
                    }
                    // Marked after the row is written so later rows of the same staff ID are
                    // skipped.
                    staffSet.add(rs.getString("staffid"));
                } catch (Exception e) {
                    // A failing row is logged and the loop moves on; i is not advanced, so the
                    // next staff member's row is created at the same index.
                    logger.info("Excel file was created Error!" + e.getMessage());
                }
            }
            // 将Excel内容写入输出流执行下载操作
            try {
                // Headers must be set before the body is written; the workbook is written to the
                // response stream and closed before the stream is flushed and closed.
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
     * 转码
     *
     * @param response
     * @param fileName
     */
    public static void setResponseHeader(HttpServletResponse response, String fileName) {
        try {
            try {
                // URL-encoding leaves ASCII letters and the dot unchanged, so
                // "FacultyAbsenceSummaryReport.xlsx" is sent as is; if encoding fails the raw name
                // is used.
                fileName = URLEncoder.encode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            response.setContentType("application/octet-stream;charset=UTF-8");
            // An attachment disposition makes the browser download the body under this file name
            // instead of displaying it.
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
            response.addHeader("Pargam", "no-cache");
            response.addHeader("Cache-Control", "no-cache");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //日期格式
    public String getDate(Date date) {
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared; a null date returns null instead of a string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(date==null){
            return null;
        }
        return sdf.format(date);
    }
}
