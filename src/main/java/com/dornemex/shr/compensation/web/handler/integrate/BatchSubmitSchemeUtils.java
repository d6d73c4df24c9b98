/*
 * Static checks run on a batch submission bill before it is submitted, each throwing
 * ShrWebBizException to block it. They require entry effect dates in the apply month, each person
 * employed on an adjusted date, and no earlier active bill for the same scheme, person and month.
 * They also allow one bill per proposer per month, require one entry row per person, and reject
 * submission after the configured last day. The methods share no state and do not depend on each
 * other's order. Checks that query the database print any BOSException or SQLException instead of
 * rethrowing it.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillEntryCollection;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillEntryInfo;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillInfo;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class BatchSubmitSchemeUtils {
    private static Logger logger = Logger.getLogger("com.dornemex.shr.compensation.web.handler.integrate.BatchSubmitSchemeUtils");

    /**
     * 校验发生时间保持在提报月份
     * @param info
     */
    public static void checkSubmitDate(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Calendar calendar = Calendar.getInstance();
        Date applyDate = info.getApplyDate();
        calendar.setTime(applyDate);
        int thisYear = calendar.get(Calendar.YEAR);
        // Both months are zero-based Calendar values, and each is compared together with its year.
        // So the same month in different years fails the check.
        int thisMonth = calendar.get(Calendar.MONTH);
        BatchSubmitShemeBillEntryCollection entryColl = info.getEntry();
        for (int i = 0; i < entryColl.size(); i++) {
            BatchSubmitShemeBillEntryInfo entryInfo = entryColl.get(i);
            Date effectDate = entryInfo.getEffectDate();
            // The one calendar is reused: the apply year and month were already copied out, so
            // overwriting its time here is harmless.
            calendar.setTime(effectDate);
            int effectYear = calendar.get(Calendar.YEAR);
            int effectMonth = calendar.get(Calendar.MONTH);
            if (thisYear != effectYear || thisMonth != effectMonth) {
                throw new ShrWebBizException("The occurrence date of the entry should be consistent with the reporting date");
            }
        }
    }

    /**
     * 校验发生时间调整
     * @param info
     */
    public static void checkSubmitAdjust (BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        // Parameter 1005 holds a month offset in FName_l2. With no active row the offset stays 0,
        // and the apply month itself is used.
        String sql = "select top 1 * from T_HR_SHRRsvItem0 where fnumber = '1005' and FState = '1'";
        logger.error("获取调整月份SQL：" + sql);
        try {
            int adjustMonth = 0;
            IRowSet rs = DbUtil.executeQuery(ctx, sql);
            while (rs.next()) {
                adjustMonth = rs.getInt("FName_l2");
            }
            Date applyDate = info.getApplyDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(applyDate);
            calendar.add(Calendar.MONTH,adjustMonth);
            // The adjusted date is always the first day of the shifted month. An offset of 1 on
            // any day of month M gives day 1 of M+1, and Calendar.add rolls the year over when
            // needed.
            calendar.set(Calendar.DATE,1);
            String adjustDate = DateTimeUtils.dateFormat(calendar.getTime(),"yyyy-MM-dd");

            BatchSubmitShemeBillEntryCollection entryColl = info.getEntry();
            List<String> personIdList = new ArrayList<>();
            List<String> cmpEmpOrgIdList = new ArrayList<>();
            for (int i = 0 ; i < entryColl.size(); i++) {
                BatchSubmitShemeBillEntryInfo entryInfo = entryColl.get(i);
                // Every entry must carry both a person and a pay employment relation. The two
                // lists are filled in the same order.
                personIdList.add(entryInfo.getPerson().getId().toString());
                cmpEmpOrgIdList.add(entryInfo.getCmpEmpORelation().getId().toString());
            }
            StringBuffer strBuffer = new StringBuffer();
            // Builds 'a', 'b', 'c' for the IN clause, adding a separator after every id except the
            // last.
            for (int i = 0; i < cmpEmpOrgIdList.size() ; i++) {
                strBuffer.append("'" + cmpEmpOrgIdList.get(i) + "'");
                if ( i != cmpEmpOrgIdList.size() - 1) {
                    strBuffer.append(", ");
                }
            }
            // Returns the persons whose linked employment relation is in effect on the adjusted
            // date, meaning its start is on or before that date and its end on or after it.
            String empOrgSql = "/*dialect*/" +
                    "SELECT c.fnumber,c.fid " +
                    "FROM T_HR_SCmpEmpORelation a left join T_HR_EmpOrgRelation b on a.femporgrelationid = b.fid left join T_BD_Person c on a.FPERSONID = c.fid " +
                    "where b.feffdt <= '" + adjustDate + "' and b.fleffdt >= '" + adjustDate + "' and a.fid in (" +strBuffer.toString() + ")";
            logger.error("获取员工发薪任职日期SQL：" + empOrgSql);
            IRowSet empRowSet = DbUtil.executeQuery(ctx,empOrgSql);
            List<String> empPerIdList = new ArrayList<>();
            while (empRowSet.next()) {
                empPerIdList.add(empRowSet.getString("fid"));
            }
            StringBuffer personIdBuffer = new StringBuffer();
            for (String personId : personIdList) {
                // Any entry person missing from that result is outside the range and is collected
                // for the error.
                if (!empPerIdList.contains(personId)) {
                    personIdBuffer.append("'" + personId +"',");
                }
            }
            // A non-empty buffer means at least one person failed. Their person numbers, not ids,
            // are listed in the message.
            if (personIdBuffer.length() > 0 ) {
                personIdBuffer = personIdBuffer.deleteCharAt(personIdBuffer.length() - 1);
                String personSql = "select fnumber from T_BD_Person where fid in (" + personIdBuffer + ")";
                IRowSet personRowSet = DbUtil.executeQuery(ctx, personSql);
                StringBuffer numberBuffer = new StringBuffer();
                while (personRowSet.next()) {
                    numberBuffer.append("'" + personRowSet.getString("fnumber") +"',");
                }
                numberBuffer = numberBuffer.deleteCharAt(numberBuffer.length() - 1);
                throw new ShrWebBizException("The following employees: (" + numberBuffer.toString() + ") The adjusted occurrence date is not within the range of salary and employment dates");
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 校验员工是否重复提报
     * @param info
     */
    public static void checkSubmitRepeat(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        BatchSubmitShemeBillEntryCollection entryColl = info.getEntry();
        String submitSchemeId = info.getSubmitScheme().getId().toString();
        StringBuffer personBuffer = new StringBuffer();
        for (int i = 0 ; i < entryColl.size(); i++) {
            BatchSubmitShemeBillEntryInfo entryInfo = entryColl.get(i);
            personBuffer.append("'" + entryInfo.getPerson().getId().toString() + "',");
        }
        // The trailing comma is removed unconditionally, so the bill needs at least one entry.
        personBuffer = personBuffer.deleteCharAt(personBuffer.length() - 1);
        Date applyDate = info.getApplyDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(applyDate);
        int applyYear = calendar.get(Calendar.YEAR);
        // Adding 1 turns the zero-based Calendar month into the 1 to 12 value that SQL month()
        // returns.
        int applyMonth = calendar.get(Calendar.MONTH) + 1;
        String sql = "SELECT c.fnumber " +
                "FROM T_HR_SBatchSubmitShemeBill a left join T_HR_SchemeBillEntry b on  a.fid = b.fbillid left join T_BD_Person c on b.FPERSONID = c.fid " +
                "where a.FSUBMITSCHEMEID = '" + submitSchemeId + "' and year(b.FEFFECTDATE) = " + applyYear + " and month(b.FEFFECTDATE) = " + applyMonth + " and a.FBILLSTATE in ('1','2','3') and a.FDATASOURCE = '2' and b.FPERSONID in (" + personBuffer.toString() + ") ";
        logger.error("获取员工提报SQL：" + sql);
        try {
            IRowSet rowSet = DbUtil.executeQuery(ctx, sql);
            StringBuffer numberBuffer = new StringBuffer();
            while (rowSet.next()) {
                numberBuffer.append("'" + rowSet.getString("fnumber") + "',");
            }
            // Each matching entry adds its person number. Any match blocks the bill and names
            // those employees.
            if (numberBuffer.length() > 0) {
                numberBuffer = numberBuffer.deleteCharAt(numberBuffer.length() - 1);
                throw new ShrWebBizException("The following employees ("+numberBuffer+") have submitted data for this plan with an occurrence date of that month");
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 校验提报次数
     * @param info
     * @throws ShrWebBizException
     */
    public static void checkSubmitCount(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        // The current user must be linked to a person. Only that person's own bills pass the
        // proposer check below.
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        String proposerId = info.getProposer().getId().toString();
        String submitSchemeId = info.getSubmitScheme().getId().toString();
        if (!StringUtils.equals(personId,proposerId)) {
            throw new ShrWebBizException("Only self created documents can be submitted");
        }
        Date applyDate = info.getApplyDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(applyDate);
        // The range runs from day 1 of the apply month up to, but not including, day 1 of the next
        // month. An apply date on day 17 of month M covers all of M.
        calendar.set(Calendar.DATE,1);
        String startDate = DateTimeUtils.dateFormat(calendar.getTime(),"yyyy-MM-dd");
        calendar.add(Calendar.MONTH,1);
        String endDate = DateTimeUtils.dateFormat(calendar.getTime(),"yyyy-MM-dd");
        int count = 0;
        String sql = "select count(1) count " +
                "from T_HR_SBatchSubmitShemeBill " +
                "where FPROPOSERID  = '" + personId + "' and fbillstate in ('1','2','3') " +
                "and fdatasource = '2' and fapplydate >= '" + startDate + "' and fapplydate < '" + endDate + "' and FSUBMITSCHEMEID = '" + submitSchemeId +"'";
        logger.error("查询员工当月提交次数SQL：" + sql);
        try {
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql);
            while (iRowSet.next()) {
                count = iRowSet.getInt("count");
            }
            logger.error("员工该方案当月提交次数：" + count);
            // One or more matching bills by this proposer in that range blocks another submission
            // for the scheme.
            if ( count > 0) {
                throw new ShrWebBizException("Your proposal has been submitted in the month of submission and cannot be resubmitted");
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验分录中每个人员只有一行
     * @param info
     */
    public static void checkPersonRepeat(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        BatchSubmitShemeBillEntryCollection entryColl = info.getEntry();
        Set<String> personIdSet = new HashSet<>();
        for (int i = 0; i < entryColl.size(); i++) {
            BatchSubmitShemeBillEntryInfo entryInfo = entryColl.get(i);
            PersonInfo person = entryInfo.getPerson();
            // Entries without a person are not added to the set.
            if (person != null) {
                personIdSet.add(person.getId().toString());
            }
        }
        // Duplicate persons, or entries without a person, make the set smaller than the entry
        // count. For example, 3 entries for 2 distinct persons give 2 against 3 and fail.
        if (personIdSet.size() != entryColl.size() ) {
            throw new ShrWebBizException("Entries can only have one row of data per person");
        }
    }

    /**
     * 校验当天是否已超过参数配置的最后提报日
     * @param info
     */
    public static void checkExists(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        int day = 0;
        Calendar calendar = Calendar.getInstance();
        // The day comes from the current system date, not from the bill's apply date.
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            String paramSql = "SELECT FNUMBER,fname_l2 name FROM T_HR_SHRRSVITEM0 where fstate = '1' and FNUMBER = '1002'";
            IRowSet paramRow = DbUtil.executeQuery(ctx, paramSql);
            while (paramRow.next()) {
                // Parameter 1002 holds the last allowed day of the month. A null value, or no
                // active row, leaves 0, which turns the check off.
                day = paramRow.getObject("name") == null ? 0 : paramRow.getInt("name");
            }
            if (day != 0) {
                // With a configured day of 25, submitting on day 26 fails, while day 25 itself
                // still passes.
                if (thisDay > day) {
                    throw new ShrWebBizException(" documents have passed the last submission date !");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (BOSException e) {
            e.printStackTrace();
        }
    }
}
