/*
 * Mirrors finished payroll calculation rows into the cache table CT_SAL_WagesChromatography and
 * serves a list view over that cache, rebuilding the cache on a default-view request whenever it
 * looks stale. getDefaultEntityViewInfo drives the flow. getSql builds one query over
 * T_HR_SCMPCALTABLE whose columns are resolved from pay item numbers to "s"+FieldSn names through
 * getFieldsn and getSerial. getPrinting and getUpdateTime compare the newest source update time
 * with the newest time held in the cache, and countFiled compares the number of added pay items
 * with the count stored on cached rows. When either check differs, the cache is emptied,
 * getSaveData turns each result row into a WagesChromatographyInfo and batch-inserts them, and
 * updateFiled records the new item count. The static maps payMap, serialMap and countFiledMap
 * carry state between these calls, and getFilter turns the fastFilterItems request parameter into
 * staff-number and period filters.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.cloudera.impala.jdbc4.internal.apache.log4j.Logger;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.basedata.org.AdminOrgUnitFactory;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.HROrgUnitFactory;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.custom.salarytemplate.WagesChromatographyFactory;
import com.dornemex.eas.custom.salarytemplate.WagesChromatographyInfo;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.customer.gtiit.entity.PayAddInfo;
import com.dornemex.util.LocaleUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AllSalaryListHandler extends ListHandler {
    /**
     * Taken once per handler instance, when the instance is built; every query, insert, update and
     * delete in this class runs against this context.
     */
    Context ctx = SHRContext.getInstance().getContext();
    private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.rpt.AllSalaryListHandler");
    /**
     * Pay item code from CT_CUS_AddSalaryproject mapped to its PayAddInfo. Static, so every
     * handler instance shares it. getPaydata adds or overwrites entries and nothing here removes
     * them, so entries persist across requests; when two rows share a code, the one read last
     * wins.
     */
    private static Map<String, PayAddInfo> payMap = new HashMap<>();
    /**
     * Pay item code mapped to its result column name, "s" followed by FieldSn, filled by
     * getSerial. getSql appends each value as an extra select column, and getPaymate joins it with
     * payMap by matching keys.
     */
    private static Map<String, String> serialMap = new HashMap<>();
    /**
     * Holds two lists under the keys "CFLasttime" and "CFAddFiled", each with at most one element
     * taken from the newest cache row. getPrinting replaces both lists on each successful read;
     * getDefaultEntityViewInfo and updateFiled only read them.
     */
    private static Map<String, List<String>> countFiledMap = new HashMap<>();

    /**
     * Seconds-precision pattern used both for the fallback time in getUpdateTime and for the
     * lasttime value written by getSaveData, so the two sides of the staleness check are formatted
     * the same way.
     */
    SimpleDateFormat tosdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Refreshes the cache when needed, then builds the view filter. The refresh runs first, before
     * any filter work, so the list reads rows written by this same request. If a BOTP filter is
     * present it becomes the only filter and the method returns early. Otherwise the request's
     * fast filter items and the domain filter, joined with AND, make up the view's filter.
     */
    @Override
    protected EntityViewInfo getDefaultEntityViewInfo(HttpServletRequest request, HttpServletResponse response) throws SHRWebException {
        UserInfo currentUserInfo = ContextUtil.getCurrentUserInfo(ctx);
        BOSUuid pid=currentUserInfo.getPerson().getId();
        String personid = pid.toString();
        // Captured once so that the fallback time in getUpdateTime and the create and update
        // timestamps of every row saved in this request share one instant.
        Date nowdate = new Date();
        try {
            // The result is ordered newest first by flastupdatetime, so its first row carries the
            // newest source time. The same rowset is read twice: getUpdateTime consumes only the
            // first row, and getSaveData rewinds it and walks every row. Building the SQL also
            // refills payMap and serialMap as a side effect.
            IRowSet rs = DbUtil.executeQuery(this.ctx, getSql(null,personid));//查询所有人员的的薪酬数据
            // Has to run before the two countFiledMap reads below. When its query fails the map
            // keeps the lists left by an earlier request.
            getPrinting();//查询薪酬套打表数据最近的更新时间以及薪酬项目的数量
            List<String> updateTimeList = getUpdateTime(rs, nowdate);
            List<String> lastTimeList = countFiledMap.get("CFLasttime");//获取薪酬套打表里面的最近更新时间
            List<String> filedList = countFiledMap.get("CFAddFiled");//获取薪酬套打表里面的薪酬项目的数量
            // The added-item count comes back as text, for example "5", and is tested by string
            // equality against the stored CFAddFiled values.
            String countFiled = countFiled();//获取添加薪酬项目的数量
            System.out.println("countFiled" + countFiled);
            // isEqualCollection compares elements and their counts, ignoring order, and each list
            // holds at most one element. A stored time equal to the source time gives true. An
            // empty cache gives [] against a one-element source list, which is false and forces a
            // rebuild. When both the source and the cache are empty, both lists are [] and only
            // the count check below decides.
            boolean isEqual = CollectionUtils.isEqualCollection(updateTimeList,lastTimeList);
            System.out.println("updateTimeList"+updateTimeList.size()+"、"+lastTimeList.size());
            // Rebuild order matters: the delete empties the whole cache table, getPaydata
            // refreshes payMap, getSaveData rewinds rs and inserts one row per source row, and
            // updateFiled stamps the item count. If the insert fails after the delete, the cache
            // stays empty; the next request then sees [] against the source time and rebuilds
            // again.
            if (!isEqual){
                System.out.println("进来了判断两个list里面的元素是否一样");
                DbUtil.execute(ctx,deleteSql(personid));//清除所有数据
                getPaydata();//查询所有薪酬项目的名称
                getSaveData(rs,currentUserInfo,nowdate);//保存查询回来的数据
                updateFiled(countFiled);
            }else if (!filedList.contains(countFiled)){
                System.out.println("判断薪酬项目的数量的值是否在list里面");
                DbUtil.execute(ctx,deleteSql(personid));//清除所有数据
                getPaydata();//查询所有薪酬项目的名称
                getSaveData(rs,currentUserInfo,nowdate);//保存查询回来的数据
                updateFiled(countFiled);
            }
        } catch (BOSException e) {
            e.printStackTrace();
        }
        EntityViewInfo defaultViewInfo = new EntityViewInfo();
        //bostp联查过来时只加载botp的过滤条件
        FilterInfo botpFilterInfo = this.getBotpFilter(request);
        if (botpFilterInfo != null) {
            defaultViewInfo.setFilter(botpFilterInfo);
            return defaultViewInfo;
        }
        if(logger.isDebugEnabled()) {
            String uipk = this.getUipk();
            logger.debug("getDefaultEntityViewInfo:" + uipk);
        }
        FilterInfo defaultFilterInfo = this.getDefaultFilter(request, response);
        if(logger.isDebugEnabled()) {
            String msg = defaultFilterInfo != null?defaultFilterInfo.toSql():"";
            logger.debug("defaultFilterInfo:" + msg);
        }
        FilterInfo customFilterInfo = this.getCustomFilter(request, response);
        if(logger.isDebugEnabled()) {
            String msg = customFilterInfo != null?customFilterInfo.toSql():"";
            logger.debug("customFilterInfo:" + msg);
        }
        FilterInfo domainFilterInfo = this.getDomainFilter(request);
        if(logger.isDebugEnabled()) {
            String msg = domainFilterInfo != null?domainFilterInfo.toSql():"";
            logger.debug("domainFilterInfo:" + msg);
        }
        FilterInfo treeDomainFilter = this.getTreeDomainFilter(request);
        if(logger.isDebugEnabled()) {
            String msg = treeDomainFilter != null?treeDomainFilter.toSql():"";
            logger.debug("treeDomainFilter:" + msg);
        }
        FilterInfo fastFilter = this.getFastFilter(request);
        if(logger.isDebugEnabled()) {
            String msg = fastFilter != null?fastFilter.toSql():"";
            logger.debug("fastFilter:" + msg);
        }
        FilterInfo advanceFilter = this.getAdvanceFilter(request);
        if(logger.isDebugEnabled()) {
            String msg = advanceFilter != null?advanceFilter.toSql():"";
            logger.debug("advanceFilter:" + msg);
        }
        FilterInfo expFilter = this.getExpFilter(request);
        if(logger.isDebugEnabled()) {
            String msg = expFilter != null?expFilter.toSql():"";
            logger.debug("expFilter:" + msg);
        }
        FilterInfo filterInfo = new FilterInfo();
        try {
            filterInfo.mergeFilter(defaultFilterInfo, "AND");
            filterInfo.mergeFilter(customFilterInfo, "AND");
            filterInfo.mergeFilter(domainFilterInfo, "AND");
            filterInfo.mergeFilter(treeDomainFilter, "AND");
            filterInfo.mergeFilter(fastFilter, "AND");
            filterInfo.mergeFilter(advanceFilter, "AND");
            filterInfo.mergeFilter(expFilter, "AND");
        } catch (BOSException e) {
            throw new SHRWebException(e.getMessage(), e);
        }
        // The raw JSON text of the page's quick filters, which may be absent; getFilter treats a
        // blank value as an empty object.
        String fastFilterItems = request.getParameter("fastFilterItems");//获取快捷过滤条件
        // getFilter replaces the view's filter with a new one, so anything set on defaultViewInfo
        // before this call would be lost.
        getFilter(fastFilterItems, defaultViewInfo,personid,currentUserInfo,nowdate);
        try {
            // The domain filter is ANDed onto the filter getFilter just installed, so the
            // org-domain restriction applies on top of the staff and period conditions. It has to
            // come after getFilter, because setFilter there replaces the whole filter.
            defaultViewInfo.getFilter().mergeFilter(domainFilterInfo, "AND");
        } catch (BOSException e) {
            throw new SHRWebException(e.getMessage(), e);
        }

        logger.error("执行成功3");
        if(logger.isDebugEnabled()) {
            String msg = defaultViewInfo != null?defaultViewInfo.toString():"";
            logger.debug("defaultViewInfo:" + msg);
        }
        return defaultViewInfo;
    }
    /**
     *
     * 获取查询的薪酬核算数据里面最近更新的数据
     *
     */
    public List<String> getUpdateTime(IRowSet rs,Date nowdate){
        List<String> updateTimeList = new ArrayList<>();
        try {
            // The loop body ends in break, so only the first row is read; with an empty rowset the
            // list stays empty.
            while (rs.next()){//只取第一行数据
                String formatDate = tosdf.format(nowdate);
                String flastupdatetime = rs.getString("flastupdatetime");
                // A blank source time is replaced by the request's own time, formatted with tosdf,
                // so the comparison still has a value to test.
                if(StringUtils.isBlank(flastupdatetime)){
                    flastupdatetime = formatDate;
                }
                // Drops everything from the first dot onward, so text with a fractional-seconds
                // part, such as 10:15:30.0, becomes 10:15:30 and lines up with the seconds-only
                // tosdf form; text without a dot is unchanged.
                String replaceAll = flastupdatetime.replaceAll("\\..*", "");
                System.out.print("updateTimeListd的元素"+replaceAll);
                updateTimeList.add(replaceAll);
                break;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return updateTimeList;
    }

    /**
     *
     * 获取薪酬套打表最近更新的时间以及添加的薪酬项目数量
     *
     */
    public void getPrinting(){
        List<String> lastTimeList = new ArrayList<>();
        List<String> filedList = new ArrayList<>();
        String sql = "SELECT  top 1* FROM CT_SAL_WagesChromatography order by flastupdatetime desc";
        IRowSet rs = null;
        try {
            rs = DbUtil.executeQuery(ctx,sql);
            while (rs.next()){
                //最近的更新时间
                String lasttime = rs.getString("CFLasttime") == null? "2023-01-01":rs.getString("CFLasttime");
                lastTimeList.add(lasttime);
                String countFiled =rs.getString("CFAddFiled") == null? "0":rs.getString("CFAddFiled");
                filedList.add(countFiled);
                System.out.print("lastTimeList的元素"+lasttime);
            }
            // Both keys are replaced only after the query succeeds; an empty table stores two
            // empty lists. On an exception the puts are skipped and the earlier lists remain.
            countFiledMap.put("CFLasttime",lastTimeList);
            countFiledMap.put("CFAddFiled",filedList);
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the source query. Each fixed pay item number is translated through getFieldsn into
     * its physical column name and given a stable alias, so getSaveData can read values by alias
     * whatever "s" column holds them. Columns for added pay items come from serialMap and are
     * appended without aliases, so their labels are the raw "s" names that getPaymate uses as
     * keys.
     */
    public String getSql(String date,String peronid){
        StringBuffer sql = new StringBuffer();
        //默认
        //本位币
        String attendancenumber = "GT004";//出勤天数
        String curreynumber = "GT003";//支付币别
        String monthnumber = "GT001";//月薪
        String grossnumber = "GT092";//工资总额
        String beforeTaxnumber = "GT023";//税前支付
        String servicenumber = "GT096";//服务费
        String hoursnumber = "GT090";//小时工资
        String workernumber = "GT091";//工作小时
        String incomebeforenumber = "GT213";//累计收入（税前）
        String ytdtaxnumber = "GT217";//累计个税
        String netpaymentnumber = "GT219";//累计实发工资
        String allowanceIdnumber = "GT009";//岗位津贴
        String workdayOTPaymentnumber = "GT005";//工作日加班
        String weekendOTPaymentnumber = "GT006";//休息日加班
        String subsidynumber = "GT016";//伙食补助
        String socialinsurancenumber = "GT039";//社保
        String sedicalinsurancenumber = "GT040";//医疗保险
        String housingfundnumber = "GT041";//公积金
        String individualIncomeTaxnumber = "GT054";//个税
        String insuranceplannumber = "GT215";//实发合计(单位缴纳社保公积金计算)
        //人名币
        String zfcurreyCode = "GT173";//支付币别（人民币）
        //以下是人民币
        String positionAllowanceRMBCode = "GT109";//岗位津贴(人民币)
        String subsidyRMBCode = "GT115";//伙食补助(人民币)
        String socialinsuranceRMBCode = "GT183";//社保(人民币)
        String medicalinsuranceRMBCode = "GT128";//医保(人民币)
        String housingfundRMBCode = "GT129";//公积金(人民币)
        String netPaymentCode = "GT057";//实发合计数
        //星海薪酬项目
        String taxExemption = "GT002";//免税补发
        String holidayOTPayment = "GT007";//节假日加班
        String oTPayment = "GT008";//加班工资
        String communicationAllowance = "GT010";//通讯费津贴
        String houseAllowance = "GT011";//住房补贴
        String pensionAllowance = "GT012";//安置费、离休工资
        String taxableItem = "GT035";//应税费用小计
        String specialexpense = "GT042";//专项附加扣除
        String annualBonus1 = "GT045";//全年一次性奖金应缴
        String foreignerAnnual = "GT048";//外籍人员全年奖金
        String annualBonuss = "GT051";//2005年度奖金
        String bonusTax = "GT052";//补发当月应纳税所得额税额
        String nonResident = "GT053";//非居民个人所得税
        String severanceTax = "GT055";//一次离职补偿金补发税额
        String totalTax = "GT056";//合计个人所得税额
        String eRSocialins = "GT061";//单位社保缴纳
        String eRMedicalins = "GT062";//单位医保缴纳
        String eRHousing = "GT063";//单位公积金缴纳
        String annualleave = "GT076";//年假结算
        String severancepay = "GT077";//离职补偿金
        String leaveallowance = "GT222";//年休假（单位缴纳社保公积金计算）
        String department = "GS020";//部门
        String staff = "GS021";//职员
        String name = "GS022";//姓名
        String nationality = "GS025";//国籍/地区
        String iDno = "GT191";//证件号码
        String dailyWage = "GT094";//日工资
        String grossWage2 = "GT095";//工资总额2
        String tutoringAllowance = "GT013";//学科带头人津贴
        String tutoringAllowances = "GT014";//辅导津贴
        String teachersDayAllowance = "GT017";//教师节慰问金
        String totalAllowance = "GT020";//补贴项目合计
        String deductionBeforeTax = "GT027";//税前应扣款
        String totalDeductionBeforeTax = "GT028";//税前应扣款合计
        String taxableCommercial = "GT031";//其他商业健康保险
        String taxableOtherBenefit = "GT034";//其他免税福利
        String admissionSubsidy = "GT018";//录取补助
        String uGSubsidyUG = "GT176";//研究生补助(发放补贴项目之和)
        String unpaidLeaveDeduction = "GT024";//旷工扣款
        String otherRefund = "GT066";//其他补发 
        String otherDeduction = "GT067";//其他扣发 
        String utilityfee = "GT068";//水电费 
        String rentorutility = "GT097";//房租或电费 
        String grossSalary = "GT036";//应税合计 
        String rent = "GT064";//房租 
        String utilityCost = "GT065";//电费 
        String salaryAdvance = "GT069";//工资预支 
        String paymentafterTax = "GT072";//税后支付
        String deductionafterTax = "GT075";//税后应扣款
        String note = "GT078";//备注
        String deductionsfortax ="GT042"; // 专项扣除
        
       
        //先获取星海薪酬编码的字段sn
        
        Map<String,String> fieldsnMap = getFieldsn();
        
        String toattendancenumber= fieldsnMap.get(attendancenumber);//出勤天数
        String totoattendancenumber= fieldsnMap.get(curreynumber);//支付币别
        String tomonthnumber= fieldsnMap.get(monthnumber);//月薪
        String togrossnumber= fieldsnMap.get(grossnumber);//工资总额
        String tobeforeTaxnumber= fieldsnMap.get(beforeTaxnumber);//税前支付
        String toservicenumber= fieldsnMap.get(servicenumber);//服务费
        String tohoursnumber= fieldsnMap.get(hoursnumber);//小时工资
        String toworkernumber= fieldsnMap.get(workernumber);//工作小时
        String toincomebeforenumber= fieldsnMap.get(incomebeforenumber);//累计收入（税前）
        String toytdtaxnumber= fieldsnMap.get(ytdtaxnumber);//累计个税
        String tonetpaymentnumber= fieldsnMap.get(netpaymentnumber);//累计实发工资
        String toallowanceIdnumber= fieldsnMap.get(allowanceIdnumber);//岗位津贴
        String toworkdayOTPaymentnumber= fieldsnMap.get(workdayOTPaymentnumber);//工作日加班
        String toweekendOTPaymentnumber= fieldsnMap.get(weekendOTPaymentnumber);//休息日加班
        String tosubsidynumber= fieldsnMap.get(subsidynumber);//伙食补助
        String tosocialinsurancenumber= fieldsnMap.get(socialinsurancenumber);//社保
        String tosedicalinsurancenumber= fieldsnMap.get(sedicalinsurancenumber);//医疗保险
        String tohousingfundnumber= fieldsnMap.get(housingfundnumber);//公积金
        String toindividualIncomeTaxnumber= fieldsnMap.get(individualIncomeTaxnumber);//个税
        String toinsuranceplannumber= fieldsnMap.get(insuranceplannumber);//实发合计(单位缴纳社保公积金计算)
        String tozfcurreyCode= fieldsnMap.get(zfcurreyCode);//支付币别（人民币）
        //星海薪酬字段编码人民币
        String topositionAllowanceRMBCode= fieldsnMap.get(positionAllowanceRMBCode);//岗位津贴
        String tosubsidyRMBCode= fieldsnMap.get(subsidyRMBCode);//伙食补助
        String tosocialinsuranceRMBCode= fieldsnMap.get(socialinsuranceRMBCode);//社保
        String tomedicalinsuranceRMBCode= fieldsnMap.get(medicalinsuranceRMBCode);//医保
        String tohousingfundRMBCode= fieldsnMap.get(housingfundRMBCode);//公积金
        String tonetPaymentCode= fieldsnMap.get(netPaymentCode);//实发合计数
        //星海薪酬字段有的特殊额
        String totaxExemption= fieldsnMap.get(taxExemption);//免税补发
        String toholidayOTPayment= fieldsnMap.get(holidayOTPayment);//节假日加班
        String tooTPayment= fieldsnMap.get(oTPayment);//加班工资
        String tocommunicationAllowance= fieldsnMap.get(communicationAllowance);//通讯费津贴
        String tohouseAllowance= fieldsnMap.get(houseAllowance);//住房补贴
        String topensionAllowance= fieldsnMap.get(pensionAllowance);//安置费、离休工资
        String totaxableItem= fieldsnMap.get(taxableItem);//应税费用小计
        String tospecialexpense= fieldsnMap.get(specialexpense);//专项附加扣除
        String toannualBonus1= fieldsnMap.get(annualBonus1);//全年一次性奖金应缴
        String toforeignerAnnual= fieldsnMap.get(foreignerAnnual);//外籍人员全年奖金
        String toannualBonuss= fieldsnMap.get(annualBonuss);//2005年度奖金
        String tobonusTax= fieldsnMap.get(bonusTax);//补发当月应纳税所得额税额
        String tononResident= fieldsnMap.get(nonResident);//非居民个人所得税
        String toseveranceTax= fieldsnMap.get(severanceTax);//一次离职补偿金补发税额
        String tototalTax= fieldsnMap.get(totalTax);//合计个人所得税额
        String toeRSocialins= fieldsnMap.get(eRSocialins);//单位社保缴纳
        String toeRMedicalins= fieldsnMap.get(eRMedicalins);//单位医保缴纳
        String toeRHousing= fieldsnMap.get(eRHousing);//单位公积金缴纳
        String toannualleave= fieldsnMap.get(annualleave);//年假结算
        String toseverancepay= fieldsnMap.get(severancepay);//离职补偿金
        String toleaveallowance= fieldsnMap.get(leaveallowance);//年休假（单位缴纳社保公积金计算）
        String todepartment= fieldsnMap.get(department);//部门
        String tostaff= fieldsnMap.get(staff);//职员
        String toname= fieldsnMap.get(name);//姓名
        String tonationality= fieldsnMap.get(nationality);//国籍/地区
        String toiDno= fieldsnMap.get(iDno);//证件号码
        String todailyWage= fieldsnMap.get(dailyWage);//日工资
        String togrossWage2= fieldsnMap.get(grossWage2);//工资总额2
        String totutoringAllowance= fieldsnMap.get(tutoringAllowance);//学科带头人津贴
        String totutoringAllowances= fieldsnMap.get(tutoringAllowances);//辅导津贴
        String toteachersDayAllowance= fieldsnMap.get(teachersDayAllowance);//教师节慰问金
        String tototalAllowance= fieldsnMap.get(totalAllowance);//补贴项目合计
        String todeductionBeforeTax= fieldsnMap.get(deductionBeforeTax);//税前应扣款
        String tototalDeductionBeforeTax= fieldsnMap.get(totalDeductionBeforeTax);//税前应扣款合计
        String totaxableCommercial= fieldsnMap.get(taxableCommercial);//其他商业健康保险
        String totaxableOtherBenefit= fieldsnMap.get(taxableOtherBenefit);//其他免税福利
        String toadmissionSubsidy= fieldsnMap.get(admissionSubsidy);//录取补助
        String touGSubsidyUG= fieldsnMap.get(uGSubsidyUG);//研究生补助(发放补贴项目之和)
        String tounpaidLeaveDeduction= fieldsnMap.get(unpaidLeaveDeduction);//旷工扣款
        String tootherRefund= fieldsnMap.get(otherRefund);//其他补发
        String tootherDeduction= fieldsnMap.get(otherDeduction);//其他扣发
        String toutilityfee= fieldsnMap.get(utilityfee);//水电费
        String torentorutility= fieldsnMap.get(rentorutility);//房租或电费
        String togrossSalary= fieldsnMap.get(grossSalary);//应税合计
        String torent= fieldsnMap.get(rent);//房租
        String toutilityCost= fieldsnMap.get(utilityCost);//电费
        String tosalaryAdvance= fieldsnMap.get(salaryAdvance);//工资预支
        String topaymentafterTax= fieldsnMap.get(paymentafterTax);//税后支付
        String todeductionafterTax= fieldsnMap.get(deductionafterTax);//税后应扣款
        String tonote = fieldsnMap.get(note);//备注
        String todeductionsfortax = fieldsnMap.get(deductionsfortax); //专项扣除
        // getPaydata has to run before getSerial: getSerial builds its IN list from payMap's keys,
        // and its results feed the extra columns appended below.
        getPaydata();
        getSerial();//获取添加薪酬项目的查询字段sn
        //查询所有的人事薪酬数据
        sql.append("SELECT a.fid as personid,");
        sql.append("b.").append(toname).append(" as personName, b.").append(tostaff).append(" as personNumber, b.FCalTime,b.FCalState as calstatus, b.FPeriodYear as countyear,b.FPeriodMonth as countmonth,b.FBeginDate as starttime,b.FEndDate as endtime,b.FCmpPeriodType as cmpertype,b.FIsLockOtherSysData as locke,\r\n");
        // c is the calculation scheme and d its tax unit; gznumber, the scheme number, is what
        // getFilter later tests against GT003 through calculationNumber.
        sql.append("c.FNumber as gznumber,c.FName_l2 as gzname,d.FNumber as nsNumber ,d.FTaxNumber,d.FName_l2 as nsName,d.FState as nsstatus,b.").append(tonationality).append(" as guoji,b.").append(todepartment).append(" as bumenName,b.").append(toattendancenumber).append(" as Attendancedays,b.").append(totoattendancenumber).append(" as ffPaymentcurrency,\r\n");
        sql.append("b.").append(tomonthnumber).append(" as Monthlysalary,b.").append(togrossnumber).append(" as GrossWage,b.").append(tobeforeTaxnumber).append(" as PaymentbeforeTax,\r\n");
        sql.append("b.").append(toservicenumber).append(" as ServiceTax,b.").append(tohoursnumber).append(" as HourlyRate,b.").append(toworkernumber).append(" as WorkingHours,b.fhrorgunitid as hrid,b.fadminorgunitid as orgid,b.").append(toincomebeforenumber).append(" as incomebeforetax,b.").append(toytdtaxnumber).append(" as ytdtax ,b.").append(tonetpaymentnumber).append(" as netpayment,b.").append(toallowanceIdnumber).append(" as allowance,b.").append(toworkdayOTPaymentnumber).append(" as workdayOTPayment,\r\n");
        sql.append("b.").append(toweekendOTPaymentnumber).append(" as weekendOTPayment,b.").append(tosubsidynumber).append(" as subsidy ,b.").append(tosocialinsurancenumber).append(" as socialinsurance,b.").append(tosedicalinsurancenumber).append(" as sedicalinsurance ,b.").append(tohousingfundnumber).append(" as housingfund , b.").append(toindividualIncomeTaxnumber).append(" as individualIncomeTax ,b.").append(toinsuranceplannumber).append(" as insuranceplan,");
        sql.append("b.").append(toiDno).append(" as idno,\r\n");
        
        sql.append("b.").append(tozfcurreyCode).append(" as zfCurrency,");
        sql.append("\r\n");
        //以下是人民币
        sql.append("b.").append(topositionAllowanceRMBCode).append(" as PositionAllowanceRMB,");
        sql.append("b.").append(tosubsidyRMBCode).append(" as SubsidyRMB, b.").append(tosocialinsuranceRMBCode).append(" as SocialinsuranceRMB,");
        sql.append("b.").append(tomedicalinsuranceRMBCode).append(" as MedicalinsuranceRMB,");
        sql.append("b.").append(tohousingfundRMBCode).append(" as HousingfundRMB,\r\n");
        sql.append("b.").append(tonetPaymentCode).append(" as tonetPayments,");
        //星海薪酬子弹
        sql.append("b.").append(totaxExemption).append(" as TaxExemption,");//免税补发
        sql.append("b.").append(toholidayOTPayment).append(" as HolidayOTPayment,");//节假日加班
        sql.append("b.").append(tooTPayment).append(" as OTPayment,");//加班工资
        sql.append("b.").append(tocommunicationAllowance).append(" as CommunicationAllowance,");//通讯费津贴
        sql.append("b.").append(tohouseAllowance).append(" as HouseAllowance,");//住房补贴
        sql.append("b.").append(topensionAllowance).append(" as PensionAllowance,");//安置费、离休工资
        sql.append("b.").append(totaxableItem).append(" as TaxableItem,");//应税费用小计
        sql.append("b.").append(tospecialexpense).append(" as Specialexpense,");//专项附加扣除
        
        
        sql.append("b.").append(toannualBonus1).append(" as AnnualBonus1,");//全年一次性奖金应缴
        sql.append("b.").append(toforeignerAnnual).append(" as ForeignerAnnual,");//外籍人员全年奖金
        sql.append("b.").append(toannualBonuss).append(" as AnnualBonus2,");//2005年度奖金
        sql.append("b.").append(tobonusTax).append(" as BonusTax1,");//补发当月应纳税所得额税额
        sql.append("b.").append(tononResident).append(" as NonResident,");//非居民个人所得税
        sql.append("b.").append(toseveranceTax).append(" as SeveranceTax,");//一次离职补偿金补发税额
        sql.append("b.").append(tototalTax).append(" as TotalTax,");//合计个人所得税额
        sql.append("b.").append(toeRSocialins).append(" as ERSocialins,");//单位社保缴纳
        sql.append("b.").append(toeRMedicalins).append(" as ERMedicalins,");//单位医保缴纳
        sql.append("b.").append(toeRHousing).append(" as ERHousing,");//单位公积金缴纳
        sql.append("b.").append(toannualleave).append(" as annualleave,");//年假结算
        sql.append("b.").append(toseverancepay).append(" as severancepay,");//离职补偿金
        sql.append("b.").append(toleaveallowance).append(" as leaveallowance,");//年休假（单位缴纳社保公积金计算）
        sql.append("b.").append(todailyWage).append(" as DailyWage,");//日工资
        sql.append("b.").append(togrossWage2).append(" as GrossWage2,");//工资总额2
        sql.append("b.").append(totutoringAllowance).append(" as TutoringAllowance,");//学科带头人津贴
        sql.append("b.").append(totutoringAllowances).append(" as TutoringAllowance2,");//辅导津贴
        sql.append("b.").append(toteachersDayAllowance).append(" as TeachersDayAllowance,");//教师节慰问金
        sql.append("b.").append(tototalAllowance).append(" as TotalAllowance,");//补贴项目合计
        
        sql.append("b.").append(todeductionBeforeTax).append(" as DeductionBeforeTax,");//税前应扣款
        sql.append("b.").append(tototalDeductionBeforeTax).append(" as TotalDeductionBeforeTax,");//税前应扣款合计
        sql.append("b.").append(totaxableCommercial).append(" as TaxableCommercial,");//其他商业健康保险
        sql.append("b.").append(totaxableOtherBenefit).append(" as TaxableOtherBenefit,");//其他免税福利
        sql.append("b.").append(toadmissionSubsidy).append(" as AdmissionSubsidy,");//录取补助
        sql.append("b.").append(touGSubsidyUG).append(" as UGSubsidyUG,");//研究生补助(发放补贴项目之和)
        sql.append("b.").append(tounpaidLeaveDeduction).append(" as UnpaidLeaveDeduction,");//旷工扣款
        sql.append("b.").append(tootherRefund).append(" as OtherRefund,");//其他补发
        sql.append("b.").append(tootherDeduction).append(" as OtherDeduction,");//其他扣发
        sql.append("b.").append(toutilityfee).append(" as Utilityfee,");//水电费
        sql.append("b.").append(torentorutility).append(" as rentorutility,");//房租或电费
        sql.append("b.").append(togrossSalary).append(" as GrossSalary,");//应税合计
        sql.append("b.").append(torent).append(" as Rent,");//房租
        sql.append("b.").append(toutilityCost).append(" as UtilityCost,");//电费
        sql.append("b.").append(tosalaryAdvance).append(" as SalaryAdvance,");//工资预支

        sql.append("b.").append(topaymentafterTax).append(" as PaymentafterTax,");//税后支付
        sql.append("b.").append(todeductionafterTax).append(" as DeductionafterTax,");//税后应扣款
        sql.append("b.").append(tonote).append(" as Note,");//备注
        sql.append("b.").append(todeductionsfortax).append(" as deductionsfortax,");//专项扣除

        // flastupdatetime is the last fixed column; getUpdateTime and getSaveData read it by this
        // name.
        sql.append("b.flastupdatetime");
        // Appends ",b.<col>" for each added item and then removes the trailing comma. With
        // serialMap values s12 and s40 the tail becomes ",b.s12,b.s40"; an empty map leaves the
        // select list ending at flastupdatetime. HashMap order decides column order, which does
        // not matter because values are read by label.
        if(!serialMap.isEmpty()){
            sql.append(",");
            for (Map.Entry<String, String> entry : serialMap.entrySet()) {
                String value = entry.getValue();
                sql.append("b.").append(value);
                sql.append(",");
            }
            sql.deleteCharAt(sql.length()-1);
        }
        // The right join keeps every calculation row even without a matching person, and the left
        // joins keep rows whose scheme, tax unit, nationality or org is missing.
        sql.append(" FROM t_bd_person a right join T_HR_SCMPCALTABLE b on a.fid=b.fpersonid  left join  T_HR_SCalScheme c on  b.FCalSchemeID=c.fid left join T_HR_TaxUnit d on c.FTaxUnitID =d.fid\r\n");
        sql.append("left join T_BD_Nationality e on a.FNationalityID=e.fid  left join T_ORG_BaseUnit g on b.FAdminOrgUnitID=g.fid\r\n");
        sql.append(" where 1=1 ");
        // Only rows in the listed calculation states are read. The descending order puts the
        // newest row first, which getUpdateTime relies on.
        sql.append(" and b.FCalState in('8','9','10','11','12','20') order by flastupdatetime desc");
        System.out.print("所有薪酬查询语句是"+sql.toString());
        logger.error("所有薪酬查询语句是"+sql.toString());
        return  sql.toString();
    }

    /** 获取清除数据的语句
     *
     */
    public String deleteSql(String personid){
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM CT_SAL_WagesChromatography");
        System.out.print("薪酬套打的删除语句是"+sql.toString());
        return sql.toString();
    }

    /**
     *
     * 获取星海薪酬编码字段的sn
     *
     */
    public Map<String,String> getFieldsn(){
        Map<String,String> filedMap = new HashMap<>();
        StringBuffer xincSql = new StringBuffer();
        xincSql.append("SELECT * FROM T_HR_SCmpItem where FNumber in");
        xincSql.append("('GT004','GT003','GT173','GT001','GT092','GT023','GT096','GT090',");
        xincSql.append("'GT091','GT213','GT217','GT219','GT009','GT005','GT006','GT016','GT039','GT040','GT041','GT054',");
        xincSql.append("'GT215','GT193','GT205','GT118','GT208','GT204','GT109',");
        xincSql.append("'GT105','GT106','GT115','GT183','GT128','GT129','GT135','GT057',");
        //星海薪酬项目 有的时黑色字体
        xincSql.append("'GT002','GT007','GT008','GT010','GT011','GT012','GT035','GT042','GT045','GT048',");//免税补发，节假日加班，加班工资，通讯费补贴，住房补贴，安置费，应税费用小计，专项附加扣除，全年一次性奖金应缴，
        xincSql.append("'GT051','GT052','GT053','GT055','GT056','GT061','GT062','GT063','GT076','GT077',");//2005年度奖金，补发当月应纳税所得额税额，非居民个人所得税，一次性离职补发单位额，单位社保，单位医保，单位住房公积金，年假结算，离职补偿金
        xincSql.append("'GT222','GS020','GS021','GS022','GS025','GT191','GT094','GT095','GT013','GT014',");//年休假（单位缴纳社保公积金计算），部门，职员 ，姓名，国籍/地区，证件号码，日工资，工资总额
        xincSql.append("'GT017','GT020','GT027','GT028','GT031','GT034','GT018','GT176','GT024','GT066',");//教师节慰问金，补贴项目合计，旷工扣款，其他补发，其他扣工资，其他商业健康保险，其他免税福利，录取补助，研究生补助(发放补贴项目之和)，旷工扣款
        xincSql.append("'GT067','GT068','GT097','GT036','GT064','GT065','GT069','GT072','GT075','GT078',");//水电费，房租或电费，应税合计，房租，电费，工资预支，税后支付，税后应扣款，备注
        // GT042 appears twice in the list; the IN clause matches it once, and the map would keep a
        // single entry for it anyway.
        xincSql.append("'GT042','GT130'");//专项附加扣除,专项扣除

        xincSql.append(")");
        System.out.println("薪酬编码的sql是"+xincSql.toString());
        IRowSet xinrs = null;
        try {
            xinrs = DbUtil.executeQuery(this.ctx,xincSql.toString());
            while (xinrs.next()){
                filedMap.put(xinrs.getString("FNumber"),"s"+xinrs.getString("FieldSn"));
            }
            return filedMap;
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
        return filedMap;
    }
    /**
     * Turns a numeric month into its short English name: "4" gives "Apr", "12" gives "Dec".
     * Non-numeric text throws NumberFormatException, and values outside 1 to 12 make Month.of
     * throw DateTimeException.
     */
    public String getMonth(String month){
        int intMonth = Integer.parseInt(month);
        Month monthEnum = Month.of(intMonth);
        String monthName = monthEnum.getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        return monthName;
    }
    /**
     * 保存数据到薪酬套打表
     *
     */
    public void getSaveData(IRowSet rs,UserInfo currentUserInfo,Date nowdate){
        try{
            StringBuffer xincSql = new StringBuffer();
            // This list is narrower than the one in getFieldsn; only the numbers handled by the
            // if-chain below get an id, and the RMB codes are stored as constant numbers without
            // ids.
            xincSql.append("SELECT * FROM T_HR_SCmpItem where FNumber in");
            xincSql.append("('GT004','GT003','GT173','GT001','GT092','GT023','GT096','GT090',");
            xincSql.append("'GT091','GT213','GT217','GT219','GT009','GT005','GT006',");
            xincSql.append("'GT016','GT039','GT040','GT041','GT054',");//个税54 公积金41 医疗40 社保39
            xincSql.append("'GT215','GT193','GT205','GT118','GT208','GT204','GT109',");
            xincSql.append("'GT105','GT106','GT115','GT183','GT128','GT129','GT135','GT057')");
            IRowSet xinrs = DbUtil.executeQuery(this.ctx,xincSql.toString());
            //获取返回来的数据中每个固定值的fid
            String attendanceID=null;//出勤天数
            String curreyId=null;//支付币别
            String monthId=null;//月薪
            String grossid=null;//工资总额
            String beforeTaxId=null;//税前支付
            String serviceID =null;//服务费
            String hoursId=null;//小时工资
            String workerID=null;//工作小时
            String incomebeforeId=null;//累计收入（税前）
            String ytdtaxId=null;//累计个税
            String netpaymentId=null;//累计实发工资
            String allowanceId=null;//岗位津贴
            String workdayOTPaymentId=null;//工作日加班
            String weekendOTPaymentId=null;//休息日加班
            String subsidyId=null;//伙食补助
            String socialinsuranceId=null;//社保
            String sedicalinsuranceId=null;//医疗保险
            String housingfundId=null;//公积金
            String individualIncomeTaxId=null;//个税
            String insuranceplanId=null;//实发合计(单位缴纳社保公积金计算)
            String attendancenumber = "GT004";//出勤天数
            String monthnumber = "GT001";//月薪
            String grossnumber = "GT092";//工资总额
            String beforeTaxnumber = "GT023";//税前支付
            String servicenumber = "GT096";//服务费
            String hoursnumber = "GT090";//小时工资
            String workernumber = "GT091";//工作小时
            String incomebeforenumber = "GT213";//累计收入（税前）
            String ytdtaxnumber = "GT217";//累计个税
            String netpaymentnumber = "GT219";//累计实发工资
            String allowanceIdnumber = "GT009";//岗位津贴
            String workdayOTPaymentnumber = "GT005";//工作日加班
            String weekendOTPaymentnumber = "GT006";//休息日加班
            String subsidynumber = "GT016";//伙食补助
            String socialinsurancenumber  = "GT039";//社保
            String sedicalinsurancenumber  = "GT040";//医疗保险
            String housingfundnumber  = "GT041";//公积金
            String individualIncomeTaxnumber  = "GT054";//个税

            String insuranceplannumber = "GT215";//实发合计(单位缴纳社保公积金计算)
            //本位币
            //以下是星海薪酬编码
            String monthRMBCode = "GT193";//月薪(人民币)
            String grossWageRMBCode = "GT205";//工资总额(人民币)
            String paymentbeforeRMBCode= "GT118";//税前支付(人民币)
            String serviceTaxRMBCode = "GT208";//服务费(人民币)
            String hourlyRateRMBCode = "GT204";//小时工资(人民币)
            String positionAllowanceRMBCode = "GT109";//岗位津贴(人民币)
            String WorkdayOTPaymentRMBCode = "GT105";//工作日加班(人民币)
            String weekendOTPaymentRMBCode = "GT106";//休息日加班(人民币)
            String subsidyRMBCode = "GT115";//伙食补助(人民币)
            String socialinsuranceRMBCode = "GT183";//社保(人民币)
            String medicalinsuranceRMBCode = "GT128";//医保(人民币)
            String housingfundRMBCode = "GT129";//公积金(人民币)
            String socialinsuranceplanRMBCode = "GT214";//实发合计(单位缴纳社保公积金计算)(人民币)
            String netPaymentCode = "GT057";//实发合计数
            // Each matching number sets its fid; a number missing from T_HR_SCmpItem leaves its id
            // null, and that null is stored as is.
            while(xinrs.next()){
                String number = xinrs.getString("FNumber");
                if("GT003".equals(number)){
                    curreyId =xinrs.getString("fid");
                }
                if("GT004".equals(number)){
                    attendanceID=xinrs.getString("fid");
                    attendancenumber=number;
                }
                if("GT001".equals(number)){
                    monthId= xinrs.getString("fid");
                    monthnumber=number;
                }
                if("GT092".equals(number)){
                    grossid=xinrs.getString("fid");
                    grossnumber=number;
                }
                if("GT023".equals(number)){
                    beforeTaxId=xinrs.getString("fid");
                    beforeTaxnumber=number;
                }
                if("GT096".equals(number)){
                    serviceID=xinrs.getString("fid");
                    servicenumber=number;
                }
                if("GT090".equals(number)){
                    hoursId=xinrs.getString("fid");
                    hoursnumber=number;
                }
                if("GT091".equals(number)){
                    workerID=xinrs.getString("fid");
                    workernumber=number;
                }
                if("GT213".equals(number)){
                    incomebeforeId=xinrs.getString("fid");
                    incomebeforenumber=number;
                }
                if("GT217".equals(number)){
                    ytdtaxId=xinrs.getString("fid");
                    ytdtaxnumber=number;
                }
                if("GT219".equals(number)){
                    netpaymentId=xinrs.getString("fid");
                    netpaymentnumber=number;
                }
                if("GT009".equals(number)){
                    allowanceId=xinrs.getString("fid");
                    allowanceIdnumber=number;
                }
                if("GT005".equals(number)){
                    workdayOTPaymentId=xinrs.getString("fid");
                    workdayOTPaymentnumber=number;
                }
                if("GT006".equals(number)){
                    weekendOTPaymentId=xinrs.getString("fid");
                    weekendOTPaymentnumber=number;
                }
                if("GT016".equals(number)){
                    subsidyId=xinrs.getString("fid");
                    subsidynumber=number;
                }
                if("GT039".equals(number)){
                    socialinsuranceId=xinrs.getString("fid");
                    socialinsurancenumber=number;
                }
                if("GT040".equals(number)){
                    sedicalinsuranceId=xinrs.getString("fid");
                    sedicalinsurancenumber=number;
                }
                if("GT041".equals(number)){
                    housingfundId=xinrs.getString("fid");
                    housingfundnumber=number;
                }
                if("GT054".equals(number)){
                    individualIncomeTaxId=xinrs.getString("fid");
                    individualIncomeTaxnumber=number;
                }
                if("GT215".equals(number)){
                    insuranceplanId=xinrs.getString("fid");
                    insuranceplannumber=number;
                }
            }
            CoreBaseCollection collection = new CoreBaseCollection();
            //获取返回来的编码对应的字段sn
            rs.beforeFirst();//重置指针，从开始位置遍历
            while(rs.next()){
                String drementid = rs.getString("orgid");
                String hrID = rs.getString("hrid");
                // Text fields use an empty string for null so later StringBuilder appends and
                // setters never receive null. The org ids above are kept raw because they go into
                // ObjectUuidPK.
                String topersonid = rs.getString("personid")==null? "":rs.getString("personid");
                String personName = rs.getString("personName")==null? "":rs.getString("personName");
                String personNumber = rs.getString("personNumber")==null? "":rs.getString("personNumber");
                String fCalTime = rs.getString("FCalTime")==null? "":rs.getString("FCalTime");
                String calstatus = rs.getString("calstatus")==null? "":rs.getString("calstatus");
                String countyear = rs.getString("countyear")==null? "":rs.getString("countyear");
                String countmonth = rs.getString("countmonth")==null? "":rs.getString("countmonth");
                String tostarttime = rs.getString("starttime")==null? "":rs.getString("starttime");
                String endtime = rs.getString("endtime")==null? "":rs.getString("endtime");
                String locke = rs.getString("locke")==null? "":rs.getString("locke");

                String gznumber = rs.getString("gznumber")==null? "":rs.getString("gznumber");
                String gzname = rs.getString("gzname")==null? "":rs.getString("gzname");
                String guoji = rs.getString("guoji")==null? "":rs.getString("guoji");//国籍
                String bumenName = rs.getString("bumenName")==null? "":rs.getString("bumenName");//部门

                //本位币
                //出勤天数
                BigDecimal bigAttendancedays = new BigDecimal("0.00");
                // "0E-10" is how BigDecimal prints zero at scale 10. Blank, null or that zero
                // leaves the default "0.00"; any other value is rounded HALF_UP to two places, so
                // 1234.565 becomes "1234.57" and 2.344 becomes "2.34". Every amount block below
                // follows the same rule.
                if(!"0E-10".equals(rs.getString("Attendancedays")) && StringUtils.isNotBlank(rs.getString("Attendancedays"))){
                    bigAttendancedays = rs.getBigDecimal("Attendancedays").setScale(2, RoundingMode.HALF_UP);
                }
                String Attendancedays=bigAttendancedays.toString();
                String ffPaymentcurrency = rs.getString("ffPaymentcurrency")==null? "":rs.getString("ffPaymentcurrency");
                //月工资
                BigDecimal bigmonth= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("Monthlysalary")) && StringUtils.isNotBlank(rs.getString("Monthlysalary"))){
                    bigmonth = rs.getBigDecimal("Monthlysalary").setScale(2, RoundingMode.HALF_UP);
                }
                String monthlysalary=bigmonth.toString();
                //工资总额
                BigDecimal bigGrossWage = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("GrossWage")) && StringUtils.isNotBlank(rs.getString("GrossWage"))){
                    bigGrossWage = rs.getBigDecimal("GrossWage").setScale(2, RoundingMode.HALF_UP);
                }
                String grossWage=bigGrossWage.toString();
                //税前支付
                BigDecimal bigPaymentbeforeTax = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("PaymentbeforeTax")) && StringUtils.isNotBlank(rs.getString("PaymentbeforeTax"))){
                    bigPaymentbeforeTax = rs.getBigDecimal("PaymentbeforeTax").setScale(2, RoundingMode.HALF_UP);
                }
                String paymentbeforeTax=bigPaymentbeforeTax.toString();
                //服务费
                BigDecimal bigServiceTax =  new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("ServiceTax")) && StringUtils.isNotBlank(rs.getString("ServiceTax"))){
                    bigServiceTax = rs.getBigDecimal("ServiceTax").setScale(2, RoundingMode.HALF_UP);
                }
                String serviceTax=bigServiceTax.toString();
                //小时工资
                BigDecimal bigHourlyRate = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("HourlyRate")) && StringUtils.isNotBlank(rs.getString("HourlyRate"))){
                    bigHourlyRate = rs.getBigDecimal("HourlyRate").setScale(2, RoundingMode.HALF_UP);
                }
                String hourlyRate=bigHourlyRate.toString();
                //工作小时
                BigDecimal bigworkingHours = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("WorkingHours")) && StringUtils.isNotBlank(rs.getString("WorkingHours"))){
                    bigworkingHours = rs.getBigDecimal("WorkingHours").setScale(2, RoundingMode.HALF_UP);
                }
                String workingHours=bigworkingHours.toString();
                //累计收入（税前）
                BigDecimal bigincomebeforetax =new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("incomebeforetax"))  && StringUtils.isNotBlank(rs.getString("incomebeforetax"))){
                    bigincomebeforetax = rs.getBigDecimal("incomebeforetax").setScale(2, RoundingMode.HALF_UP);
                }
                String incomebeforetax=bigincomebeforetax.toString();
                //累计个税
                BigDecimal bigytdtax =new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("ytdtax"))  && StringUtils.isNotBlank(rs.getString("ytdtax"))){
                    bigytdtax = rs.getBigDecimal("ytdtax").setScale(2, RoundingMode.HALF_UP);
                }
                String ytdtax=bigytdtax.toString();
                //累计实发工资
                BigDecimal bignetpayment=new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("netpayment"))  && StringUtils.isNotBlank(rs.getString("netpayment"))){
                    bignetpayment = rs.getBigDecimal("netpayment").setScale(2, RoundingMode.HALF_UP);
                }
                String netpayment=bignetpayment.toString();

                //岗位津贴
                BigDecimal bigallowance = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("allowance")) && StringUtils.isNotBlank(rs.getString("allowance"))){
                    bigallowance =rs.getBigDecimal("allowance").setScale(2, RoundingMode.HALF_UP);
                }
                String allowance=bigallowance.toString();
                //工作日加班
                BigDecimal bigworkdayOTPayment = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("workdayOTPayment")) && StringUtils.isNotBlank(rs.getString("workdayOTPayment"))){
                    bigworkdayOTPayment = rs.getBigDecimal("workdayOTPayment").setScale(2, RoundingMode.HALF_UP);
                }
                String workdayOTPayment=bigworkdayOTPayment.toString();
                //休息日加班费
                BigDecimal bigweekendOTPayment = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("weekendOTPayment")) && StringUtils.isNotBlank(rs.getString("weekendOTPayment"))){
                    bigweekendOTPayment = rs.getBigDecimal("weekendOTPayment").setScale(2, RoundingMode.HALF_UP);
                }
                String weekendOTPayment=bigweekendOTPayment.toString();

                //伙食补助
                BigDecimal bigsubsidy = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("subsidy")) && StringUtils.isNotBlank(rs.getString("subsidy"))){
                    bigsubsidy=rs.getBigDecimal("subsidy").setScale(2, RoundingMode.HALF_UP);
                }
                String subsidy=bigsubsidy.toString();
                //社保
                BigDecimal bigsocialinsurance = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("socialinsurance")) && StringUtils.isNotBlank(rs.getString("socialinsurance"))){
                    bigsocialinsurance=rs.getBigDecimal("socialinsurance").setScale(2, RoundingMode.HALF_UP);
                }
                String socialinsurance=bigsocialinsurance.toString();
                //医保
                BigDecimal bigsedicalinsurance = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("sedicalinsurance")) && StringUtils.isNotBlank(rs.getString("sedicalinsurance"))){
                    bigsedicalinsurance=rs.getBigDecimal("sedicalinsurance").setScale(2, RoundingMode.HALF_UP);
                }
                String sedicalinsurance=bigsedicalinsurance.toString();
                //公积金
                BigDecimal bighousingfund = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("housingfund")) && StringUtils.isNotBlank(rs.getString("housingfund"))){
                    bighousingfund=rs.getBigDecimal("housingfund").setScale(2, RoundingMode.HALF_UP);
                }
                String housingfund=bighousingfund.toString();
                //个税
                BigDecimal bigindividualIncomeTax = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("individualIncomeTax")) && StringUtils.isNotBlank(rs.getString("individualIncomeTax"))){
                    bigindividualIncomeTax=rs.getBigDecimal("individualIncomeTax").setScale(2, RoundingMode.HALF_UP);
                }
                String individualIncomeTax=bigindividualIncomeTax.toString();
                //实发合计(单位缴纳社保公积金计算)
                BigDecimal biginsuranceplan = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("insuranceplan")) && StringUtils.isNotBlank(rs.getString("insuranceplan"))){
                    biginsuranceplan = rs.getBigDecimal("insuranceplan").setScale(2, RoundingMode.HALF_UP);
                }
                String insuranceplan=biginsuranceplan.toString();
                String idno = rs.getString("idno")==null?"":rs.getString("idno");//证件号码
                //人民币
                String zfCurrency = rs.getString("zfCurrency");//支付币别
                //岗位津贴
                BigDecimal bigallowanceRMB = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("PositionAllowanceRMB")) && StringUtils.isNotBlank(rs.getString("PositionAllowanceRMB"))){
                    bigallowanceRMB = rs.getBigDecimal("PositionAllowanceRMB").setScale(2, RoundingMode.HALF_UP);
                }
                String allowanceRMB=bigallowanceRMB.toString();

                //伙食补助
                BigDecimal  bigsubsidyRMB = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("SubsidyRMB")) && StringUtils.isNotBlank(rs.getString("SubsidyRMB"))){
                    bigsubsidyRMB=rs.getBigDecimal("SubsidyRMB").setScale(2, RoundingMode.HALF_UP);
                }
                String subsidyRMB=bigsubsidyRMB.toString();
                //社保
                BigDecimal bigsocialinsuranceRMB  = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("SocialinsuranceRMB")) && StringUtils.isNotBlank(rs.getString("SocialinsuranceRMB"))){
                    bigsocialinsuranceRMB=rs.getBigDecimal("SocialinsuranceRMB").setScale(2, RoundingMode.HALF_UP);
                }
                String socialinsuranceRMB=bigsocialinsuranceRMB.toString();
                //医保
                BigDecimal bigsedicalinsuranceRMB = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("MedicalinsuranceRMB")) && StringUtils.isNotBlank(rs.getString("MedicalinsuranceRMB"))){
                    bigsedicalinsuranceRMB=rs.getBigDecimal("MedicalinsuranceRMB").setScale(2, RoundingMode.HALF_UP);
                }
                String sedicalinsuranceRMB=bigsedicalinsuranceRMB.toString();
                //公积金
                BigDecimal bighousingfundRMB = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("HousingfundRMB")) && StringUtils.isNotBlank(rs.getString("HousingfundRMB"))){
                    bighousingfundRMB=rs.getBigDecimal("HousingfundRMB").setScale(2, RoundingMode.HALF_UP);
                }
                String housingfundRMB=bighousingfundRMB.toString();
                BigDecimal bigtonetPayments = new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("tonetPayments")) && StringUtils.isNotBlank(rs.getString("tonetPayments"))){
                    bigtonetPayments=rs.getBigDecimal("tonetPayments").setScale(2, RoundingMode.HALF_UP);
                }
                String tonetPayments= bigtonetPayments.toString();//实发合计


                String note = rs.getString("Note")==null?"":rs.getString("Note");//备注
                //星海薪酬
                BigDecimal bigdeductionafterTax= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("DeductionafterTax")) && StringUtils.isNotBlank(rs.getString("DeductionafterTax"))){
                    bigdeductionafterTax=rs.getBigDecimal("DeductionafterTax").setScale(2, RoundingMode.HALF_UP);
                }
                String deductionafterTax=bigdeductionafterTax.toString();//税后应扣款
                BigDecimal bigPaymentafterTax= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("PaymentafterTax")) && StringUtils.isNotBlank(rs.getString("PaymentafterTax"))){
                    bigPaymentafterTax=rs.getBigDecimal("PaymentafterTax").setScale(2, RoundingMode.HALF_UP);
                }
                String paymentafterTax=bigPaymentafterTax.toString();//税后支付

                BigDecimal bigSalaryAdvance= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("SalaryAdvance")) && StringUtils.isNotBlank(rs.getString("SalaryAdvance"))){
                    bigSalaryAdvance=rs.getBigDecimal("SalaryAdvance").setScale(2, RoundingMode.HALF_UP);
                }
                String salaryAdvance=bigSalaryAdvance.toString();//工资预支
                BigDecimal bigUtilityCost= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("UtilityCost")) && StringUtils.isNotBlank(rs.getString("UtilityCost"))){
                    bigUtilityCost=rs.getBigDecimal("UtilityCost").setScale(2, RoundingMode.HALF_UP);
                }
                String utilityCost=bigUtilityCost.toString();//电费
                BigDecimal bigRent= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("Rent")) && StringUtils.isNotBlank(rs.getString("Rent"))){
                    bigRent=rs.getBigDecimal("Rent").setScale(2, RoundingMode.HALF_UP);
                }
                String rent=bigRent.toString();//房租
                BigDecimal bigGrossSalary= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("GrossSalary")) && StringUtils.isNotBlank(rs.getString("GrossSalary"))){
                    bigGrossSalary=rs.getBigDecimal("GrossSalary").setScale(2, RoundingMode.HALF_UP);
                }
                String grossSalary=bigGrossSalary.toString();//应税合计
                BigDecimal bigrentorutility= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("rentorutility")) && StringUtils.isNotBlank(rs.getString("rentorutility"))){
                    bigrentorutility=rs.getBigDecimal("rentorutility").setScale(2, RoundingMode.HALF_UP);
                }
                String rentorutility=bigrentorutility.toString();//房租或电费
                BigDecimal bigUtilityfee= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("Utilityfee")) && StringUtils.isNotBlank(rs.getString("Utilityfee"))){
                    bigUtilityfee=rs.getBigDecimal("Utilityfee").setScale(2, RoundingMode.HALF_UP);
                }
                String utilityfee=bigUtilityfee.toString();//水电费

                BigDecimal bigOtherDeduction= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("OtherDeduction")) && StringUtils.isNotBlank(rs.getString("OtherDeduction"))){
                    bigOtherDeduction=rs.getBigDecimal("OtherDeduction").setScale(2, RoundingMode.HALF_UP);
                }
                String otherDeduction=bigOtherDeduction.toString();//其他扣发
                BigDecimal bigOtherRefund= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("OtherRefund")) && StringUtils.isNotBlank(rs.getString("OtherRefund"))){
                    bigOtherRefund=rs.getBigDecimal("OtherRefund").setScale(2, RoundingMode.HALF_UP);
                }
                String otherRefund=bigOtherRefund.toString();//其他补发
                BigDecimal bigUnpaidLeaveDeduction= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("UnpaidLeaveDeduction")) && StringUtils.isNotBlank(rs.getString("UnpaidLeaveDeduction"))){
                    bigUnpaidLeaveDeduction=rs.getBigDecimal("UnpaidLeaveDeduction").setScale(2, RoundingMode.HALF_UP);
                }
                String unpaidLeaveDeduction=bigUnpaidLeaveDeduction.toString();//旷工扣工资
                BigDecimal bigUGSubsidyUG= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("UGSubsidyUG")) && StringUtils.isNotBlank(rs.getString("UGSubsidyUG"))){
                    bigUGSubsidyUG=rs.getBigDecimal("UGSubsidyUG").setScale(2, RoundingMode.HALF_UP);
                }
                String uGSubsidyUG=bigUGSubsidyUG.toString();//研究生补助（发放补贴项目之和）
                BigDecimal bigAdmissionSubsidy= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("AdmissionSubsidy")) && StringUtils.isNotBlank(rs.getString("AdmissionSubsidy"))){
                    bigAdmissionSubsidy=rs.getBigDecimal("AdmissionSubsidy").setScale(2, RoundingMode.HALF_UP);
                }
                String admissionSubsidy=bigAdmissionSubsidy.toString();//录取补助
                BigDecimal bigTaxableOtherBenefit= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("TaxableOtherBenefit")) && StringUtils.isNotBlank(rs.getString("TaxableOtherBenefit"))){
                    bigTaxableOtherBenefit=rs.getBigDecimal("TaxableOtherBenefit").setScale(2, RoundingMode.HALF_UP);
                }
                String taxableOtherBenefit=bigTaxableOtherBenefit.toString();//其他免税福利
                BigDecimal bigTaxableCommercial= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("TaxableCommercial")) && StringUtils.isNotBlank(rs.getString("TaxableCommercial"))){
                    bigTaxableCommercial=rs.getBigDecimal("TaxableCommercial").setScale(2, RoundingMode.HALF_UP);
                }
                String taxableCommercial=bigTaxableCommercial.toString();//其他商业健康保险
                BigDecimal bigTotalDeductionBeforeTax= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("TotalDeductionBeforeTax")) && StringUtils.isNotBlank(rs.getString("TotalDeductionBeforeTax"))){
                    bigTotalDeductionBeforeTax=rs.getBigDecimal("TotalDeductionBeforeTax").setScale(2, RoundingMode.HALF_UP);
                }
                String totalDeductionBeforeTax=bigTotalDeductionBeforeTax.toString();//税前应扣款合计
                BigDecimal bigDeductionBeforeTax= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("DeductionBeforeTax")) && StringUtils.isNotBlank(rs.getString("DeductionBeforeTax"))){
                    bigDeductionBeforeTax=rs.getBigDecimal("DeductionBeforeTax").setScale(2, RoundingMode.HALF_UP);
                }
                String deductionBeforeTax=bigDeductionBeforeTax.toString();//税前应扣款
                BigDecimal bigTotalAllowance= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("TotalAllowance")) && StringUtils.isNotBlank(rs.getString("TotalAllowance"))){
                    bigTotalAllowance=rs.getBigDecimal("TotalAllowance").setScale(2, RoundingMode.HALF_UP);
                }
                String totalAllowance=bigTotalAllowance.toString();//补贴项目合计
                BigDecimal bigTeachersDayAllowance= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("TeachersDayAllowance")) && StringUtils.isNotBlank(rs.getString("TeachersDayAllowance"))){
                    bigTeachersDayAllowance=rs.getBigDecimal("TeachersDayAllowance").setScale(2, RoundingMode.HALF_UP);
                }
                String teachersDayAllowance=bigTeachersDayAllowance.toString();//教师节慰问金
                BigDecimal bigTutoringAllowance= new BigDecimal("0.00");
                // The alias and local name are crossed here: TutoringAllowance2 feeds
                // tutoringAllowance, and the next block reads TutoringAllowance into
                // tutoringAllowances; the puts further down restore the original property names.
                if(!"0E-10".equals(rs.getString("TutoringAllowance2")) && StringUtils.isNotBlank(rs.getString("TutoringAllowance2"))){
                    bigTutoringAllowance=rs.getBigDecimal("TutoringAllowance2").setScale(2, RoundingMode.HALF_UP);
                }
                String tutoringAllowance=bigTutoringAllowance.toString(); //辅导津贴
                BigDecimal bigTutoringAllowances= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("TutoringAllowance")) && StringUtils.isNotBlank(rs.getString("TutoringAllowance"))){
                    bigTutoringAllowances=rs.getBigDecimal("TutoringAllowance").setScale(2, RoundingMode.HALF_UP);
                }
                String tutoringAllowances=bigTutoringAllowances.toString();// 学科带头人津贴
                BigDecimal bigGrossWages= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("GrossWage2")) && StringUtils.isNotBlank(rs.getString("GrossWage2"))){
                    bigGrossWages=rs.getBigDecimal("GrossWage2").setScale(2, RoundingMode.HALF_UP);
                }
                String grossWages=bigGrossWages.toString();//工资总额
                BigDecimal bigDailyWage= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("DailyWage")) && StringUtils.isNotBlank(rs.getString("DailyWage"))){
                    bigDailyWage=rs.getBigDecimal("DailyWage").setScale(2, RoundingMode.HALF_UP);
                }
                String dailyWage=bigDailyWage.toString();//日工资

                BigDecimal bigleaveallowance= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("leaveallowance")) && StringUtils.isNotBlank(rs.getString("leaveallowance"))){
                    bigleaveallowance=rs.getBigDecimal("leaveallowance").setScale(2, RoundingMode.HALF_UP);
                }
                String leaveallowance=bigleaveallowance.toString();//年休假（单位缴纳社保公积金计算）
                BigDecimal bigseverancepay= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("severancepay")) && StringUtils.isNotBlank(rs.getString("severancepay"))){
                    bigseverancepay=rs.getBigDecimal("severancepay").setScale(2, RoundingMode.HALF_UP);
                }
                String severancepay=bigseverancepay.toString();//离职补偿金
                BigDecimal bigannualleave= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("annualleave")) && StringUtils.isNotBlank(rs.getString("annualleave"))){
                    bigannualleave=rs.getBigDecimal("annualleave").setScale(2, RoundingMode.HALF_UP);
                }
                String annualleave=bigannualleave.toString();//年假结算
                BigDecimal bigERHousing= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("ERHousing")) && StringUtils.isNotBlank(rs.getString("ERHousing"))){
                    bigERHousing=rs.getBigDecimal("ERHousing").setScale(2, RoundingMode.HALF_UP);
                }
                String eRHousing=bigERHousing.toString();//单位公积金缴纳
                BigDecimal bigERMedicalins= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("ERMedicalins")) && StringUtils.isNotBlank(rs.getString("ERMedicalins"))){
                    bigERMedicalins=rs.getBigDecimal("ERMedicalins").setScale(2, RoundingMode.HALF_UP);
                }
                String eRMedicalins=bigERMedicalins.toString();//单位医保缴纳
                BigDecimal bigERSocialins= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("ERSocialins")) && StringUtils.isNotBlank(rs.getString("ERSocialins"))){
                    bigERSocialins=rs.getBigDecimal("ERSocialins").setScale(2, RoundingMode.HALF_UP);
                }
                String eRSocialins=bigERSocialins.toString();//单位社保缴纳
                BigDecimal bigTotalTax= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("TotalTax")) && StringUtils.isNotBlank(rs.getString("TotalTax"))){
                    bigTotalTax=rs.getBigDecimal("TotalTax").setScale(2, RoundingMode.HALF_UP);
                }
                String totalTax=bigTotalTax.toString();//合计个人所得税额
                BigDecimal bigSeveranceTax= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("SeveranceTax")) && StringUtils.isNotBlank(rs.getString("SeveranceTax"))){
                    bigSeveranceTax=rs.getBigDecimal("SeveranceTax").setScale(2, RoundingMode.HALF_UP);
                }
                String severanceTax=bigSeveranceTax.toString();//一次离职补偿金补发税额
                BigDecimal bigNonResident= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("NonResident")) && StringUtils.isNotBlank(rs.getString("NonResident"))){
                    bigNonResident=rs.getBigDecimal("NonResident").setScale(2, RoundingMode.HALF_UP);
                }
                String nonResident=bigNonResident.toString();//非居民个人所得税
                BigDecimal bigBonusTax= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("BonusTax1")) && StringUtils.isNotBlank(rs.getString("BonusTax1"))){
                    bigBonusTax=rs.getBigDecimal("BonusTax1").setScale(2, RoundingMode.HALF_UP);
                }
                String bonusTax=bigBonusTax.toString();//补发当月应纳税所得额税额
                BigDecimal bigAnnualBonuss= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("AnnualBonus2")) && StringUtils.isNotBlank(rs.getString("AnnualBonus2"))){
                    bigAnnualBonuss=rs.getBigDecimal("AnnualBonus2").setScale(2, RoundingMode.HALF_UP);
                }
                String annualBonuss=bigAnnualBonuss.toString();//2005年度奖金
                BigDecimal bigForeignerAnnual= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("ForeignerAnnual")) && StringUtils.isNotBlank(rs.getString("ForeignerAnnual"))){
                    bigForeignerAnnual=rs.getBigDecimal("ForeignerAnnual").setScale(2, RoundingMode.HALF_UP);
                }
                String foreignerAnnual=bigForeignerAnnual.toString();//外籍人员全年奖金
                BigDecimal bigdAnnualBonus= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("AnnualBonus1")) && StringUtils.isNotBlank(rs.getString("AnnualBonus1"))){
                    bigdAnnualBonus=rs.getBigDecimal("AnnualBonus1").setScale(2, RoundingMode.HALF_UP);
                }
                String annualBonus=bigdAnnualBonus.toString();//全年一次性奖金应缴
                BigDecimal bigSpecialexpense= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("Specialexpense")) && StringUtils.isNotBlank(rs.getString("Specialexpense"))){
                    bigSpecialexpense=rs.getBigDecimal("Specialexpense").setScale(2, RoundingMode.HALF_UP);
                }
                String specialexpense=bigSpecialexpense.toString();//专项附加扣除

                BigDecimal bigTaxableItem= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("TaxableItem")) && StringUtils.isNotBlank(rs.getString("TaxableItem"))){
                    bigTaxableItem=rs.getBigDecimal("TaxableItem").setScale(2, RoundingMode.HALF_UP);
                }
                String taxableItem=bigTaxableItem.toString();//应税费用小计
                BigDecimal bigPensionAllowance= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("PensionAllowance")) && StringUtils.isNotBlank(rs.getString("PensionAllowance"))){
                    bigPensionAllowance=rs.getBigDecimal("PensionAllowance").setScale(2, RoundingMode.HALF_UP);
                }
                String pensionAllowance=bigPensionAllowance.toString();//安置费、离休工资
                BigDecimal bigHouseAllowance= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("HouseAllowance")) && StringUtils.isNotBlank(rs.getString("HouseAllowance"))){
                    bigHouseAllowance=rs.getBigDecimal("HouseAllowance").setScale(2, RoundingMode.HALF_UP);
                }
                String houseAllowance=bigHouseAllowance.toString();//住房补贴
                BigDecimal bigCommunicationAllowance= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("CommunicationAllowance")) && StringUtils.isNotBlank(rs.getString("CommunicationAllowance"))){
                    bigCommunicationAllowance=rs.getBigDecimal("CommunicationAllowance").setScale(2, RoundingMode.HALF_UP);
                }
                String communicationAllowance=bigCommunicationAllowance.toString();//通讯费补贴
                BigDecimal bigOTPayment= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("OTPayment")) && StringUtils.isNotBlank(rs.getString("OTPayment"))){
                    bigOTPayment=rs.getBigDecimal("OTPayment").setScale(2, RoundingMode.HALF_UP);
                }
                String oTPayment=bigOTPayment.toString();//加班工资
                BigDecimal bigHolidayOTPayment= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("HolidayOTPayment")) && StringUtils.isNotBlank(rs.getString("HolidayOTPayment"))){
                    bigHolidayOTPayment=rs.getBigDecimal("HolidayOTPayment").setScale(2, RoundingMode.HALF_UP);
                }
                String holidayOTPayment=bigHolidayOTPayment.toString();//节假日加班
                // Unlike the other amounts, this one is stored as raw text with no rounding, and
                // null becomes an empty string.
                String taxExemption = rs.getString("TaxExemption")==null?"":rs.getString("TaxExemption");//免税补发

                BigDecimal bigdeductionsfortax= new BigDecimal("0.00");
                if(!"0E-10".equals(rs.getString("deductionsfortax")) && StringUtils.isNotBlank(rs.getString("deductionsfortax"))){
                    bigdeductionsfortax=rs.getBigDecimal("deductionsfortax").setScale(2, RoundingMode.HALF_UP);
                }
                String deductionsfortax=bigdeductionsfortax.toString();//专项扣除
                // A blank year or month makes parseInt throw NumberFormatException. None of the
                // catch clauses handles it, so it leaves the method before the batch insert and
                // nothing from this run is saved.
                int intyeardate = Integer.parseInt(countyear);
                int intmonth = Integer.parseInt(countmonth);
                YearMonth yearMonth = YearMonth.of(intyeardate, intmonth);
                LocalDate firstDayOfMonth = yearMonth .atDay(1);
                // The first day is always 1; the last day comes from atEndOfMonth, so month 4
                // gives 30, and month 2 gives 29 in a leap year and 28 otherwise.
                String fitstday = Integer.toString(firstDayOfMonth.getDayOfMonth()) ;
                LocalDate lastDayOfMonth =yearMonth.atEndOfMonth();
                String  lastday = Integer.toString(lastDayOfMonth.getDayOfMonth());
                //结算周期
                String month = getMonth(countmonth);
                // The settlement cycle reads, for month "4", "From 1-Apr-YYYY to 30-Apr-YYYY",
                // with YYYY the year text exactly as stored.
                String wagsenglist =new StringBuilder("From ").append(fitstday).append("-").append(month).append("-").append(countyear).append(" to ").append(lastday).append("-").append(month).append("-").append(countyear).toString() ;

                // A null source time falls back to the request time, mirroring the blank fallback
                // in getUpdateTime.
                Date flastupdatetime = rs.getTimestamp("flastupdatetime")==null? nowdate: rs.getTimestamp("flastupdatetime");//最后的更新时间

                // Rebuilt for every row; getPayVlue recomputes the column-to-item mapping from
                // payMap and serialMap on each call.
                Map<String,String> payVlueMap = getPayVlue(rs);
                WagesChromatographyInfo wagesInfo =  new WagesChromatographyInfo();
                wagesInfo.put("socialinsuranceplanRMBCode",socialinsuranceplanRMBCode);
                wagesInfo.put("HousingfundRMB",housingfundRMB);
                wagesInfo.put("HousingfundRMBCode",housingfundRMBCode);
                wagesInfo.put("MedicalinsuranceRMB",sedicalinsuranceRMB);
                wagesInfo.put("MedicalinsuranceRMBCode",medicalinsuranceRMBCode);
                wagesInfo.put("SocialinsuranceRMB",socialinsuranceRMB);
                wagesInfo.put("SocialinsuranceRMBCode",socialinsuranceRMBCode);
                wagesInfo.put("SubsidyRMB",subsidyRMB);
                wagesInfo.put("SubsidyRMBCode",subsidyRMBCode);
                wagesInfo.put("WeekendOTPaymentRMBCode",weekendOTPaymentRMBCode);
                wagesInfo.put("WorkdayOTPaymentRMBCode",WorkdayOTPaymentRMBCode);
                wagesInfo.put("PositionAllowanceRMB",allowanceRMB);
                wagesInfo.put("PositionAllowanceRMBCode",positionAllowanceRMBCode);
                wagesInfo.put("HourlyRateRMBCode",hourlyRateRMBCode);
                wagesInfo.put("ServiceTaxRMBCode",serviceTaxRMBCode);
                wagesInfo.put("PaymentbeforeRMBCode",paymentbeforeRMBCode);
                wagesInfo.put("GrossWageRMBCode",grossWageRMBCode);
                wagesInfo.put("MonthRMBCode",monthRMBCode);
                wagesInfo.put("paymentcurrency",zfCurrency);
                wagesInfo.put("insuranceplanCode",insuranceplannumber);
                wagesInfo.put("insuranceplan",insuranceplan);
                wagesInfo.put("insuranceplanId",insuranceplanId);
                wagesInfo.put("individualIncomeTax",individualIncomeTax);
                wagesInfo.put("individualIncomeTaxCode",individualIncomeTaxnumber);
                wagesInfo.put("individualIncomeTaxId",individualIncomeTaxId);
                wagesInfo.put("housingfund",housingfund);
                wagesInfo.put("housingfundCode",housingfundnumber);
                wagesInfo.put("housingfundId",housingfundId);
                wagesInfo.put("medicalCode",sedicalinsurancenumber);
                wagesInfo.put("medicalId",sedicalinsuranceId);
                wagesInfo.put("medical",sedicalinsurance);
                wagesInfo.put("socialinsurance",socialinsurance);
                wagesInfo.put("socialinsuranceCode",socialinsurancenumber);
                wagesInfo.put("socialinsuranceId",socialinsuranceId);
                wagesInfo.put("subsidyId",subsidyId);
                wagesInfo.put("subsidyCode",subsidynumber);
                wagesInfo.put("subsidyamount",subsidy);
                wagesInfo.put("weekendOTPaymentId",weekendOTPaymentId);
                wagesInfo.put("weekendOTPaymentCode",weekendOTPaymentnumber);
                wagesInfo.put("weekendOTPayment",weekendOTPayment);
                wagesInfo.put("workdayOTPaymentCode",workdayOTPaymentnumber);
                wagesInfo.put("workdayOTPaymentId",workdayOTPaymentId);
                wagesInfo.put("workdayOTPayment",workdayOTPayment);
                wagesInfo.put("allowanceCode",allowanceIdnumber);
                wagesInfo.put("allowanceId",allowanceId);
                wagesInfo.put("allowancecmount",allowance);
                wagesInfo.put("settlementcyle",wagsenglist);
                wagesInfo.put("Nationalits", guoji);
                // The same nationality text is stored for the default locale and for both
                // locale_l1 and locale_l2, so the list shows it whatever the user's language;
                // department below is handled the same way.
                wagesInfo.put("Nationalits", guoji, LocaleUtils.locale_l2);
                wagesInfo.put("Nationalits", guoji, LocaleUtils.locale_l1);
                wagesInfo.put("cuueryName",ffPaymentcurrency);
                wagesInfo.put("currencyId",curreyId);
                wagesInfo.put("MonthlysalaryCode",monthnumber);
                wagesInfo.put("GrossWageCode",grossnumber);
                wagesInfo.put("PaymentbeforeCode",beforeTaxnumber);
                wagesInfo.put("grossincomeCode",incomebeforenumber);
                wagesInfo.put("ServiceTaxCode",servicenumber);
                wagesInfo.put("YTDtaxCode",ytdtaxnumber);
                wagesInfo.put("netpaymentCode",netpaymentnumber);
                wagesInfo.put("HourlyRateCode",hoursnumber);
                wagesInfo.put("WorkingHoursCode",workernumber);
                wagesInfo.put("AttendanceCode",attendancenumber);
                wagesInfo.put("department",bumenName, LocaleUtils.locale_l1);
                wagesInfo.put("department",bumenName, LocaleUtils.locale_l2);
                wagesInfo.put("department", bumenName);
                // The property key is spelled "peronid"; the stored value is the person fid, or an
                // empty string when the person row was missing.
                wagesInfo.put("peronid", topersonid);
                wagesInfo.put("Attendancecount",Attendancedays);
                wagesInfo.put("WorkingHourscount",workingHours);
                wagesInfo.put("WorkingHours",workerID);
                wagesInfo.put("HourlyRateamount",hourlyRate);
                wagesInfo.put("HourlyRate",hoursId);
                wagesInfo.put("netpaymentamount",netpayment);
                wagesInfo.put("YTDnetpayment",netpaymentId);
                wagesInfo.put("YTDtaxamount",ytdtax);
                wagesInfo.put("YTDtax",ytdtaxId);
                wagesInfo.put("grossincome",incomebeforetax);
                wagesInfo.put("ytdgrossincome",incomebeforeId);
                wagesInfo.put("ServiceTaxamount",serviceTax);
                wagesInfo.put("ServiceTax",serviceID);
                wagesInfo.put("beforeamcount",paymentbeforeTax);
                wagesInfo.put("PaymentbeforeTax",beforeTaxId);
                wagesInfo.put("grossamount",grossWage);
                wagesInfo.put("GrossWage",grossid);
                wagesInfo.put("amount",monthlysalary);
                wagesInfo.put("Monthlysalary",monthId);
                wagesInfo.put("Attendancedays",attendanceID);
                wagesInfo.setIdcardno(idno);//证件号码
                wagesInfo.setStaffno(personNumber);
                wagesInfo.setPersonname(personName);
                wagesInfo.setCalculationName(gzname);
                wagesInfo.setCalculationNumber(gznumber);
                wagesInfo.setIsitlocked(locke);
                // Only the leading yyyy-MM-dd part of the text is parsed, so a date followed by a
                // time still parses. Text that does not start with a date throws ParseException,
                // which is caught outside the loop and abandons the whole batch.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                wagesInfo.setEndtime(StringUtils.isBlank(endtime) ? null : sdf.parse(endtime));
                wagesInfo.setStarttime(StringUtils.isBlank(tostarttime) ? null : sdf.parse(tostarttime));
                wagesInfo.setStatisticalmonth(countmonth);
                wagesInfo.setStatisticalyear(countyear);
                wagesInfo.setAccountingfrequency(fCalTime);
                wagesInfo.setAccountingstatus(calstatus);
                // A failed org lookup is only printed; the row is still saved, just without its HR
                // org and admin org.
                try {
                    HROrgUnitInfo hrOrgUnitInfo = HROrgUnitFactory.getLocalInstance(this.ctx).getHROrgUnitInfo(new ObjectUuidPK(hrID));
                    wagesInfo.setHrOrgUnit(hrOrgUnitInfo);
                    AdminOrgUnitInfo adminOrgUnitInfo = AdminOrgUnitFactory.getLocalInstance(this.ctx).getAdminOrgUnitInfo(new ObjectUuidPK(drementid));
                    wagesInfo.setAdminOrg(adminOrgUnitInfo);
                } catch (RuntimeException | EASBizException | BOSException e) {
                    e.printStackTrace();
                }
                // wage list name
                String fname = new StringBuilder(personName).append(countyear).append("年").append(countmonth).append("月").append("工资单").toString();

                wagesInfo.setNumber(fname);
                // Every row saved in one run shares this one timestamp as both create time and
                // last update time.
                Timestamp timestamp = new Timestamp(nowdate.getTime());
                //user and date
                wagesInfo.setLastUpdateTime(timestamp);
                wagesInfo.setLastUpdateUser(currentUserInfo);
                wagesInfo.setCreateTime(timestamp);
                wagesInfo.setCreator(currentUserInfo);
                wagesInfo.put("shifanetPayment", tonetPayments);
                wagesInfo.put("netPaymentnumber", netPaymentCode);//实发合计
                wagesInfo.put("tonotes", note);//备注
                wagesInfo.put("DeductionafterTax",deductionafterTax );//税后应扣款
                wagesInfo.put("PaymentafterTax", paymentafterTax);//税后支付
                wagesInfo.put("SalaryAdvance",salaryAdvance );//工资预支
                wagesInfo.put("UtilityCost",utilityCost );//电费
                wagesInfo.put("Rent", rent);//房租
                wagesInfo.put("GrossSalary",grossSalary );//应税合计
                wagesInfo.put("rentorutility", rentorutility);//房租或电费
                wagesInfo.put("Utilityfee", utilityfee);//水电费
                wagesInfo.put("OtherDeduction", otherDeduction);//其他扣发
                wagesInfo.put("OtherRefund", otherRefund);//其他补发
                wagesInfo.put("UnpaidLeaveDeduction",unpaidLeaveDeduction );//旷工扣工资
                wagesInfo.put("UGSubsidyUG", uGSubsidyUG);//研究生补助（发放补贴项目之和）
                wagesInfo.put("AdmissionSubsidy", admissionSubsidy);//录取补助
                wagesInfo.put("TaxableOtherBenefit",taxableOtherBenefit );//其他免税福利
                wagesInfo.put("TaxableCommercial", taxableCommercial);//其他商业健康保险
                wagesInfo.put("TotalDeductionBeforeTax", totalDeductionBeforeTax);//税前扣款合计
                wagesInfo.put("DeductionBeforeTax",deductionBeforeTax );//税前应扣款
                wagesInfo.put("TotalAllowance", totalAllowance);//补贴项目合计
                wagesInfo.put("TeachersDayAllowance",teachersDayAllowance );//教师节慰问金
                wagesInfo.put("TutoringAllowance2", tutoringAllowance);//辅导津贴
                wagesInfo.put("TutoringAllowance", tutoringAllowances);//学科带头人津贴
                wagesInfo.put("GrossWage2",grossWages );//工资总额
                wagesInfo.put("DailyWage", dailyWage);//日工资
                wagesInfo.put("leaveallowance",leaveallowance );//年休假（单位缴纳社保公积金计算）
                wagesInfo.put("severancepay", severancepay);//离职补偿金
                wagesInfo.put("annualleave",annualleave );//年假结算
                wagesInfo.put("ERHousing",eRHousing );//单位公积金缴纳
                wagesInfo.put("ERMedicalins", eRMedicalins);//单位医保缴纳
                wagesInfo.put("ERSocialins", eRSocialins);//单位社保缴纳
                wagesInfo.put("TotalTax", totalTax);//合计个人所得税额
                wagesInfo.put("SeveranceTax",severanceTax );//一次离职补偿金补发税额
                wagesInfo.put("NonResident", nonResident);//非居民个人所得税
                wagesInfo.put("BonusTax1", bonusTax);//补发当月应纳税所得额税额
                wagesInfo.put("AnnualBonus2", annualBonuss);//2005年度奖金
                wagesInfo.put("ForeignerAnnual", foreignerAnnual);//外籍人员全年奖金
                wagesInfo.put("AnnualBonus1",annualBonus );//全年一次性奖金应缴
                wagesInfo.put("Specialexpense", specialexpense);//专项附加扣除
                wagesInfo.put("TaxableItem", taxableItem);//应税费用小计
                wagesInfo.put("PensionAllowance", pensionAllowance);//安置费、离休工资
                wagesInfo.put("HouseAllowance", houseAllowance);//住房补贴
                wagesInfo.put("CommunicationAllowance", communicationAllowance);//通讯费补贴
                wagesInfo.put("OTPayment",oTPayment );//加班工资
                wagesInfo.put("HolidayOTPayment", holidayOTPayment);//节假日加班
                wagesInfo.put("TaxExemption", taxExemption);//免税补发
                wagesInfo.put("deductionsfortax", deductionsfortax);//专项扣除
                // Stores the source row's update time, formatted with tosdf, which is the
                // seconds-only form getUpdateTime produces for the comparison.
                String formatTime = tosdf.format(flastupdatetime);
                wagesInfo.put("lasttime", formatTime);
                // Added pay item values are put last, so one whose property name equals a fixed
                // key overwrites the value set above.
                for (Map.Entry<String, String> paymateEntry : payVlueMap.entrySet()) {
                    String key = paymateEntry.getKey();
                    String value = paymateEntry.getValue();
                    wagesInfo.put(key,value);
                }
                collection.add(wagesInfo);

            }
            // A single batch insert after the loop: any exception thrown before this point saves
            // nothing from this run.
            WagesChromatographyFactory.getLocalInstance(this.ctx).addnewBatchData(collection);
            logger.error("保存成功");

        }catch (SQLException |  EASBizException | BOSException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 获取薪酬项目名称和对应的类型 以及是否是自定义字段
     *
     */
    public void getPaydata() {
        String sql = "select* from CT_CUS_AddSalaryproject";
        try {
            IRowSet rs = DbUtil.executeQuery(this.ctx,sql);
            while(rs.next()){
                PayAddInfo payInfo =  new PayAddInfo();
                payInfo.setDepidentifying(rs.getString("cfdepidentifying"));
                payInfo.setPayCode(rs.getString("cfpayCode"));
                payInfo.setIsitcharacter(rs.getString("cfischarct"));
                // Entries are added or overwritten by code, never removed here, so the map keeps
                // items from earlier calls as well.
                payMap.put(rs.getString("cfpayCode"),payInfo);
            }
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 获取添加的薪酬项目字段的sn
     *
     */
    public void getSerial(){
        StringBuffer paySql = new StringBuffer();
        if(!payMap.isEmpty()){
            paySql.append("SELECT * FROM T_HR_SCmpItem where FNumber in (");
            for (Map.Entry<String, PayAddInfo> entry : payMap.entrySet()) {
                String key = entry.getKey();
                paySql.append("'").append(key).append("',");
            }
            paySql.deleteCharAt(paySql.length()-1);
            paySql.append(")");
        }
        logger.error("通过添加的薪酬项目查询的字段序号的sql是"+paySql.toString());

        try {
            IRowSet rs = DbUtil.executeQuery(this.ctx,paySql.toString());
            while(rs.next()){
                // Only adds or overwrites entries; a code with no row in T_HR_SCmpItem gets no
                // entry, so getSql adds no column for it.
                serialMap.put(rs.getString("FNumber"),"s"+rs.getString("FieldSn"));
            }
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
    }

    /** 添加的薪酬项目名称和薪酬字段的sn对应
     *
     */
    public Map<String, PayAddInfo> getPaymate(){
        Map<String, PayAddInfo> mateMap = new HashMap<>();
        for (Map.Entry<String, PayAddInfo> entry : payMap.entrySet()) {
            String paydatekey = entry.getKey();
            PayAddInfo payaddInfo = entry.getValue();
            for (Map.Entry<String, String> serialEntry : serialMap.entrySet()) {
                String serialkey = serialEntry.getKey();
                String seriaValue = serialEntry.getValue();
                // The inner loop stops at the first key match; each code appears at most once in
                // serialMap, so at most one column is mapped per item.
                if(paydatekey.equals(serialkey)){
                    mateMap.put(seriaValue,payaddInfo);
                    break;
                }
            }
        }
        return mateMap;
    }
    /**
     *
     * 获取每一行的薪酬项目数值
     *
     */
    public Map<String,String> getPayVlue( IRowSet rs){
        Map<String,String> payVlueMap = new HashMap<>();
        Map<String, PayAddInfo> paymateMap = getPaymate();
        try {
            for (Map.Entry<String, PayAddInfo> paymateEntry : paymateMap.entrySet()) {
                String key = paymateEntry.getKey();
                PayAddInfo payAddInfo = paymateEntry.getValue();
                String depidentifying = payAddInfo.getDepidentifying();
                String isitcharacter = payAddInfo.getIsitcharacter();
                // Text items store an empty string for null, so they are always present in the
                // result.
                if("1".equals(isitcharacter)){
                    String charVlue = rs.getString(key) == null? "":rs.getString(key);
                    payVlueMap.put(depidentifying,charVlue);
                }else if("2".equals(isitcharacter)){
                    BigDecimal bigpayVlue = new BigDecimal("0.00");
                    if(StringUtils.isNotBlank(rs.getString(key))){
                        bigpayVlue = rs.getBigDecimal(key).setScale(2, RoundingMode.HALF_UP);
                        String payVlue = bigpayVlue.toString();
                        payVlueMap.put(depidentifying,payVlue);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return payVlueMap;
    }

    /**
     * 添加快捷过滤
     * <p>&fastFilterItems= nameCode下的 $in的数据 和其时间</p>
     *
     * @param fastFilterItems  收集转回来的前端页面参数
     * @param personid 当前登录人的用户ID
     * @param currentUserInfo 当前用户信息
     */
    public void getFilter(String fastFilterItems ,EntityViewInfo defaultViewInfo,String personid,UserInfo currentUserInfo,Date nowdate){
        JSONObject tofastFilterItems = StringUtils.isBlank(fastFilterItems) ? new JSONObject() : new JSONObject(fastFilterItems);
        JSONObject countDateJson = tofastFilterItems.optJSONObject("countDate");
        String year = null;
        String  month = null;
        JSONObject entrysPerson = tofastFilterItems.optJSONObject("entrys.person");
        // The person picker holds its selections under entrys.person.dataItem; each element's
        // number is a staff number.
        JSONArray dataItemArray = entrysPerson == null ? new JSONArray() : entrysPerson.getJSONArray("dataItem");
        List<String> numberList = new ArrayList<>();
        for (int i = 0; i < dataItemArray.length(); i++) {
            JSONObject data = dataItemArray.getJSONObject(i);
            String number = data.getString("number");
            numberList.add(number);
        }
        // Numbers 001 and 002 are joined into "001,002" and passed as one value with
        // CompareType.INNER; with no selections the string is blank and no staff condition is
        // added.
        String stringList = String.join( ",", numberList);
        FilterInfo tofilterInfo = new FilterInfo();
        if(StringUtils.isNotBlank(stringList)){
            tofilterInfo.getFilterItems().add(new FilterItemInfo("staffno", stringList, CompareType.INNER));
        }
        // The text of values is used only to test that it is non-blank; the date is then read from
        // values as a JSON object.
        String values = countDateJson == null ? null : countDateJson.getString("values");
        if(StringUtils.isNotBlank(values)){
            JSONObject vluesJson = countDateJson.getJSONObject("values");
            if(values!=null){
                String countDate = vluesJson.getString("date");
                // The date text needs at least seven characters, year then a two-digit month at
                // positions 5 to 7; shorter text throws StringIndexOutOfBoundsException.
                year = countDate.substring(0,4);
                //处理月份
                String tomonthDate = countDate.substring(5, 7);
                // A leading zero is stripped, so "03" becomes "3" while "11" stays "11", matching
                // statisticalmonth, which holds the period month as written from the source row.
                if("0".equals(tomonthDate.substring(0,1))){
                    month = tomonthDate.substring(1,2);
                }else {
                    month = tomonthDate;
                }

                tofilterInfo.getFilterItems().add(new FilterItemInfo("statisticalyear", year, CompareType.EQUALS));
                tofilterInfo.getFilterItems().add(new FilterItemInfo("statisticalmonth", month, CompareType.EQUALS));
            }
        }
        // Added on every call, even with no quick filters, so rows whose calculation-scheme number
        // is GT003 never appear in the list.
        tofilterInfo.getFilterItems().add(new FilterItemInfo("calculationNumber", "GT003", CompareType.NOTEQUALS));
        defaultViewInfo.setFilter(tofilterInfo);
    }

    /**
     *
     * 统计薪酬项目生成的数量是否和添加的薪酬项目一致
     *
     */
    public String countFiled(){
        String sql = "select count(*)as count from CT_CUS_AddSalaryproject";
        String countFiled = null;
        try {
            IRowSet rs = DbUtil.executeQuery(this.ctx,sql);
            while(rs.next()){
                countFiled = rs.getString("count");
            }
            return countFiled;
        } catch (BOSException | SQLException e) {
            e.printStackTrace();
        }
        return countFiled;
    }
    /**
     *
     * 设置添加的薪酬项目数量
     *
     */
    public void updateFiled(String countFiled){
        List<String> filedList = countFiledMap.get("CFAddFiled");
        // The list is the one getPrinting published earlier in this request, so getPrinting has to
        // have run first; an empty cache gives an empty list, and the update then always runs.
        if(!filedList.contains(countFiled)){
            String updateSql = new StringBuilder("UPDATE CT_SAL_WagesChromatography").append(" SET CFAddFiled ='").append(countFiled).append("'").toString();
            System.out.print("添加薪酬项目统计数的修改语句"+updateSql);
            try {
                DbUtil.execute(this.ctx,updateSql);
            } catch (BOSException e) {
                e.printStackTrace();
            }
        }
    }
}
