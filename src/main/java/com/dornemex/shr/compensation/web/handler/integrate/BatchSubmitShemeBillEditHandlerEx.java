/*
 * Extends the submission-scheme bill edit handler with a remark column, pre-save and pre-submit
 * validation, and a lookup of the scheme's visible item fields. The grid column action builds
 * columns from getEntryGenerator(), appends a localized remark text column, then writes the
 * columns and the scheme description as JSON. verifyModel and beforeSubmit both reload the stored
 * bill when the model carries an id, so BatchSubmitSchemeUtils checks the persisted entries rather
 * than only the posted form; a new bill is checked as submitted. getSchemeItemFildsAction returns
 * the scheme's shown, enabled item fields as S-prefixed column names.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import com.google.common.collect.Maps;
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
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillFactory;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBillInfo;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeFactory;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeInfo;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModelWrapper;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModels;
import com.dornemex.shr.customer.gtiit.helper.CmpDisplayViewAnalyzing;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class BatchSubmitShemeBillEditHandlerEx extends BatchSubmitShemeBillEditHandler {
    private static Logger logger = Logger.getLogger("com.dornemex.shr.compensation.web.handler.integrate.BatchSubmitShemeBillEditHandlerEx");

    @Override
    protected void beforeSave(HttpServletRequest request, HttpServletResponse respone, CoreBaseInfo model)
            throws com.dornemex.shr.base.syssetting.exception.SHRWebException {
        // Adds nothing to the parent's save preparation.
        super.beforeSave(request, respone, model);
    }

    /**
     * Follows the same flow as the group-edition handler, except that the generator comes from
     * getEntryGenerator() and a remark column is appended. An empty submitSchemeId writes the
     * model map unchanged, and a missing or non-numeric datasource throws NumberFormatException.
     */
    public String getEditGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws com.dornemex.shr.base.syssetting.exception.SHRWebException
    {

        String calSchemeId = request.getParameter("submitSchemeId");
        if (StringUtils.isEmpty(calSchemeId)) {
            JSONUtils.writeJson(response, modelMap);
            return null;
        }

        boolean isEditing = isDynamicColmunRequired(request);

        Map<String, Object> params = Maps.newHashMap();

        int datasource = Integer.valueOf(request.getParameter("datasource"));
        params.put("datasource", datasource);

        String costTypeId = request.getParameter("costTypeId");
        params.put("costTypeId", costTypeId);
        params.put("dynamicColmunRequired", isEditing);

        String hrOrgUnitId = request.getParameter("hrOrgUnitId");
        params.put("hrOrgUnitId", hrOrgUnitId);

        Context ctx = SHRContext.getInstance().getContext();
        CmpColumnModels cmpColumnModels = getEntryGenerator().getEntryColumnModels(ctx, calSchemeId, params);
        // Runs before colNames and colModel are read, so the remark column is part of what is sent
        // to the grid.
        this.assembleAddNewPropName(ctx, cmpColumnModels);

        modelMap.put("colNames", cmpColumnModels.getColNames());
        modelMap.put("colModel", cmpColumnModels.getColModel());

        String defaultSortname = null;
        modelMap.put("defaultSortname", defaultSortname);

        CalSubmitSchemeInfo calSchemeInfo;
        try {
            calSchemeInfo = CalSubmitSchemeFactory.getLocalInstance(ctx).getCalSubmitSchemeInfo(new ObjectUuidPK(calSchemeId));
        } catch (EASBizException e) {
            throw new ShrWebBizException(e.getMessage(), e);
        } catch (BOSException e) {
            throw new SHRWebException(e.getMessage(), e);
        }

        modelMap.put("description", calSchemeInfo.getDescription());

        JSONUtils.writeJson(response, modelMap);
        return null;
    }

    public void assembleAddNewPropName(Context ctx, CmpColumnModels cmpColumnModels) {

        // Display settings for the bill form are read under this key. If that read throws, the
        // stack trace is printed and attrMap stays null.
        String displayKey = "com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBill.form.display";
        Map<String, Map<String, Boolean>> attrMap = null;
        try {
            attrMap = CmpDisplayViewAnalyzing.complementDefaultField(ctx, displayKey);
        } catch (com.dornemex.shr.base.syssetting.exception.SHRWebException e) {
            e.printStackTrace();
        }
        String addNewPropName = "备注";
        // The Chinese label is kept for the zh_CN and l2 locales, compared ignoring case; any
        // other locale, for example en_US, gets Remark.
        if (!ctx.getLocale().toString().equalsIgnoreCase("zh_CN")
                && !ctx.getLocale().toString().equalsIgnoreCase("l2")
                && !ctx.getLocale().toString().equalsIgnoreCase("L2")
        ) {
            addNewPropName = "Remark";

        }

        // When attrMap is null or has no remark entry the flags come from an empty map, so frozen
        // and hidden are passed as null.
        Map<String, Boolean> attr = (Map<String, Boolean>) (attrMap == null || attrMap.get("remark") == null ? new HashMap() : attrMap.get("remark")); //备注

        // The column is keyed remark in the data and labelled with the locale text; frozen and
        // hidden come from the remark display entry.
        CmpColumnModelWrapper columnModelWrapper = CmpColumnModelWrapper.createTextColModel("remark", addNewPropName, 250)
                .assembleTextInputEditOptions(false, 500)
                .frozen(attr.get("frozen"))
                .hidden(attr.get("hidden"));
        // The column is registered under its display label, so the shown header matches the locale
        // chosen above.
        cmpColumnModels.add(addNewPropName, columnModelWrapper.key().get());


    }

    @Override
    protected void verifyModel(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model)
            throws com.dornemex.shr.base.syssetting.exception.SHRWebException {
        // Parent validation runs first, on the model as posted.
        super.verifyModel(request, response, model);

        Context ctx = SHRContext.getInstance().getContext();
        BatchSubmitShemeBillInfo billInfo = (BatchSubmitShemeBillInfo) model;
        // An existing bill is reloaded by id so the check sees its stored entries. If loading
        // fails, the exception is only printed and the posted model is checked instead.
        if (StringUtils.isNotBlank(billInfo.getString("id"))) {
            try {
                billInfo = BatchSubmitShemeBillFactory.getLocalInstance(ctx).getBatchSubmitShemeBillInfo(new ObjectUuidPK(billInfo.getString("id")));
            } catch (EASBizException e) {
                e.printStackTrace();
            } catch (BOSException e) {
                e.printStackTrace();
            }
        }
        BatchSubmitSchemeUtils.checkExists(billInfo);

    }

    /**
     * Parent submit handling runs first, then the stored bill is reloaded as in verifyModel. The
     * five BatchSubmitSchemeUtils checks then run in order: submit count, existence, submit date,
     * person repeat, submit repeat.
     */
    @Override
    protected void beforeSubmit(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws com.dornemex.shr.base.syssetting.exception.SHRWebException {
//        1、提报人唯一性检查:检查人员条目，提报方案，提报日期三者是否均唯一
//        2、提报人存在[有效条件](所有条目的提报人在提报方案的考核人自定义档案中)
//        3、日期唯一性：提报方案提报周期，若是 定月、自定义，则检查提报日期是否在提报周期月份内，是则通过，否则不通过。若是 随时，则提报日期不作校验
//        4、提报人-提报日期唯一性
//        5、是否存在重复提报
        super.beforeSubmit(request, response, model);

        // 获取参数
        Context ctx = SHRContext.getInstance().getContext();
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
        BatchSubmitSchemeUtils.checkSubmitCount(billInfo);
        BatchSubmitSchemeUtils.checkExists(billInfo);
        BatchSubmitSchemeUtils.checkSubmitDate(billInfo);
        BatchSubmitSchemeUtils.checkPersonRepeat(billInfo);
        BatchSubmitSchemeUtils.checkSubmitRepeat(billInfo);
    }


    /**
     * 获取提报方案启用的项目字段
     *
     * @param request
     * @param response
     * @param modelMap
     */
    public void getSchemeItemFildsAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
            throws SHRWebException {
        // Fields are returned only for scheme items that are shown and enabled, with FISSHOW and
        // FSTATE both '1'; the scheme id is bound as a query parameter.
        Context ctx = SHRContext.getInstance().getContext();
        String calSchemeId = request.getParameter("calSchemeId");

        List<String> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select b.FIELDSN from T_HR_SCalSubmitSchemeItem a left join T_HR_SCalSubmitItem b on a.FCALSUBMITITEMID = b.fid " +
                "where a.FISSHOW = '1' and a.FSTATE = '1' and a.FCALSUBMITSCHEMEID = ?");
        try {
            // 获取提报数据
            IRowSet iRowSet = DbUtil.executeQuery(ctx, sql.toString(), new Object[]{calSchemeId});
            while (iRowSet.next()) {
                // Each FIELDSN becomes a column name by prefixing S, so 12 becomes S12. Because of
                // the left join, an item row with no match yields Snull.
                list.add('S' + iRowSet.getString("FIELDSN"));
            }
        } catch (BOSException e) {
            // Query errors are printed, and the list gathered so far, possibly empty, is still
            // written as schemeItemList.
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        modelMap.put("schemeItemList", list);
        JSONUtils.writeJson(response, modelMap);
    }
}
