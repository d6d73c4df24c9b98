/*
 * Extends the batch overtime bill web handler with two lookup actions, plus extra validation and
 * totalling on save and submit. Each action reads an otDate request parameter and replies with one
 * entry of the overtime-type configuration from BaseUtil.getOverTimeType. One action picks that
 * entry from the legal-holiday calendar, the other from the weekday alone. Saving runs the base
 * checks, then the rest-time check, then the overtime-pay eligibility check. Submitting runs the
 * same checks and then writes per-type and per-compensation hour totals onto the bill, while
 * submit-effect only recomputes the totals before handing over to the base handler.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.ats.AtsOverTimeBillEntryCollection;
import com.dornemex.eas.hr.ats.AtsOverTimeBillEntryInfo;
import com.dornemex.eas.hr.ats.AtsOverTimeBillInfo;
import com.dornemex.eas.hr.ats.OverTimeCompensInfo;
import com.dornemex.eas.hr.ats.OverTimeTypeInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.ats.web.handler.AtsOverTimeBillBatchEditHandler;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.customer.gtiit.util.BaseUtil;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;
import org.springframework.util.LinkedMultiValueMap;

public class AtsOverTimeBillBatchEditHandlerEx extends AtsOverTimeBillBatchEditHandler {

    /**
     * Every trace message in this class, including plain progress notes, is logged at error level.
     */
    private static Logger logger = Logger.getLogger(AtsOverTimeBillBatchEditHandlerEx.class.getName());

    /**
     * Replies with the overtime-type entry that matches the legal-holiday calendar's work-multiple
     * code for otDate, taken from an active holiday group (FSTATE '1') whose item range covers the
     * date. Code 1 maps to key 001, 2 to 002 and 3 to 003, as the inline comments label them.
     */
    public void workMultipleAction(HttpServletRequest request, HttpServletResponse response, ModelMap mm) throws SHRWebException {
        Context ctx = SHRContext.getInstance().getContext();
        String otDate = request.getParameter("otDate");
        logger.error("加班日期：" + otDate);
        //判断上班或者法定假
        String sql = "SELECT b.CFWORKMULTIPLE FROM T_HR_ATS_LegalHoliday a left join T_HR_ATS_LegalHolidayItem b on a.fid = b.FGROUPID where " +
                "a.FSTATE = '1' and b.FSTARTDATE <= ? and b.FENDDATE >= ?";
        logger.error("查询加班类型SQL："+sql);
        Map<String, Map<String, String>> overTimeTypeMap = BaseUtil.getOverTimeType(ctx);
        Map<String,String> returnMap = new HashMap<>();
        IRowSet iRowSet = null;
        try {
            // Both placeholders take the same otDate text, so the item's start must be on or
            // before that date and its end on or after it.
            iRowSet = DbUtil.executeQuery(ctx, sql, new Object[]{otDate, otDate});
            // Every returned row is examined, and a later matching row replaces an earlier one, so
            // with overlapping items the last code read wins. With no rows, or only other codes,
            // the reply is the empty map.
            while (iRowSet.next()){
                if ("1".equals(iRowSet.getString("CFWORKMULTIPLE"))){
                    returnMap = overTimeTypeMap.get("001");//平时加班
                }else if ("2".equals(iRowSet.getString("CFWORKMULTIPLE"))){
                    returnMap = overTimeTypeMap.get("002");//周末加班
                }else if ("3".equals(iRowSet.getString("CFWORKMULTIPLE"))){
                    returnMap = overTimeTypeMap.get("003");//节假日加班
                }
            }
        } catch (BOSException e) {
            // A query failure is only printed, and the method still answers with whatever map it
            // holds, which is the empty one if nothing matched yet.
            e.printStackTrace();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        JSONUtils.writeJson(response,returnMap);
    }

    /**
     * Replies with an overtime-type entry chosen purely from the weekday of otDate, without
     * consulting the holiday calendar that workMultipleAction uses.
     */
    public void jobTypeAction(HttpServletRequest request, HttpServletResponse response, ModelMap mm) throws SHRWebException {
        Calendar cal = Calendar.getInstance();
        Context ctx = SHRContext.getInstance().getContext();
        Map<String, Map<String, String>> overTimeTypeMap = BaseUtil.getOverTimeType(ctx);//获取加班配置参数
        Map<String,String> returnMap = new HashMap<>();
        //获取加班日期
        String otDate = request.getParameter("otDate"); //加班日期
        logger.error("加班日期:" + otDate);
        Date date = DateTimeUtils.parseDate(otDate, "yyyy-MM-dd");
        cal.setTime(date);
        // Calendar numbers Sunday as 1 and Saturday as 7, so both weekend days choose key 002, and
        // Monday through Friday (2 to 6) choose 001.
        int dayW = cal.get(Calendar.DAY_OF_WEEK);
        if (dayW == 7 || dayW == 1){
            returnMap = overTimeTypeMap.get("002");//周末加班
        }else {
            returnMap = overTimeTypeMap.get("001");//平时加班
        }
        JSONUtils.writeJson(response,returnMap);
    }

    @Override
    protected void verifyModel(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
        // Base validation runs first, and the rest-time check comes before the pay check, so a
        // bill failing both reports the rest-time error.
        super.verifyModel(request, response, model);
        checkOverTime(model);
        checkCompensate(model);
    }

    @Override
    protected void beforeSubmit(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
        super.beforeSubmit(request, response, model);
        checkOverTime(model);
        checkCompensate(model);
        // Totals are written only after both checks pass, because either check throwing stops the
        // method before this line.
        countSumTime(model);
    }

    @Override
    public void submitEffectAction(HttpServletRequest request, HttpServletResponse response, ModelMap mm) throws SHRWebException, BOSException {
        // On this path only the totals are recomputed, on the model the request carries as
        // dynamic_model, before the base action runs; the two checks are not repeated here.
        CoreBaseInfo model = (CoreBaseInfo) request.getAttribute("dynamic_model");
        countSumTime(model);
        super.submitEffectAction(request, response, mm);
    }

    /**
     * @description 按加班类型和补偿方式汇总加班时长并写回加班单
     */
    private void countSumTime(CoreBaseInfo model) throws ShrWebBizException{
        // Each entry's applied hours go into at most one type bucket, chosen by overtime-type ID,
        // and independently into at most one compensation bucket, chosen by compensation ID. An
        // entry with any other ID adds nothing to that dimension.
        logger.error("进入多人加班单提交重算时间方法");
        AtsOverTimeBillInfo overTimeBillInfo = (AtsOverTimeBillInfo)model;
        logger.error("加班单ID："+overTimeBillInfo.getId());
        AtsOverTimeBillEntryCollection entries = overTimeBillInfo.getEntries();
        BigDecimal weekdayHour = BigDecimal.ZERO;      //平时加班 --- 预计加班时长（小时）
        BigDecimal restdayHour = BigDecimal.ZERO;      //周末加班 --- 预计加班时长（小时）
        BigDecimal holidayHour = BigDecimal.ZERO;      //节假日加班 ---预计加班时长（小时）
        BigDecimal totalDuration = BigDecimal.ZERO;    // 累计申请加班时长(小时)
        BigDecimal compensatoryTotal = BigDecimal.ZERO;//调休总加班时长
        BigDecimal totalOvertimePay = BigDecimal.ZERO; //加班费总加班时长
        for (int i=0;i<entries.size();i++){
            AtsOverTimeBillEntryInfo entryInfo = entries.get(i);
            String otTypeId = "";
            String otCompensId = "";
            OverTimeTypeInfo otType = entryInfo.getOtType();
            // Null hours count as zero, so one blank entry does not stop the sums.
            BigDecimal applyOTTime = entryInfo.getApplyOTTime() == null ? BigDecimal.ZERO : entryInfo.getApplyOTTime();
            OverTimeCompensInfo otCompens = entryInfo.getOtCompens();
            // With no type or no compensation set, the ID stays empty and matches no bucket.
            if (otType != null){
                otTypeId = otType.getId().toString();
            }
            if (otCompens != null){
                otCompensId = otCompens.getId().toString();
            }
            //计算加班类型加班时长 平时加班
            if (StringUtils.equals(otTypeId,"rBy0u1YgQ9C1OxcM85mxyY6C/nU=")) {//平时--预计加班时长
                weekdayHour = weekdayHour.add(applyOTTime);
            } else if (StringUtils.equals(otTypeId,"zr+ur5D4RA+2bdVZ2VPqp46C/nU=")) { //周末加班--预计加班时长（小时）
                restdayHour = restdayHour.add(applyOTTime);
            } else if (StringUtils.equals(otTypeId,"sRWUOt7sRpOY0TCo6NMqGY6C/nU=")) { //节假日加班--预计加班时长（小时）
                holidayHour = holidayHour.add(applyOTTime);
            }
            //计算调休加班 调休
            if (StringUtils.equals(otCompensId,"AERg0TIcSnaM40EKvJCdRKlrTmA=")) { //调休
                compensatoryTotal = compensatoryTotal.add(applyOTTime);
            } else if (StringUtils.equals(otCompensId,"zkbt5bMLQ3ehUivmKbtBOqlrTmA=")) { //加班费
                totalOvertimePay = totalOvertimePay.add(applyOTTime);
            }
        }
        // The total sums only the three type buckets, so in the example it is 5. Hours on an entry
        // with an unlisted type are left out here even if they count toward a compensation bucket.
        totalDuration = weekdayHour.add(restdayHour).add(holidayHour);

        // Results are stored as dynamic properties on the bill, so any reader of the totals must
        // use these exact key strings.
        overTimeBillInfo.put("weekdayHour", weekdayHour);
        overTimeBillInfo.put("restdayHour", restdayHour);
        overTimeBillInfo.put("holidayHour", holidayHour);
        overTimeBillInfo.put("totalDuration", totalDuration);
        overTimeBillInfo.put("compensatoryTotal", compensatoryTotal);
        overTimeBillInfo.put("totalOvertimePay", totalOvertimePay);
    }


    /**
     * @description  职级大于等于L8的员工/师资员工不能提交加班费补偿的加班申请
     */
    private void checkCompensate(CoreBaseInfo model) throws ShrWebBizException {
        // Rejects the bill if any employee on an entry whose compensation is the record numbered
        // 002 either has a latest job grade of L8 or above, or has a latest worker category
        // numbered GTIIT_FACULTY or GTIIT_OTHER.
        Context ctx = SHRContext.getInstance().getContext();
        AtsOverTimeBillInfo overTimeBillInfo = (AtsOverTimeBillInfo)model;
        AtsOverTimeBillEntryCollection entries = overTimeBillInfo.getEntries();
        Set<String> personIdSet = new HashSet<>();  //定义员工id集合
        //查询加班费补偿类型id
        String compenSql = "select fid from T_HR_ATS_OverTimeCompens where fnumber='002'";
        IRowSet compenRowSet;
        // If no compensation record numbered 002 exists, or the lookup fails, the ID stays empty
        // and entries are compared against that empty string.
        String compenId = "";
        try {
            compenRowSet = DbUtil.executeQuery(ctx, compenSql);
            if (compenRowSet.next()){
                compenId = compenRowSet.getString("fid");
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } catch (BOSException e1) {
            e1.printStackTrace();
        }

        for (int i=0;i<entries.size();i++){
            AtsOverTimeBillEntryInfo entryInfo = entries.get(i);
            String personFid = entryInfo.getOtCompens().getId().toString();  //根据补偿类型id判断
            if (StringUtils.equals(personFid,compenId)) {    //加班补偿类型为加班费的，校验是否大于等于L8等级，师资员工不允许提交
                // A set keeps one ID per employee even when several entries name them.
                personIdSet.add(entryInfo.getPerson().getId().toString());   //获取加班员工id集合
            }
        }
        logger.error("员工ID集合："+personIdSet.toString());
        StringBuffer strBuffer = new StringBuffer();
        // One placeholder is added per distinct employee, so three employees give ?,?,? once the
        // trailing comma is removed below. The parameter array has the same size, and order does
        // not matter inside IN.
        for (String personId:personIdSet) {
            strBuffer.append("?,");
        }
        Object[] personIdParams = personIdSet.toArray();
        // With no employee on overtime pay the buffer is empty, and both queries are skipped.
        if (strBuffer.length() > 0){
            strBuffer = strBuffer.deleteCharAt(strBuffer.length() - 1);
            Map<String, String> personIdByNameMap = BaseUtil.getPersonIdByName(ctx, personIdSet);
            //查询个人查看视图界面，员工职级（最新）
            String sql =  "SELECT p.fid,emp.jobgradename FROM t_bd_person p left join (select gra.fname_l2 jobgradename,e.fpersonid from " +
                    "(SELECT FPERSONID,max(fleffdt) as maxDate FROM T_HR_EmpPostExperienceHis group by  FPERSONID) as h left join T_HR_EmpPostExperienceHis e on " +
                    "e.fpersonid= h.FPERSONID and fleffdt = h.maxDate " +
                    "left join (SELECT * FROM T_HR_EmpPostRank where fislatest='1') r on r.fpersonid = e.fpersonid " +
                    "left join T_HR_JobGrade gra on gra.fid=r.fjobgradeid) emp on p.fid=emp.fpersonid where p.fid in ("+strBuffer.toString()+")";
            // The first query takes each employee's post-experience rows at their latest effective
            // date, together with the rank row flagged latest, and reads that rank's grade name.
            // Employees without one come back with a null grade.
            try {
                IRowSet rowSet = DbUtil.executeQuery(ctx, sql, personIdParams);
                while (rowSet.next()){
                    String jobGradeName = rowSet.getString("jobgradename");//获取各自职级
                    // A blank or missing grade skips the grade check for that employee.
                    if (StringUtils.isNotBlank(jobGradeName)) { //若查询出职级，则校验是否大于等于L8，大于等于L8则提示
                        // Every L is stripped before parsing, so L9 becomes 9 and 9 >= 8 rejects,
                        // while L7 becomes 7 and passes.
                        jobGradeName = jobGradeName.replace("L","");
                        int num = Integer.parseInt(jobGradeName);
                        if (num >= 8) {
                            // The message shows the name mapped from the row's person ID by
                            // BaseUtil.getPersonIdByName rather than the raw ID.
                            throw new ShrWebBizException("Employee ("+personIdByNameMap.get(rowSet.getString("fid"))+") with a rank greater than or equal to L8 is not allowed to submit overtime compensation forms with overtime pay as the compensation type");
                        }
                    }
                }

                //校验师资员工不允许提交补偿为加补费的加班单
                String sql2 = "SELECT a.fid,e.fnumber FROM T_BD_Person a left join (select b.fpersonid,c.CFWorkercategoryID from " +
                        "(SELECT FPERSONID,max(FEFFDT) as maxDate FROM T_HR_EmpOrgRelation where fassignType = '1' and fislatestinaday = '1' group by FPERSONID) b " +
                        "left join T_HR_EmpOrgRelation c on b.fpersonid = c.fpersonid and b.maxdate=c.FEFFDT and c.fassignType = '1' and c.fislatestinaday = '1') d " +
                        "on a.fid=d.fpersonid left join CT_MP_WorkerCategory e on e.fid=d.CFWorkercategoryID where a.fid in ("+strBuffer.toString()+")";
                // Reads the worker category of each employee's latest primary assignment: assign
                // type 1, latest in its day, at the newest effective date. It rejects category
                // numbers GTIIT_FACULTY and GTIIT_OTHER, and because grade failures are thrown
                // first, an employee failing both gets the grade message.
                IRowSet rowSet2 = DbUtil.executeQuery(ctx, sql2, personIdParams);
                while (rowSet2.next()){
                    String workerCategoryId = rowSet2.getString("fnumber");
                    if (StringUtils.equals("GTIIT_FACULTY",workerCategoryId) || StringUtils.equals("GTIIT_OTHER",workerCategoryId)) {   //判断是否为师资人员
                        throw new ShrWebBizException("Employee ("+personIdByNameMap.get(rowSet2.getString("fid"))+") is an academic staff member and cannot submit overtime compensation forms with overtime pay as the compensation method");
                    }
                }
            } catch (BOSException e) {
                // A query failure is printed and ends the check without rejecting the bill.
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @description 不允许工作日休息时间加班
     */
    private  void checkOverTime(CoreBaseInfo model) throws ShrWebBizException {
        // Looks at entries of the type the inline comment labels weekday overtime whose date has
        // no active legal-holiday item. It rejects the bill when an entry's start-to-end time of
        // day overlaps the rest break of the employee's shift.
        Context ctx = SHRContext.getInstance().getContext();
        AtsOverTimeBillInfo overTimeBillInfo = (AtsOverTimeBillInfo)model;
        AtsOverTimeBillEntryCollection entries = overTimeBillInfo.getEntries();
        LinkedMultiValueMap<String,Map<String, Date>> multiMap = new LinkedMultiValueMap<>();
        StringBuffer personIdBuffer = new StringBuffer();
        List<Object> personIdParams = new ArrayList<>();
        for (int i=0;i<entries.size();i++) {
            AtsOverTimeBillEntryInfo entryInfo = entries.get(i);
            // Only this overtime type is checked, and every other entry is ignored.
            if (entryInfo.getOtType().getString("id").equals("rBy0u1YgQ9C1OxcM85mxyY6C/nU=")) { //平时加班
                //判断上班或者法定假
                Date otDate = entryInfo.getOtDate();
                String dateFormat = DateTimeUtils.dateFormat(otDate, "yyyy-MM-dd");
                String sql = "SELECT b.CFWORKMULTIPLE FROM T_HR_ATS_LegalHoliday a left join T_HR_ATS_LegalHolidayItem b on a.fid = b.FGROUPID where " +
                        "a.FSTATE = '1' and b.FSTARTDATE <= '"+dateFormat+"' and b.FENDDATE >= '"+dateFormat+"'";
                IRowSet iRowSet;
                try {
                    iRowSet = DbUtil.executeQuery(ctx, sql);
                    // Any active holiday item covering the date exempts the entry, whatever its
                    // work-multiple code. If the lookup fails, the entry is checked as a working
                    // day.
                    if (iRowSet.next()){ //是节假日
                        continue;
                    }
                } catch (BOSException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                //加班日期不是节假日（left join查询不出来），而且加班开始结束时间落到其中，则表示在规定休息时间加班，不可申请
                Map<String, Date> map = new HashMap<>();
                map.put("startTime", entryInfo.getStartTime());
                map.put("endTime", entryInfo.getEndTime());
                //获取员工id集合
                multiMap.add(entryInfo.getPerson().getString("id"), map);
                // A placeholder and a parameter are added per entry, not per employee, so an
                // employee may appear more than once in the IN list, which does not change its
                // result.
                personIdBuffer.append("?,");
                personIdParams.add(entryInfo.getPerson().getString("id"));
            }
        }
        Map<String, String> personIdByNameMap = BaseUtil.getPersonIdByName(ctx, multiMap.keySet());
        if (personIdBuffer.length() > 0) {
            // Reads the rest-break bounds of every shift item on each employee's attendance file
            // in state 1. A shift with several items yields several rows, and each row's break is
            // tested against all of that employee's entries.
            String sql = "SELECT a.FPROPOSERID,c.FRESTPRETIME,c.FRESTNEXTTIME FROM T_HR_ATS_AttendanceFile a left join T_HR_ATS_Shift b on a.FATSSHIFTID = b.fid " +
                    "left join T_HR_ATS_ShiftItem c on c.FGROUPID = b.fid where FPROPOSERID in ("+personIdBuffer.deleteCharAt(personIdBuffer.length() - 1)+") " +
                    "and  a.FATTENDFILESTATE = '"+ "1" + "'";
            IRowSet rowSet;
            try {
                rowSet = DbUtil.executeQuery(ctx, sql, personIdParams.toArray());
                while (rowSet.next()){
                    String personId = rowSet.getString("FPROPOSERID");
                    // A missing bound falls back to 12:00 or 13:30, and stored values must be text
                    // that LocalTime.parse accepts, such as 12:00.
                    String startRest = rowSet.getObject("FRESTPRETIME") == null ? "12:00" : rowSet.getString("FRESTPRETIME");   //默认12：00
                    String endRest = rowSet.getObject("FRESTNEXTTIME") == null ? "13:30" : rowSet.getString("FRESTNEXTTIME"); //默认13:30
                    List<Map<String, Date>> list = multiMap.get(personId);
                    for (Map<String, Date> dateMap:list) {
                        Date startTime = dateMap.get("startTime");
                        Date endTime = dateMap.get("endTime");
                        Instant starInstant = startTime.toInstant();
                        Instant endInstant = endTime.toInstant();
                        // Only the time of day in the server's default zone is compared, and the
                        // date part of start and end is dropped.
                        LocalTime start = starInstant.atZone(ZoneId.systemDefault()).toLocalTime();
                        LocalTime end = endInstant.atZone(ZoneId.systemDefault()).toLocalTime();
                        LocalTime breakStart = LocalTime.parse(startRest);
                        LocalTime breakEnd = LocalTime.parse(endRest);
                        //休息时间
                        if (start.compareTo(breakEnd)<0&&end.compareTo(breakStart)>0) { //开始、结束时间包含休息时间（枚举）
                            if ((start.compareTo(breakStart)>= 0 && start.compareTo(breakEnd)<= 0) ||
                                    (end.compareTo(breakStart)>= 0 && end.compareTo(breakEnd)<= 0) ||
                                    (start.compareTo(breakStart)< 0 && end.compareTo(breakEnd)> 0)) {
                                // The first overlapping entry found stops the whole check, and the
                                // message names the employee through the map built before the
                                // query.
                                throw new ShrWebBizException("Employee ("+personIdByNameMap.get(personId)+") cannot work overtime during rest time on weekdays");
                            }
                        }
                    }
                }
            } catch (BOSException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
