/*
 * Exports the personal compensation workflow detail grid to PDF or Excel. The column model comes
 * from the session cache or is rebuilt from the compensation scheme. The query SQL comes from the
 * parent's export SQL cache, and FileExportHelper turns the two into the file written to the
 * response.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.compensation.web.handler.CmpWorkFlowPersonalDetailHandler;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class CmpWorkFlowPersonalDetailHandlerEx extends CmpWorkFlowPersonalDetailHandler {
    /**
     * Entries are logged under the parent class's logger name.
     */
    private static Logger logger = Logger.getLogger(CmpWorkFlowPersonalDetailHandler.class);


    public String exportAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws Exception {
        try {
            logger.error("进入二开导出方法");
            request.setAttribute("title", getExportTitle(request));

            List<Map<String, Object>> colModel = getGirdColModel(request);

            FileExportHelper excel = new FileExportHelper();
            String exportSql = getExportSql(request);
            String[] queryMode = excel.doAssembleQueryMode(request, colModel);

            boolean isPdfExport = isPdfExport(request);
            if (isPdfExport) {
                excel.exportToPDF(request, response, exportSql, queryMode);
            } else {
                excel.exportToExcel(request, response, exportSql, queryMode);
            }

        } catch (Exception e) {
            // Any export failure goes to the parent's handleException. The method returns null
            // because the helper writes the response itself.
            handleException(e);
        }
        return null;
    }

    private List<Map<String, Object>> getGirdColModel(HttpServletRequest request) throws SHRWebException {
        HttpSession session = request.getSession();
        // The cached model sits under the cache key prefix followed by export_sql and grid_model.
        // When it is absent, it is rebuilt from the scheme id on each call and not stored back.
        List<Map<String, Object>> colModel = (List<Map<String, Object>>) session.getAttribute(getModelCacheKey());
        if (colModel == null) {
            String cmpSchemeId = getCmpSchemeId(request);
            colModel = assembleModel(cmpSchemeId, request);
        }
        return colModel;
    }


    private String getModelCacheKey() throws SHRWebException {
        return getExprotSqlCacheKey() + "grid_model";
    }

    private String getExprotSqlCacheKey() throws SHRWebException {
        return getCacheKeyPrefix() + "export_sql";
    }

    private String getExportSql(HttpServletRequest request) throws SHRWebException {
        return getExportSqlCache(request);
    }

    private boolean isPdfExport(HttpServletRequest request) {
        String suffix = request.getParameter("suffix");
        // Only a suffix of pdf, in any case, chooses PDF; a missing or different suffix exports
        // Excel.
        return "pdf".equalsIgnoreCase(suffix);
    }


}
