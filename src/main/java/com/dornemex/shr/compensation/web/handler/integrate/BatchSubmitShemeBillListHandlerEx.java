/*
 * Validates a submission-scheme bill from the list view before it is submitted. beforeSubmit
 * reloads the stored bill when the model has an id, then runs the shared BatchSubmitSchemeUtils
 * checks plus checkAmount. checkAmount rejects any entry row whose shown scheme item fields are
 * all empty. It finds the item columns and the entry table from the scheme's configuration, then
 * reads every entry row of this bill from that table.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillFactory;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillInfo;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeInfo;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class BatchSubmitShemeBillListHandlerEx extends BatchSubmitShemeBillListHandler {
    private static Logger logger = Logger.getLogger("com.dornemex.shr.compensation.web.handler.integrate.BatchSubmitShemeBillListHandlerEx");

    @Override
    protected void beforeSubmit(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model)
            throws com.dornemex.shr.base.syssetting.exception.SHRWebException {
//        1、提报人唯一性检查:检查人员条目，提报方案，提报日期三者是否均唯一
//        2、提报人存在[有效条件](所有条目的提报人在提报方案的考核人自定义档案中)
//        3、提报方案至少一个元素非空
//        4、日期唯一性：提报方案提报周期，若是 定月、自定义，则检查提报日期是否在提报周期月份内，是则通过，否则不通过。若是 随时，则提报日期不作校验
//        5、提报人-提报日期唯一性
//        6、是否存在重复提报
        super.beforeSubmit(request, response, model);

        // 获取参数
        Context ctx = SHRContext.getInstance().getContext();
        // Parent submit handling runs first. An existing bill is then reloaded by id so the checks
        // see stored entries; if loading fails, the exception is printed and the posted model is
        // used.
        BatchSubmitShemeBillInfo billInfo = (BatchSubmitShemeBillInfo) model;
        if (StringUtils.isNotBlank(billInfo.getString("id"))) {
            try {
                billInfo = BatchSubmitShemeBillFactory.getLocalInstance(ctx).getBatchSubmitShemeBillInfo(new ObjectUuidPK(billInfo.getString("id")));
            } catch (EASBizException e) {
                e.printStackTrace();
            } catch (BOSException e) {
                e.printStackTrace();
            }
        }
        // The order differs from the edit handler: person repeat runs before submit date, and the
        // non-empty item check runs before the repeat-submission check.
        BatchSubmitSchemeUtils.checkSubmitCount(billInfo);
        BatchSubmitSchemeUtils.checkExists(billInfo);
        BatchSubmitSchemeUtils.checkPersonRepeat(billInfo);
        BatchSubmitSchemeUtils.checkSubmitDate(billInfo);
        this.checkAmount(billInfo);
        BatchSubmitSchemeUtils.checkSubmitRepeat(billInfo);

    }


    // 功能点：提报方案中项目字段，在提报单条目中，有至少一个元素非空
    private void checkAmount(BatchSubmitShemeBillInfo billInfo) throws ShrWebBizException {
        // 获取参数
        Context ctx = SHRContext.getInstance().getContext();
        CalSubmitSchemeInfo submitScheme = billInfo.getSubmitScheme();
        // Assumes the bill has a submit scheme; its id drives both queries below.
        String submitSchemeId = submitScheme.getId().toString(); //提报方案id

        StringBuilder sql = new StringBuilder();
        // Joins scheme items to their definitions and to the scheme's entry-table relation,
        // keeping only items that are shown and enabled (FISSHOW and FSTATE both '1').
        sql.append("SELECT a.FIELDSN,c.FBILLENTRYTABLENAME FROM T_HR_SCalSubmitItem a left join T_HR_SCalSubmitSchemeItem b on a.fid=b.fcalsubmititemid " +
                "left join T_HR_SCalShemeTableRelation c on b.FCALSUBMITSCHEMEID = c.fsubmitschemeid " +
                "where b.FCALSUBMITSCHEMEID = '");
        sql.append(submitSchemeId);
        sql.append("' and b.FISSHOW = '1' and b.FSTATE = '1'");
        logger.error("查询提报项目字段名和表面SQL：" + sql.toString());
        List<String> list = new ArrayList<>();
        String tableName = "";
        try {
            // 获取提报数据
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql.toString());
            while (iRowSet.next()) {
                list.add('S' + iRowSet.getString("FIELDSN"));
                // Each row repeats the table name, so tableName ends up as the value from the last
                // row read.
                tableName = iRowSet.getString("FBILLENTRYTABLENAME");
            }
            logger.error("字段集合：" + list + ",表名：" + tableName);
            // A scheme with no shown, enabled items has nothing to check, so submission is
            // allowed.
            if (list.size() == 0) {
                return;
            }
            // 判断：提报方案项目字段是否全部为空
            // 获取所有提报元数据字段名，以逗号分隔的字符串形式
            String fields = String.join(",", list);
            // Selects only the item columns for this bill's id, for example SELECT S3,S7 FROM the
            // entry table, giving one row per entry.
            StringBuilder schemeSql = new StringBuilder();
            schemeSql.append("SELECT ");
            schemeSql.append(fields);
            schemeSql.append(" FROM ");
            schemeSql.append(tableName);
            schemeSql.append(" where fbillid = '");
            schemeSql.append(billInfo.getId().toString());
            schemeSql.append("' ");
            logger.error("查询提报项目数据SQL：" + schemeSql.toString());
            IRowSet schemeRow = DbUtil.executeQuery(ctx, schemeSql.toString());
            while (schemeRow.next()) {
                // i counts the empty item fields in the current row and resets for every entry
                // row.
                int i = 0;
                for (String itemField : list) {
                    Object fieldObject = schemeRow.getObject(itemField);
                    // A numeric value counts as empty when it is zero, and a null read is treated
                    // as zero. Non-numeric values, including a null object, fall through to the
                    // blank-string test.
                    if (fieldObject instanceof Number) {
                        BigDecimal itemNumber = schemeRow.getBigDecimal(itemField) == null ? BigDecimal.ZERO : schemeRow.getBigDecimal(itemField);
                        if (itemNumber.compareTo(BigDecimal.ZERO) == 0) {
                            i++;
                        }
                        continue;
                    }
                    if (StringUtils.isBlank(schemeRow.getString(itemField))) {
                        i++;
                    }
                }
                // Worked case: with three item fields holding 0, null and a blank string, i
                // reaches 3, equals the list size, and the whole submit is rejected. Any one
                // non-zero or non-blank value lets the row pass.
                if (i == list.size()) {
                    throw new ShrWebBizException("The submitted project must have a non empty one");
                }
            }
        } catch (BOSException e) {
            // Query failures also block submission and are wrapped with the underlying message.
            e.printStackTrace();
            throw new ShrWebBizException("Failed to check submitted items: " + e.getMessage());
        } catch (SQLException e) {
            e.printStackTrace();
            throw new ShrWebBizException("Failed to check submitted items: " + e.getMessage());
        }

    }


}
