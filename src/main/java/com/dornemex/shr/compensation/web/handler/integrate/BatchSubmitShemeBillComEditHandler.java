/*
 * Serves the group edition's grid column request for a submission-scheme bill. It reads the scheme
 * id and filter parameters from the request and asks BaseSubmitBillEntryGenerator for the entry
 * columns. It then loads the scheme for its description and writes the column names, column model,
 * a null default sort name and the description back as JSON. When no scheme id is sent, the model
 * map is written unchanged and nothing is built.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import com.google.common.collect.Maps;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeFactory;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeInfo;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModels;
import com.dornemex.shr.customer.gtiit.handler.BaseSubmitBillEntryGenerator;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.ui.ModelMap;

/**
 * 描述：集团版-提报方案业务单据维护
 */
public class BatchSubmitShemeBillComEditHandler extends BatchSubmitShemeBillEditHandler {

	public String getEditGridColModelAction(HttpServletRequest request, HttpServletResponse response,
			ModelMap modelMap) throws SHRWebException {

		String calSchemeId = request.getParameter("submitSchemeId");
		// An empty or missing submitSchemeId skips every lookup. The method returns null after
		// writing JSON because the response body is produced here.
		if (StringUtils.isEmpty(calSchemeId)) {
			JSONUtils.writeJson(response, modelMap);
			return null;
		}

		boolean isEditing = isDynamicColmunRequired(request);

		Map<String, Object> params = Maps.newHashMap();

		// A missing or non-numeric datasource parameter makes Integer.valueOf throw
		// NumberFormatException before any column is built.
		int datasource = Integer.valueOf(request.getParameter("datasource"));
		params.put("datasource", datasource);

		String costTypeId = request.getParameter("costTypeId");
		params.put("costTypeId", costTypeId);
		params.put("dynamicColmunRequired", isEditing);

		String hrOrgUnitId = request.getParameter("hrOrgUnitId");
		params.put("hrOrgUnitId", hrOrgUnitId);

		Context ctx = SHRContext.getInstance().getContext();
		CmpColumnModels cmpColumnModels = new BaseSubmitBillEntryGenerator()
				.getEntryColumnModels(ctx, calSchemeId, params);
		modelMap.put("colNames", cmpColumnModels.getColNames());
		modelMap.put("colModel", cmpColumnModels.getColModel());

		String defaultSortname = null;
		// The key is still put with a null value, so the JSON carries defaultSortname even when
		// there is no sort column.
		modelMap.put("defaultSortname", defaultSortname);

		CalSubmitSchemeInfo calSchemeInfo;
		try {
			// Business errors from loading the scheme become ShrWebBizException and platform
			// errors become SHRWebException; both keep the message and the cause.
			calSchemeInfo = CalSubmitSchemeFactory.getLocalInstance(ctx)
					.getCalSubmitSchemeInfo(new ObjectUuidPK(calSchemeId));
		} catch (EASBizException e) {
			throw new ShrWebBizException(e.getMessage(), e);
		} catch (BOSException e) {
			throw new SHRWebException(e.getMessage(), e);
		}

		modelMap.put("description", calSchemeInfo.getDescription());

		JSONUtils.writeJson(response, modelMap);
		return null;
	}
}
