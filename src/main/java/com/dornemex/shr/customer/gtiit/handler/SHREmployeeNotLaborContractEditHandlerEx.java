/*
 * Web actions for the non-labor contract edit page that each send the page one configured default
 * as JSON. Each action reads a system parameter holding an entity number, loads the first HR
 * organization, contract first party, contract type or contract template with that number, and
 * puts its id and English name into the model map. The actions share no state and can be called in
 * any order. Lookup errors are only printed, so the client always gets a JSON reply, possibly
 * without the id and name keys.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.base.param.IParamControl;
import com.dornemex.eas.base.param.ParamControlFactory;
import com.dornemex.eas.basedata.org.HROrgUnitCollection;
import com.dornemex.eas.basedata.org.HROrgUnitFactory;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.hr.emp.ContractTempletCollection;
import com.dornemex.eas.hr.emp.ContractTempletFactory;
import com.dornemex.eas.hr.emp.ContractTempletInfo;
import com.dornemex.eas.hr.emp.ContractTypeCollection;
import com.dornemex.eas.hr.emp.ContractTypeFactory;
import com.dornemex.eas.hr.emp.ContractTypeInfo;
import com.dornemex.eas.hr.emp.LabContractFirstPartyCollection;
import com.dornemex.eas.hr.emp.LabContractFirstPartyFactory;
import com.dornemex.eas.hr.emp.LabContractFirstPartyInfo;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.contract.web.handler.SHREmployeeNotLaborContractEditHandler;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class SHREmployeeNotLaborContractEditHandlerEx extends
		SHREmployeeNotLaborContractEditHandler {

	/**
	 * Sends the default HR organization as hrOrgId and hrOrgName, taken from the organization
	 * whose number is in the defaultHrOrgNumber parameter.
	 */
	public String getDefaultHrOrgAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		// The context comes from the current sHR session rather than from the request.
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			String defaultHrOrgNumber = ipc.getParamValue(null, "defaultHrOrgNumber");
			HROrgUnitCollection hrOrgUnitCollection = HROrgUnitFactory.getLocalInstance(ctx)
					.getHROrgUnitCollection("where number = '"
							+ defaultHrOrgNumber + "'");
			// With no match, or several matches, the map gets no keys or only the first match's
			// values; the reply is still written below.
			if (hrOrgUnitCollection != null && hrOrgUnitCollection.size() > 0) {
				HROrgUnitInfo hrOrgUnitInfo = hrOrgUnitCollection.get(0);
				modelMap.put("hrOrgId", hrOrgUnitInfo.getId().toString());
				// The name is always read in English, whatever the user's locale.
				modelMap.put("hrOrgName", hrOrgUnitInfo
						.getName(Locale.ENGLISH));
			}
		} catch (BOSException e) {
			// Failures are printed only, so the caller cannot tell a failed lookup from a missing
			// default except by the absent keys.
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		// The response is written here and null is returned, so no view is rendered afterwards.
		JSONUtils.writeJson(response, modelMap);
		return null;
	}

	/**
	 * Sends the default contract first party as contractPartyId and contractPartyName, using the
	 * number in defaultContractPartyNumber.
	 */
	public String getDefaultContractPartyAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			String defaultContractPartyNumber = ipc.getParamValue(null, "defaultContractPartyNumber");
			LabContractFirstPartyCollection labContractFirstPartyCollection = LabContractFirstPartyFactory.getLocalInstance(ctx)
					.getLabContractFirstPartyCollection("where number = '"
							+ defaultContractPartyNumber + "'");
			// Only the first matching first party is used.
			if (labContractFirstPartyCollection != null
					&& labContractFirstPartyCollection.size() > 0) {
				LabContractFirstPartyInfo labContractFirstPartyInfo = labContractFirstPartyCollection
						.get(0);
				modelMap.put("contractPartyId", labContractFirstPartyInfo
						.getId().toString());
				modelMap.put("contractPartyName", labContractFirstPartyInfo
						.getName(Locale.ENGLISH));
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, modelMap);
		return null;
	}

	/**
	 * Sends the default contract type as contractTypeId and contractTypeName; the number comes
	 * from the defaultContractAgreementNumber parameter.
	 */
	public String getDefaultContractTypeAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			// The key read here is defaultContractAgreementNumber, not a key named after the
			// contract type.
			String defaultContractTypeNumber = ipc.getParamValue(null, "defaultContractAgreementNumber");
			ContractTypeCollection contractTypeCollection = ContractTypeFactory.getLocalInstance(ctx)
					.getContractTypeCollection("where number = '"
							+ defaultContractTypeNumber + "'");
			if (contractTypeCollection != null
					&& contractTypeCollection.size() > 0) {
				ContractTypeInfo contractTypeInfo = contractTypeCollection
						.get(0);
				modelMap.put("contractTypeId", contractTypeInfo.getId()
						.toString());
				modelMap.put("contractTypeName", contractTypeInfo
						.getName(Locale.ENGLISH));
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, modelMap);
		return null;
	}

	/**
	 * Sends the default contract template as contractTempletId and contractTempletName, using the
	 * number in defaultContractTempletNumber.
	 */
	public String getDefaultContractTempletAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			String defaultContractTempletNumber = ipc.getParamValue(null, "defaultContractTempletNumber");
			ContractTempletCollection contractTempletCollection = ContractTempletFactory.getLocalInstance(ctx)
					.getContractTempletCollection("where number = '"
							+ defaultContractTempletNumber + "'");
			// Only the first matching template is used; with none, the JSON carries only what the
			// model map already held.
			if (contractTempletCollection != null
					&& contractTempletCollection.size() > 0) {
				ContractTempletInfo contractTempletInfo = contractTempletCollection
						.get(0);
				modelMap.put("contractTempletId", contractTempletInfo.getId()
						.toString());
				modelMap.put("contractTempletName", contractTempletInfo
						.getName(Locale.ENGLISH));
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, modelMap);
		return null;
	}
}
