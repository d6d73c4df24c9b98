/*
 * Four actions fill default values for a contract-signing form. Each reads a system parameter
 * holding a record number, then loads the record with that number: HR org unit, contract first
 * party, contract type or contract template. It then adds that record's id and English name to the
 * model map and writes the whole map as JSON. The actions follow the same pattern, share no state
 * and need no call order. Each returns null because the response body has already been written.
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
import com.dornemex.shr.contract.web.handler.ContractSignBizBillEditHandler;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class ContractSignBizBillEditHandlerEx extends ContractSignBizBillEditHandler{
	
	//用工机构
	public String getDefaultHrOrgAction(HttpServletRequest request, HttpServletResponse response, ModelMap map)
            throws SHRWebException {
		// Response keys are hrOrgId and hrOrgName.
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			// The number is matched exactly against the record's number field. If no record has
			// it, the collection is empty, the two keys are not added and the map is written
			// without them.
			String defaultHrOrgNumber = ipc.getParamValue(null, "defaultHrOrgNumber");
			HROrgUnitCollection hrOrgUnitCollection = HROrgUnitFactory.getLocalInstance(ctx).getHROrgUnitCollection("where number = '" + defaultHrOrgNumber + "'");
			if (hrOrgUnitCollection != null && hrOrgUnitCollection.size() > 0) {
				// Only the first record is used if several share the number.
				HROrgUnitInfo hrOrgUnitInfo = hrOrgUnitCollection.get(0);
				map.put("hrOrgId", hrOrgUnitInfo.getId().toString());
				// The name is always read for Locale.ENGLISH, whatever the request's locale.
				map.put("hrOrgName", hrOrgUnitInfo.getName(Locale.ENGLISH));
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, map);
        // Returns null because JSONUtils.writeJson has already produced the response body.
        return null;
    }
	// 签约主体
	public String getDefaultContractPartyAction(HttpServletRequest request, HttpServletResponse response, ModelMap map)
            throws SHRWebException {
		// Response keys are contractPartyId and contractPartyName; lookup, first-match and failure
		// handling are as in getDefaultHrOrgAction.
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			String defaultContractPartyNumber = ipc.getParamValue(null, "defaultContractPartyNumber");
			LabContractFirstPartyCollection labContractFirstPartyCollection = LabContractFirstPartyFactory.getLocalInstance(ctx).getLabContractFirstPartyCollection("where number = '" + defaultContractPartyNumber + "'");
			// An empty or null collection leaves the map without the contractParty keys.
			if (labContractFirstPartyCollection != null && labContractFirstPartyCollection.size() > 0) {
				LabContractFirstPartyInfo labContractFirstPartyInfo = labContractFirstPartyCollection.get(0);
				map.put("contractPartyId", labContractFirstPartyInfo.getId().toString());
				map.put("contractPartyName", labContractFirstPartyInfo.getName(Locale.ENGLISH));
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, map);
        return null;
    }
	// 合同类型
	public String getDefaultContractTypeAction(HttpServletRequest request, HttpServletResponse response, ModelMap map)
            throws SHRWebException {
		// Response keys are contractTypeId and contractTypeName, read from the record whose number
		// equals parameter defaultContractTypeNumber.
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			String defaultContractTypeNumber = ipc.getParamValue(null, "defaultContractTypeNumber");
			ContractTypeCollection contractTypeCollection = ContractTypeFactory.getLocalInstance(ctx).getContractTypeCollection("where number = '" + defaultContractTypeNumber + "'");
			// Without a match, the map is written without the contractType keys.
			if (contractTypeCollection != null && contractTypeCollection.size() > 0) {
				ContractTypeInfo contractTypeInfo = contractTypeCollection.get(0);
				map.put("contractTypeId", contractTypeInfo.getId().toString());
				map.put("contractTypeName", contractTypeInfo.getName(Locale.ENGLISH));
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, map);
        return null;
    }
	// 合同模板
	public String getDefaultContractTempletAction(HttpServletRequest request, HttpServletResponse response, ModelMap map)
            throws SHRWebException {
		// Response keys are contractTempletId and contractTempletName, read from the record whose
		// number equals parameter defaultContractTempletNumber.
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			String defaultContractTempletNumber = ipc.getParamValue(null, "defaultContractTempletNumber");
			ContractTempletCollection contractTempletCollection = ContractTempletFactory.getLocalInstance(ctx).getContractTempletCollection("where number = '" + defaultContractTempletNumber + "'");
			// Without a match, the map is written without the contractTemplet keys.
			if (contractTempletCollection != null && contractTempletCollection.size() > 0) {
				ContractTempletInfo contractTempletInfo = contractTempletCollection.get(0);
				map.put("contractTempletId", contractTempletInfo.getId().toString());
				map.put("contractTempletName", contractTempletInfo.getName(Locale.ENGLISH));
			}
		} catch (BOSException e) {
			// Printed failures still lead to writing the map on the next line.
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, map);
        return null;
    }
}
