/*
 * Serves the edit page of a batch submit bill under the user's own submissions. It builds grid
 * columns, checks a bill before it is submitted, and answers a set of page actions that query the
 * database and write JSON. beforeSubmit calls the parent check, reloads the stored bill when it
 * has an id, and runs checks in a fixed order: holiday position, time overlap, and then, only when
 * the scheme's take-check flag is '1', the monthly per-position count and the monthly hour cap. A
 * failed check throws ShrWebBizException and stops the submit. BOSException and SQLException
 * inside a check are printed and the check passes. Most actions use the logged-in user's person id
 * rather than a request parameter.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.google.common.collect.Maps;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillEntryCollection;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillEntryInfo;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillFactory;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillInfo;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeFactory;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeInfo;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModels;
import com.dornemex.shr.compensation.web.handler.integrate.BatchSubmitShemeBillMySubmissionEditHandler;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

/**
 * 薪酬福利业务类单据-我的提报-编辑
 *
 */
public class BatchSubmitShemeBillMySubmissionEditHandlerEx extends BatchSubmitShemeBillMySubmissionEditHandler {
    /**
     * Each trace in this handler is written at error level, including the SQL text and the counts
     * and totals it works out.
     */
    private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.handler.BatchSubmitShemeBillMySubmissionEditHandlerEx");

    /**
     * Returns column names, column models and the scheme description for the entry grid of the
     * scheme named by submitSchemeId. It writes the JSON itself and returns null, so no view is
     * rendered. When submitSchemeId is empty, the modelMap goes out unchanged and no columns are
     * built.
     */
    public String getEditGridColModelAction(HttpServletRequest request,
                                            HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        String submitSchemeId = request.getParameter("submitSchemeId");
        if (StringUtils.isEmpty(submitSchemeId)) {
            JSONUtils.writeJson(response, modelMap);
            return null;
        }

        // The dynamic-column flag comes from the inherited isDynamicColmunRequired and is passed
        // on through the params map with the other request values.
        boolean dynamicColmunRequired = isDynamicColmunRequired(request);

        Map<String, Object> params = Maps.newHashMap();
        // datasource must be a numeric request parameter, because Integer.valueOf throws
        // NumberFormatException on a missing or non-numeric value before any columns are built.
        params.put("datasource", Integer.valueOf(request.getParameter("datasource")));
        params.put("costTypeId", request.getParameter("costTypeId"));
        params.put("dynamicColmunRequired", dynamicColmunRequired);
        params.put("hrOrgUnitId", request.getParameter("hrOrgUnitId"));
        Context ctx = SHRContext.getInstance().getContext();
        // The column models depend on the scheme id and on the four keys in params: datasource,
        // costTypeId, dynamicColmunRequired and hrOrgUnitId.
        CmpColumnModels cmpColumnModels = new BaseSubmitBillEntryGenerator().getEntryColumnModels(ctx, submitSchemeId,
                params);

        modelMap.put("colNames", cmpColumnModels.getColNames());
        modelMap.put("colModel", cmpColumnModels.getColModel());
        // An explicit null tells the grid to apply no default sort column.
        modelMap.put("defaultSortname", null);
        // 方案描述
        CalSubmitSchemeInfo schemeInfo = null;
        // Business failures are rethrown as ShrWebBizException and framework failures as
        // SHRWebException, keeping the original exception as the cause.
        try {
            schemeInfo = CalSubmitSchemeFactory.getLocalInstance(ctx).getCalSubmitSchemeInfo(
                    new ObjectUuidPK(submitSchemeId));
        } catch (EASBizException e) {
            throw new ShrWebBizException(e.getMessage(), e);
        } catch (BOSException e) {
            throw new SHRWebException(e.getMessage(), e);
        }

        // This is read after the try block, so it only runs once the scheme has loaded.
        modelMap.put("description", schemeInfo.getDescription());

        JSONUtils.writeJson(response, modelMap);
        return null;
    }

    /**
     * Runs the parent check first and then the custom checks, because a thrown check exception
     * must stop the submit before the totals are written back to the model.
     */
    @Override
    protected void beforeSubmit(HttpServletRequest request,
            HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
        super.beforeSubmit(request, response, model);
        Context ctx = SHRContext.getInstance().getContext();
        BatchSubmitShemeBillInfo info = (BatchSubmitShemeBillInfo) model;
        // A bill that has an id is reloaded from storage, so the checks see its persisted entries
        // and submit scheme. If the reload fails, the error is printed and the checks run against
        // the model as posted.
        if (StringUtils.isNotBlank(info.getString("id"))) {
            try {
                info = BatchSubmitShemeBillFactory.getLocalInstance(ctx).getBatchSubmitShemeBillInfo(new ObjectUuidPK(info.getString("id")));
            } catch (EASBizException e) {
                e.printStackTrace();
            } catch (BOSException e) {
                e.printStackTrace();
            }
        }
        // 是否需要计划薪酬经理审核、同一部门审核
        String sql = "select cfistakecheck,CFIsCurrentDepart from T_HR_SCalSubmitScheme where fid = ?";
        boolean isPlanCheck = false;
        try {
            // The scheme id comes from the bill's submit scheme, so the bill must have a submit
            // scheme set.
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, new Object[] { info.getSubmitScheme().getId().toString() });
            while (iRowSet.next()) {
                // If any returned row has '1', the extra count and hour checks are switched on.
                if (StringUtils.equals("1", iRowSet.getString("cfistakecheck"))) {
                    isPlanCheck = true;
                }
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //1.校验职位对应日期是否在法定节假日
        checkPosition(info);
        //2、校验时间段重叠
        checkDateOverlap(info);


        // The count check comes before the hour check, so a position already submitted this month
        // is reported before any hour-limit message.
        if (isPlanCheck) {
            //3、校验提报次数
            checkPositionCount(info);
            //4.校验工时
            checkHours(info);
        }

        // Totals are written to the original model rather than to the reloaded info, so the header
        // fields saved with the submit reflect the entries the page posted.
        computeSumHourAndAmount((BatchSubmitShemeBillInfo) model);
    }

    /**
     * 计算总工时和总金额
     * @param info
     */
    public void computeSumHourAndAmount(BatchSubmitShemeBillInfo info) {
        BatchSubmitShemeBillEntryCollection entryColl = info.getEntry();
        BigDecimal sumHours = BigDecimal.ZERO;
        BigDecimal sumAmount = BigDecimal.ZERO;
        for (int i = 0; i < entryColl.size(); i++) {
            BatchSubmitShemeBillEntryInfo entryInfo = entryColl.get(i);
            BigDecimal hour = entryInfo.getBigDecimal("totalWorkHours") == null ? BigDecimal.ZERO : entryInfo.getBigDecimal("totalWorkHours");
            BigDecimal amount = entryInfo.getBigDecimal("totalAmount") == null ? BigDecimal.ZERO : entryInfo.getBigDecimal("totalAmount");
            sumHours = sumHours.add(hour);
            sumAmount = sumAmount.add(amount);
        }
        info.put("totalWorkHours", sumHours);
        info.put("totalAmount", sumAmount);
    }

    /**
     * 校验职位对应日期是否在法定节假日
     * @throws ShrWebBizException
     */
    public void checkPosition(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        String billId = info.getId().toString();
        //校验：提报职位为参数1007配置的职位时，不允许在法定节假日【发生】的单据提交
        String sql = "select b.FNAME_L1 from T_HR_SchemeBillEntry a " +
                "left join T_ORG_Position b on a.FPOSITIONID = b.FID " +
                "where a.FBILLID = ? " +
                "and b.FNAME_L1 = (SELECT fname_l2 FROM T_HR_SHRRSVITEM0 where fstate = '1' and FNUMBER = '1007') " +
                "and EXISTS (SELECT d.CFWORKMULTIPLE FROM T_HR_ATS_LegalHoliday c " +
                "left join T_HR_ATS_LegalHolidayItem d on c.fid = d.FGROUPID where c.FSTATE = '1' and d.CFWORKMULTIPLE = '3' and d.FSTARTDATE <= a.feffectdate and d.FENDDATE >= a.feffectdate)";
        // Only the SQL text is logged here, not the bill id bound to it.
        logger.error("查询职位对应日期是否在法定节假日SQL：" + sql);
        try {
            boolean flag = false;
            String positionName = "";
            IRowSet rowSet = DbUtil.executeQuery(ctx, sql, new Object[] { billId });
            // If several entries match, the message names the position from the last row read.
            while (rowSet.next()) {
                flag = true;
                positionName = rowSet.getString("FNAME_L1");
            }
            if (flag) {
                // This exception is not caught by the SQLException or BOSException handlers below,
                // so it leaves the method and ends beforeSubmit.
                throw new ShrWebBizException("This position (" + positionName + ") does not allow submission of documents that occur on statutory holidays");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (BOSException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验时间段重叠
     * 当前员工同月已提交的单据与本单存在时间段的重叠，不允许提交
     */
    public void checkDateOverlap(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        BatchSubmitShemeBillEntryCollection entryColl = info.getEntry();
        String billId = info.getId().toString();
        logger.error("单据ID：" + billId);
        //获取第一个生效日期
        Date effectDate = entryColl.get(0).getEffectDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(effectDate);
        //设置此月第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The first day of the month is the inclusive lower bound. For an effect date on the 17th,
        // the window runs from the 1st of that month up to, but not including, the 1st of the next
        // month.
        Date startDate = calendar.getTime();
        //获取下月第一天
        calendar.add(Calendar.MONTH, 1);
        Date endDate = calendar.getTime();
        String startDateStr = DateTimeUtils.dateFormat(startDate, "yyyy-MM-dd");
        String endDateStr = DateTimeUtils.dateFormat(endDate, "yyyy-MM-dd");
        boolean flag = false;
        String sql = "SELECT a.*,b.billNumber FROM T_HR_SchemeBillEntry a " +
                ", (SELECT a.fnumber billNumber,b.* FROM T_HR_SBatchSubmitShemeBill a left join T_HR_SchemeBillEntry b " +
                "on a.fid = b.fbillid where a.FBILLSTATE in ('1','2','3') and b.FPERSONID = ? " +
                "and b.FEFFECTDATE >= ? and b.FEFFECTDATE < ? and a.FDATASOURCE = '1') b " +
                "where a.FBILLID = ? and a.cfstarttime < b.CFENDTIME " +
                "and a.cfendtime > b.CFSTARTTIME";
        logger.error("查询是否有时间段重叠数据SQL：" + sql);
        try {
            // The bound values follow the placeholder order in the SQL: person, window start,
            // window end, then this bill's id.
            IRowSet rowSet = DbUtil.executeQuery(ctx, sql, new Object[] { personId, startDateStr, endDateStr, billId });
            String billNumber = "";
            while (rowSet.next()) {
                billNumber = rowSet.getString("billNumber");
                flag = true;
            }
            if (flag) {
                // The message names the bill number from the last overlapping row read.
                throw new ShrWebBizException("The start and end times overlap with another document (" + billNumber + ")");
            }
        } catch (BOSException e1) {
            e1.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验工时：上月、本月累计提报工时（已提交单据工时+本次提报工时）
     * 不能超过系统参数的加班工时上限与个人调整工时之和
     * @param info
     * @throws ShrWebBizException
     */
    public void checkHours(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        BatchSubmitShemeBillEntryCollection entryColl = info.getEntry();
        //上月总工时
        BigDecimal lastHours = BigDecimal.ZERO;
        //本月总工时
        BigDecimal currentHour = BigDecimal.ZERO;
        //获取当前年、月
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        //获取上月总工时和本月总工时
        for (int i = 0; i < entryColl.size(); i++) {
            BatchSubmitShemeBillEntryInfo entryInfo = entryColl.get(i);
            Date effectDate = entryInfo.getEffectDate();
            // The same Calendar is reused for each entry, which is why later steps create a fresh
            // instance before building date windows.
            calendar.setTime(effectDate);
            //判断年月是否跟当前年月一致
            if (currentYear == calendar.get(Calendar.YEAR) && currentMonth == calendar.get(Calendar.MONTH)) {
                //存在本月生效日期数据,归为本月总工时
                currentHour = currentHour.add(entryInfo.getBigDecimal("totalWorkHours") == null ? BigDecimal.ZERO : entryInfo.getBigDecimal("totalWorkHours"));
            } else {
                //存在上月生效日期数据，归为上月总工时
                lastHours = lastHours.add(entryInfo.getBigDecimal("totalWorkHours") == null ? BigDecimal.ZERO : entryInfo.getBigDecimal("totalWorkHours"));
            }
        }

        try {
            BigDecimal maxHour = BigDecimal.ZERO;
            //先获取加班工时上限
            String paramSql = "SELECT FNUMBER,fname_l2 name FROM T_HR_SHRRSVITEM0 where fstate = '1' and FNUMBER = '1003'";
            IRowSet paramRow = DbUtil.executeQuery(ctx, paramSql);
            //最大工时为加班工时上限和调整工时之和
            while (paramRow.next()) {
                //加班工时
                if (paramRow.getString("FNUMBER").equals("1003")) {
                    // The cap is read from the item's fname_l2 column as a number. With no active
                    // 1003 row the cap stays zero, so any positive total fails.
                    maxHour = paramRow.getObject("name") == null ? BigDecimal.ZERO : paramRow.getBigDecimal("name");
                }
            }

            // The previous-month check runs only when at least one entry fell outside the current
            // month with non-zero hours.
            if(lastHours.compareTo(BigDecimal.ZERO) != 0) {
                //上月工时校验
                calendar = Calendar.getInstance();
                //将日期设置为本月1号
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // The first of the current month is the exclusive upper bound, and one month
                // earlier is the inclusive lower bound.
                Date endDate = calendar.getTime();
                //往前推移一个月
                calendar.add(Calendar.MONTH, -1);
                //上月1号
                Date startDate = calendar.getTime();
                //工时
                BigDecimal totalHour = BigDecimal.ZERO;
                // Sums stored hours over all of the person's entries in the window. This sum
                // applies no datasource filter, unlike the count and overlap queries.
                String hourSql = "SELECT sum(b.cftotalworkhours) as totalHour FROM T_HR_SBatchSubmitShemeBill a " +
                        "left join T_HR_SchemeBillEntry b on a.fid=b.fbillid where  b.fpersonid='" + personId + "' " +
                        "and b.feffectdate>='" + sdf.format(startDate) + "' and b.feffectdate<'" + sdf.format(endDate) + "' " +
                        "and a.FBILLSTATE in ('1','2','3')";
                IRowSet iRowSet = DbUtil.executeQuery(ctx, hourSql);
                while (iRowSet.next()) {
                    // SUM over no rows yields null, which is turned into zero here.
                    totalHour = iRowSet.getObject("totalHour") == null ? BigDecimal.ZERO : iRowSet.getBigDecimal("totalHour");
                }

                totalHour = totalHour.add(lastHours);
                // 校验工时
                //获取调整工时
                BigDecimal adjustHour = BigDecimal.ZERO;
                // The dialect marker sends native SQL using DATE_TRUNC and LIMIT. It picks the
                // most recently updated adjusting row whose effective month starts on or before
                // the window start and whose end date is on or after the window start.
                String adjustSql = "/*dialect*/SELECT cfadjustinghours FROM CT_MP_Ptworkinghours where fpersonid='" + personId + "' " +
                        "and DATE_TRUNC('month', cfeffectivedate)<='" + sdf.format(startDate) + "' and cfenddate>='" + sdf.format(startDate) + "' order by FLastUpdateTime desc limit 1";
                logger.error("获取调整工时SQL：" + adjustSql);
                IRowSet adjustRow = DbUtil.executeQuery(ctx, adjustSql);
                while (adjustRow.next()) {
                    adjustHour = adjustRow.getObject("cfadjustinghours") == null ? BigDecimal.ZERO : adjustRow.getBigDecimal("cfadjustinghours");
                }
                // Worked numbers: a cap of 36, adjusting hours of 4, 30 stored hours and 12 new
                // hours give 42 > 40, so the submit is rejected. A total of exactly 40 passes.
                if(totalHour.compareTo(maxHour.add(adjustHour)) > 0) {
                    throw new ShrWebBizException("The total reported working hours for the previous month cannot exceed the maximum number of working hours");
                }
            }


            // The current-month check mirrors the previous-month one, with the window running from
            // the 1st of this month to the 1st of the next.
            if(currentHour.compareTo(BigDecimal.ZERO) != 0) {
                //本月工时校验
                calendar = Calendar.getInstance();
                //将日期设置为1号
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                Date startDate = calendar.getTime();
                //往后推移一个月
                calendar.add(Calendar.MONTH, 1);
                //下月1号
                Date endDate = calendar.getTime();
                //工时
                BigDecimal totalHour = BigDecimal.ZERO;
                String hourSql = "SELECT sum(b.cftotalworkhours) as totalHour FROM T_HR_SBatchSubmitShemeBill a " +
                        "left join T_HR_SchemeBillEntry b on a.fid=b.fbillid where  b.fpersonid='" + personId + "' " +
                        "and b.feffectdate>='" + sdf.format(startDate) + "' and b.feffectdate<'" + sdf.format(endDate) + "' " +
                        "and a.FBILLSTATE in ('1','2','3')";
                IRowSet iRowSet = DbUtil.executeQuery(ctx, hourSql);
                while (iRowSet.next()) {
                    totalHour = iRowSet.getObject("totalHour") == null ? BigDecimal.ZERO : iRowSet.getBigDecimal("totalHour");
                }

                totalHour = totalHour.add(currentHour);
                // 校验工时
                //获取调整工时
                BigDecimal adjustHour = BigDecimal.ZERO;
                // The adjusting-hours lookup uses this month's first day as its reference date.
                String adjustSql = "/*dialect*/SELECT cfadjustinghours FROM CT_MP_Ptworkinghours where fpersonid='" + personId + "' " +
                        "and DATE_TRUNC('month', cfeffectivedate)<='" + sdf.format(startDate) + "' and cfenddate>='" + sdf.format(startDate) + "' order by FLastUpdateTime desc limit 1";
                logger.error("获取调整工时SQL：" + adjustSql);
                IRowSet adjustRow = DbUtil.executeQuery(ctx, adjustSql);
                while (adjustRow.next()) {
                    adjustHour = adjustRow.getObject("cfadjustinghours") == null ? BigDecimal.ZERO : adjustRow.getBigDecimal("cfadjustinghours");
                }
                if(totalHour.compareTo(maxHour.add(adjustHour)) > 0) {
                    throw new ShrWebBizException("The total reported working hours for the current month cannot exceed the maximum number of working hours");
                }
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验员工该职位当月提交次数
     * 每个月单个员工单个职位（同一直接上级）最多只能提报一次
     */
    public void checkPositionCount(BatchSubmitShemeBillInfo info) throws ShrWebBizException {
        Context ctx = SHRContext.getInstance().getContext();
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        BatchSubmitShemeBillEntryCollection entryColl = info.getEntry();
        //是否存在上月生效数据
        boolean isLastMonth = false;
        //是否存在本月生效数据
        boolean isCurrentMonth = false;
        String positionId = "";
        String superiorId = "";
        //获取当前年、月
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        //判断分录生效日期属于上月还是本月
        for (int i = 0; i < entryColl.size(); i++) {
            BatchSubmitShemeBillEntryInfo entryInfo = entryColl.get(i);
            Date effectDate = entryInfo.getEffectDate();
            calendar.setTime(effectDate);
            //判断年月是否跟当前年月一致
            if (currentYear == calendar.get(Calendar.YEAR) && currentMonth == calendar.get(Calendar.MONTH)) {
                isCurrentMonth = true;
            } else {
                isLastMonth = true;
            }
            // The position and superior are overwritten on each pass, so the value from the last
            // entry is used for every month checked.
            positionId = entryInfo.getPosition().getId().toString();
            superiorId = entryInfo.getString("superiorId");
        }
        logger.error("职位ID：" + positionId + ", 直接上级ID：" + superiorId);
        try {
            //上个月生效，查询上个月是否已提报过
            if (isLastMonth) {
                //查询员工上月提交次数
                calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // The first of the current month becomes the exclusive end, and the calendar is
                // then moved back one month to get the inclusive start.
                String endDate = DateTimeUtils.dateFormat(calendar.getTime(), "yyyy-MM-dd");
                calendar.add(Calendar.MONTH, -1);
                String startDate = DateTimeUtils.dateFormat(calendar.getTime(), "yyyy-MM-dd");
                int count = 0;
                // count(1) over the joined rows counts matching entries, so any stored entry at
                // all gives a positive count.
                String sql = "select count(1) count from T_HR_SBatchSubmitShemeBill a " +
                        "left join T_HR_SchemeBillEntry b on a.fid=b.fbillid where b.FPERSONID  = ? and b.FPOSITIONID = ? and b.CFSuperiorID = ? " +
                        "and a.fbillstate in ('1','2','3') and a.fdatasource = '1' and b.FEFFECTDATE >= ? and b.FEFFECTDATE < ?";
                logger.error("查询员工该职位当月提交次数SQL：" + sql);
                IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, new Object[] { personId, positionId, superiorId, startDate, endDate });
                while (iRowSet.next()) {
                    count = iRowSet.getInt("count");
                }
                logger.error("员工该职位当月提交次数：" + count);
                // One prior match is enough to block the bill, since the rule allows one
                // submission per position and superior per month.
                if (count > 0) {
                    throw new ShrWebBizException("The employee submits the position once within a month");
                }
            }



            //本月生效，查询本月是否已提报过
            if (isCurrentMonth) {
                //查询员工当月提交次数
                calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // For the current month, the start is taken before the calendar is moved forward,
                // which is the reverse of the previous-month branch.
                String startDate = DateTimeUtils.dateFormat(calendar.getTime(), "yyyy-MM-dd");
                calendar.add(Calendar.MONTH, 1);
                String endDate = DateTimeUtils.dateFormat(calendar.getTime(), "yyyy-MM-dd");

                int count = 0;
                String sql = "select count(1) count from T_HR_SBatchSubmitShemeBill a " +
                        "left join T_HR_SchemeBillEntry b on a.fid=b.fbillid where b.FPERSONID  = ? and b.FPOSITIONID = ? and b.CFSuperiorID = ? " +
                        "and a.fbillstate in ('1','2','3') and a.fdatasource = '1' and b.FEFFECTDATE >= ? and b.FEFFECTDATE < ?";
                logger.error("查询员工该职位当月提交次数SQL：" + sql);
                IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, new Object[] { personId, positionId, superiorId, startDate, endDate });
                while (iRowSet.next()) {
                    count = iRowSet.getInt("count");
                }
                logger.error("员工该职位当月提交次数：" + count);
                if (count > 0) {
                    throw new ShrWebBizException("The employee submits the position once within a month");
                }
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 日期校验
     */
    public void checkSumbitDateAction(HttpServletRequest request,
                                      HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        Context ctx = SHRContext.getInstance().getContext();
        int day = 0;
        Calendar calendar = Calendar.getInstance();
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        String resultMessage = "";
        try {
            //先获取加班工时提报日上限
            String paramSql = "SELECT FNUMBER,fname_l2 name FROM T_HR_SHRRSVITEM0 where fstate = '1' and FNUMBER = '1004'";
            IRowSet paramRow = DbUtil.executeQuery(ctx, paramSql);
            while (paramRow.next()) {
                //提报日上限
                if (paramRow.getString("FNUMBER").equals("1004")) {
                    // The limit is read from fname_l2 as an int. A null value leaves it at zero,
                    // which switches the check off.
                    day = paramRow.getObject("name") == null ? 0 : paramRow.getInt("name");
                }

            }
            if(day != 0 && thisDay > day) {
                resultMessage = "It is not allowed to submit the previous month's work hours after the " + day + "th of each month";
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        modelMap.put("resultMessage", resultMessage);
        JSONUtils.writeJson(response, modelMap);
    }


    /**
     * 获取人员直接上级和时薪
     */
    public String getPersonCareerDataAction(HttpServletRequest request,
                                            HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        Context ctx = SHRContext.getInstance().getContext();
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        String parentId = "";
        String workHour = "";
        // The inner query finds each person's latest effective date for that assign type; the
        // outer join brings back the row or rows carrying that date.
        String sql = "select re.FPERSONID,rl.cflinemanagernameI linemanagername,rl.cfhourlywage from " +
                "(SELECT FPERSONID,max(FEFFDT) as maxDate FROM T_HR_EmpOrgRelation where fassignType = '1' group by  FPERSONID) as re " +
                " left join T_HR_EmpOrgRelation rl on re.fpersonid = rl.fpersonid " +
                "and re.maxDate = rl.feffdt and rl.fassignType = '1' " +
                "where re.fpersonid=?";
        try {
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, new Object[] { personId });
            while (iRowSet.next()) {
               parentId = iRowSet.getString("linemanagername");
               workHour = iRowSet.getString("cfhourlywage");
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        modelMap.put("parentId", parentId);
        modelMap.put("workHour", workHour);
        JSONUtils.writeJson(response, modelMap);

        return null;
    }


    /**
     * 获取当前员工入职日期
     */
    public String getInductionDateAction(HttpServletRequest request,
                                         HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        // Returns the enter date from the logged-in user's labor relation history row with the
        // latest FEFFDT, as a string. It returns an empty string when there is no row.
        Context ctx = SHRContext.getInstance().getContext();
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        String sql = "select b.fenterdate from (SELECT FPERSONID,max(FEFFDT) as maxDate FROM T_HR_EmpLaborRelationHis group by fpersonid) a " +
                "left join T_HR_EmpLaborRelationHis b on a.fpersonid=b.fpersonid and a.maxdate=b.FEFFDT where a.fpersonid='" + personId + "'";
        String enterDate = "";
        try {
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql);
            while (iRowSet.next()) {
                enterDate = iRowSet.getString("fenterdate");
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        modelMap.put("enterDate", enterDate);
        JSONUtils.writeJson(response, modelMap);
        return null;
    }


    /**
     * 获取用户合同开始结束日期
     */
    public void getContractDateAction(HttpServletRequest request,
                                         HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        String positionId = request.getParameter("positionId");
        Context ctx = SHRContext.getInstance().getContext();
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        String sql = "SELECT cfcommencingdate,cfexpireddate,cftype FROM CT_MP_Pcontractinfo where fpersonid=? and cfpositionid=? order by cfcommencingdate asc";
        logger.error("查询合同信息SQL：" + sql);
        Date beginContractDate = null;
        Date endContractDate = null;
        String contractType = "";
        try {
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, new Object[] { personId, positionId });
            // Rows are copied into maps first, so the merge loop below works on plain values
            // rather than on the open row set.
            List<Map<String, Object>> list = new ArrayList<>();
            while (iRowSet.next()) {
                Date beginDate = iRowSet.getDate("cfcommencingdate");
                Date endDate = iRowSet.getDate("cfexpireddate");
                String type = iRowSet.getString("cftype");
                Map<String, Object> map = new HashMap<>();
                map.put("beginDate", beginDate);
                map.put("endDate", endDate);
                map.put("type", type);
                list.add(map);
            }
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = list.get(i);
                Date beginDate = (Date) map.get("beginDate");
                Date endDate = (Date) map.get("endDate");
                String type = (String) map.get("type");
                if (StringUtils.equals(contractType, type)) {
                    // 起始时间和结束时间连续则作为一个合同处理
                    Calendar beginCalendar = Calendar.getInstance();
                    Calendar endCalendar = Calendar.getInstance();
                    beginCalendar.setTime(beginDate);
                    // Moving the begin date back one day lets a continuation be detected by
                    // comparing it with the previous end date by year, month and day.
                    beginCalendar.add(Calendar.DATE, -1);
                    endCalendar.setTime(endContractDate);
                    boolean isYear = beginCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR);
                    boolean isMonth = beginCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH);
                    boolean isDay = beginCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH);
                    boolean flag = isYear && isMonth && isDay;
                    if (flag) {
                        endContractDate = endDate;
                    } else {
                        // A same-type contract that does not continue the chain restarts it at its
                        // own begin date.
                        beginContractDate = beginDate;
                        endContractDate = endDate;
                    }
                } else {
                    // 类型不一致作不同合同处理
                    beginContractDate = beginDate;
                    endContractDate = endDate;
                    // The contract type is only used to decide whether chains join; it is not
                    // returned to the page.
                    contractType = type;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (BOSException e) {
            e.printStackTrace();
        }
        modelMap.put("beginContractDate", beginContractDate);
        modelMap.put("endContractDate", endContractDate);
        JSONUtils.writeJson(response, modelMap);
    }


    /**
     * 生效日期加班工时校验
     */
    public String checkEscalationDateAction(HttpServletRequest request,
                                         HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        Context ctx = SHRContext.getInstance().getContext();
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        BigDecimal hours = new BigDecimal(request.getParameter("hours"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        //当前日期
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        //将日期设置为本月1号
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The window runs from the 1st of the previous month, inclusive, to the 1st of this month,
        // exclusive.
        Date endDate = calendar.getTime();
        //往前推移一个月
        calendar.add(Calendar.MONTH, -1);
        //上月1号
        Date stratDate = calendar.getTime();
        try {
            //先获取加班工时上限、加班工时提报日上限
            BigDecimal maxHour = BigDecimal.ZERO;
            int day = 0;
            String paramSql = "SELECT FNUMBER,fname_l2 name FROM T_HR_SHRRSVITEM0 where fstate = '1' and (FNUMBER = '1003' or FNUMBER = '1004')";
            IRowSet paramRow = DbUtil.executeQuery(ctx, paramSql);
            while (paramRow.next()) {
                //加班工时上限
                if (paramRow.getString("FNUMBER").equals("1003")) {
                    maxHour = paramRow.getObject("name") == null ? BigDecimal.ZERO : paramRow.getBigDecimal("name");
                }

                if (paramRow.getString("FNUMBER").equals("1004")) {
                    day = paramRow.getObject("name") == null ? 0 : paramRow.getInt("name");
                }
            }

            //当前日期大于系统配置的加班日期时作日期交验
            if (thisDay > day) {
                modelMap.put("resultMessage", "It is not allowed to submit the previous month's work hours after the " + day + "th of each month");
                JSONUtils.writeJson(response, modelMap);
                return null;
            }


            // 校验工时
            //工时
            BigDecimal totalHour = BigDecimal.ZERO;
            String hourSql = "SELECT sum(b.cftotalworkhours) as totalHour FROM T_HR_SBatchSubmitShemeBill a " +
                    "left join T_HR_SchemeBillEntry b on a.fid=b.fbillid where  b.fpersonid='" + personId + "' " +
                    "and b.feffectdate>='" + sdf.format(stratDate) + "' and b.feffectdate<'" + sdf.format(endDate) + "' " +
                    "and a.FBILLSTATE in ('1','2','3')";
            IRowSet iRowSet = DbUtil.executeQuery(ctx, hourSql);
            while (iRowSet.next()) {
                totalHour = iRowSet.getObject("totalHour") == null ? BigDecimal.ZERO : iRowSet.getBigDecimal("totalHour");
            }
            totalHour = totalHour.add(hours);

            //获取调整工时
            BigDecimal adjustHour = BigDecimal.ZERO;
            // This lookup is plain SQL, and it takes adjusting rows whose effective date lies
            // inside the previous month. With several rows, the last one read is used, because the
            // query sets no order.
            String adjustSql = "SELECT cfadjustinghours FROM CT_MP_Ptworkinghours where fpersonid='" + personId + "' " +
                    "and cfeffectivedate>='" + sdf.format(stratDate) + "' and cfeffectivedate<'" + sdf.format(endDate) + "'";
            IRowSet adjustRow = DbUtil.executeQuery(ctx, adjustSql);
            while (adjustRow.next()) {
                adjustHour = adjustRow.getObject("cfadjustinghours") == null ? BigDecimal.ZERO : adjustRow.getBigDecimal("cfadjustinghours");
            }
            // With a cap of 36, no adjusting hours, 30 stored hours and 8 requested, the total of
            // 38 exceeds 36 and the message is returned.
            if(totalHour.compareTo(maxHour.add(adjustHour)) > 0) {
                modelMap.put("resultMessage", "The total working hours in a month cannot exceed the maximum number of hours");
                JSONUtils.writeJson(response, modelMap);
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 统计工时总和、总金额
     */
    public void countHourAmountAction(HttpServletRequest request,
                                         HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        String billId = request.getParameter("billId");
        if (StringUtils.isEmpty(billId)) {
            return;
        }
        Context ctx = SHRContext.getInstance().getContext();
        try {
            BatchSubmitShemeBillInfo batchSubmitShemeBillInfo = BatchSubmitShemeBillFactory.getLocalInstance(ctx).getBatchSubmitShemeBillInfo(new ObjectUuidPK(billId));
            BatchSubmitShemeBillEntryCollection entryColl = batchSubmitShemeBillInfo.getEntry();
            BigDecimal sumHours = BigDecimal.ZERO;
            BigDecimal sumAmount = BigDecimal.ZERO;
            for (int i = 0; i < entryColl.size(); i++) {
                BatchSubmitShemeBillEntryInfo entryInfo = entryColl.get(i);
                BigDecimal hour = entryInfo.getBigDecimal("totalWorkHours") == null ? BigDecimal.ZERO : entryInfo.getBigDecimal("totalWorkHours");
                BigDecimal amount = entryInfo.getBigDecimal("totalAmount") == null ? BigDecimal.ZERO : entryInfo.getBigDecimal("totalAmount");
                sumHours = sumHours.add(hour);
                sumAmount = sumAmount.add(amount);
            }
            batchSubmitShemeBillInfo.put("totalWorkHours", sumHours);
            batchSubmitShemeBillInfo.put("totalAmount", sumAmount);
            // Saving through the factory persists the new totals together with the rest of the
            // reloaded bill.
            BatchSubmitShemeBillFactory.getLocalInstance(ctx).save(batchSubmitShemeBillInfo);
            logger.error("总工时：" + sumHours +"，总金额：" + sumAmount);
            logger.error("数据：" + batchSubmitShemeBillInfo);
        } catch (EASBizException e) {
            e.printStackTrace();
        } catch (BOSException e) {
            e.printStackTrace();
        }


    }


    /**
     * 加班类型校验
     */
    public void workMultipleAction(HttpServletRequest request,
                                      HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        Context ctx = SHRContext.getInstance().getContext();
        String otDate = request.getParameter("otDate");
        logger.error("提报日期：" + otDate);
        Date parseDate = DateTimeUtils.parseDate(otDate, "yyyy-MM-dd");
        // Parsing and then formatting again gives the date in yyyy-MM-dd form before it goes into
        // the SQL string.
        otDate = DateTimeUtils.dateFormat(parseDate, "yyyy-MM-dd");
        String sql = "SELECT b.CFWORKMULTIPLE FROM T_HR_ATS_LegalHoliday a " +
                "left join T_HR_ATS_LegalHolidayItem b on a.fid = b.FGROUPID " +
                "where a.FSTATE = '1' and b.FSTARTDATE <= '" + otDate + "' and b.FENDDATE >= '" + otDate + "'";
        logger.error("查询加班类型SQL：" + sql);
        Map<String, String> returnMap = new HashMap<>();
        try {
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql);
            boolean flag = false;
            while (iRowSet.next()) {
                String cfworkmultiple = iRowSet.getString("CFWORKMULTIPLE");
                // Any one matching holiday item is enough, even when others covering the same date
                // carry other values.
                if (StringUtils.equals(cfworkmultiple, "3")) {
                    flag = true;
                }
            }

            if (flag) {
                returnMap.put("returnType", "0");
            } else {
                // 非法定节假日时，判断是否为周六或周日
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parseDate);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) ;
                // Calendar numbers Sunday as 1 and Saturday as 7.
                if (dayOfWeek == 7 || dayOfWeek == 1) {
                    returnMap.put("returnType", "1");
                }
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        // The response body is returnMap, not modelMap, so only returnType can appear in it.
        JSONUtils.writeJson(response, returnMap);
    }


    /**
     * 判断加班人员是否离职、兼职提示
     */
    public void checkDepartDateAction(HttpServletRequest request,
                                      HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        Context ctx = SHRContext.getInstance().getContext();
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        String cmpOrgRelationId = request.getParameter("cmpOrgRelationId");
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, while the SQL month() results start at one, so one is
        // added before the two are compared.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        boolean flag = false;

        String cmpSql = "select b.fassigntype,b.fpositionid from T_HR_SCmpEmpORelation a left join T_HR_EmpOrgRelation b on a.FEMPORGRELATIONID = b.fid where a.fid =?";
        logger.error("查询员工档案信息SQL：" + cmpSql);

        try {
            IRowSet iRowSet = DbUtil.executeQuery(ctx, cmpSql, new Object[] { cmpOrgRelationId });
            String assignType = "";
            String positionId = "";
            while (iRowSet.next()) {
                assignType = iRowSet.getString("fassigntype");
                positionId = iRowSet.getString("fpositionid");
            }
            if (StringUtils.equals(assignType, "1")) {
                //主任职
                String resignSql = "select year(b.FBIZDATE) year,month(b.FBIZDATE) month from " +
                        "T_HR_ResignBizBill a left join T_HR_ResignBizBillentry b on a.fid=b.fbillid " +
                        "where b.FPERSONID ='" + personId + "' and a.FBILLSTATE = '3' order by b.FBIZDATE desc";
                logger.error("查询员工离职单SQL：" + resignSql);
                IRowSet resignRow = DbUtil.executeQuery(ctx, resignSql);
                int resignYear = 0;
                int resignMonth = 0;
                // Only the first row is read; the descending order on FBIZDATE makes it the latest
                // resign date.
                if (resignRow.next()) {
                    resignYear = resignRow.getInt("year");
                    resignMonth = resignRow.getInt("month");
                }
                // With no resign row, the year and month stay zero and can never match the current
                // month.
                if (currentYear == resignYear && currentMonth == resignMonth) {
                    flag = true;
                }
            } else {
                // TOP 1 with a descending FEFFDT order limits this to the most recent relation for
                // that position and person.
                String empSql = "select top 1 year(fleffdt) year,month(fleffdt) month from T_HR_EmpOrgRelation " +
                        "where fpositionid = '" + positionId + "' and fpersonid='" + personId + "' order by feffdt desc";
                logger.error("查询员工兼职SQL：" + empSql);
                int leffdtYear = 0;
                int leffdtMonth = 0;
                IRowSet empRow = DbUtil.executeQuery(ctx, empSql);
                while (empRow.next()) {
                    leffdtYear = empRow.getInt("year");
                    leffdtMonth = empRow.getInt("month");
                }
                if (currentYear == leffdtYear && currentMonth == leffdtMonth) {
                    flag = true;
                }

            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        modelMap.put("flag", flag);
        JSONUtils.writeJson(response, modelMap);
    }


    /**
     * 校验员工该职位当月提交次数
     */
    public void checkSubmitCountAction(HttpServletRequest request,
                                      HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        Context ctx = SHRContext.getInstance().getContext();
        String positionId = request.getParameter("positionId");
        String personId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();

        //查询员工当月提交次数
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String startDate = DateTimeUtils.dateFormat(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.MONTH, 1);
        String endDate = DateTimeUtils.dateFormat(calendar.getTime(), "yyyy-MM-dd");
        int count = 0;
        // The DISTINCT subquery stops a bill with several entries for the same position from being
        // counted more than once.
        String sql = "SELECT count(1) count FROM T_HR_SBatchSubmitShemeBill where fid in (" +
                "select distinct a.fid from T_HR_SBatchSubmitShemeBill a " +
                "left join T_HR_SchemeBillEntry b on a.fid=b.fbillid where a.FPROPOSERID  = '" + personId + "' and b.FPOSITIONID = ? " +
                "and a.fbillstate in ('1','2','3') and a.fdatasource = '1' and a.FSUBMITTIME >= '" + startDate + "' and a.FSUBMITTIME < '" + endDate + "')";
        logger.error("查询员工该职位当月提交次数SQL：" + sql);
        try {
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, new Object[] { positionId });
            while (iRowSet.next()) {
                count = iRowSet.getInt("count");
            }
            logger.error("员工该职位当月提交次数：" + count);
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        modelMap.put("count", count);
        JSONUtils.writeJson(response, modelMap);
    }


    /**
     * Reports both flags for the scheme named by calSchemeId: isPlanCheck from cfistakecheck and
     * isCurrentDepart from CFIsCurrentDepart. Each is true when any returned row holds '1'. Both
     * are false when the id matches nothing or the query fails.
     */
    public void isTakeCheckAction(HttpServletRequest request,
                                       HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        Context ctx = SHRContext.getInstance().getContext();
        //获取方案ID
        String calSchemeId = request.getParameter("calSchemeId");
        logger.error("提报方案ID：" + calSchemeId);
        // 是否需要计划薪酬经理审核、同一部门审核
        boolean isPlanCheck = false;
        boolean isCurrentDepart = false;
        String sql = "select cfistakecheck,CFIsCurrentDepart from T_HR_SCalSubmitScheme where fid = ?";
        logger.error("查询提报方案SQL：" + sql);
        try {
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, new Object[] { calSchemeId });
            while (iRowSet.next()) {
                if (StringUtils.equals("1", iRowSet.getString("cfistakecheck"))) {
                    isPlanCheck = true;
                }
                if (StringUtils.equals("1", iRowSet.getString("CFIsCurrentDepart"))) {
                    isCurrentDepart = true;
                }
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        modelMap.put("isPlanCheck", isPlanCheck);
        modelMap.put("isCurrentDepart", isCurrentDepart);

        JSONUtils.writeJson(response, modelMap);
    }
}
