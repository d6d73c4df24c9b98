// Stand-in for the platform's import of HR affair bills, the base of the transfer and resignation imports: each
// row becomes one bill entry (person.number, bizDate, and references named by their number: position, adminOrg,
// hrOrgUnit, hrBizDefine, affairActionReason, empType, jobLevel, jobGrade; any other key is put as it stands),
// carrying the bill's number (billNumber), HR org and admin org and how it takes effect (effectOprate, submit or
// submitEffect), and goes to submitData.
package com.dornemex.shr.base.syssetting.app.io.impl;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.AffairActionReasonInfo;
import com.dornemex.eas.hr.base.BillEffectEnum;
import com.dornemex.eas.hr.base.EmployeeTypeFactory;
import com.dornemex.eas.hr.base.EmployeeTypeInfo;
import com.dornemex.eas.hr.base.HRBizDefineFactory;
import com.dornemex.eas.hr.base.HRBizDefineInfo;
import com.dornemex.eas.hr.emp.app.util.SHREmpOptBizManageTool;
import com.dornemex.eas.hr.org.JobGradeInfo;
import com.dornemex.eas.hr.org.JobLevelInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseColumnInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.app.io.impl.util.BizBillImportCheck;
import com.dornemex.util.StringUtils;

import java.util.Collection;
import java.util.Map;

public abstract class HRAffairBillImportService extends BaseImportService {
	protected boolean isHave;

	/** A new, empty entry of the service's bill. */
	protected abstract CoreBaseInfo createEntry();

	protected abstract void submitData(CoreBaseInfo entry) throws ImportException;

	@Override
	protected void importRow(BaseRowInfo row) throws Exception {
		CoreBaseInfo entry = createEntry();
		for (BaseColumnInfo column : getColumnMap().values()) {
			if (column.getPropName().indexOf('.') < 0) {
				entry.put(column.getPropName(), row.getValueOfObjectByIndex(column.getColumnIndex()));
			}
		}
		PersonInfo person = findByNumber(row, "person.number", "T_BD_Person", PersonInfo::new);
		entry.put("person", person);
		entry.put("empnumber", row.getValueOfString("person.number"));
		entry.put("bizDate", entry.getDate("bizDate"));
		PositionInfo position = findByNumber(row, "position", "T_ORG_Position", PositionInfo::new);
		entry.put("position", position);
		AdminOrgUnitInfo adminOrg = findByNumber(row, "adminOrg", "T_ORG_Admin", AdminOrgUnitInfo::new);
		if (adminOrg == null && position != null) {
			adminOrg = position.getAdminOrgUnit();
		}
		entry.put("adminOrg", adminOrg);
		HROrgUnitInfo hrOrgUnit = findByNumber(row, "hrOrgUnit", "T_ORG_HRO", HROrgUnitInfo::new);
		entry.put("hrOrgUnit", hrOrgUnit == null && adminOrg != null
				? SHREmpOptBizManageTool.getManageHROByAdminOrg(getContext(), adminOrg.getId().toString()) : hrOrgUnit);
		entry.put("hrBizDefine", findByNumber(row, "hrBizDefine", "T_HR_HRBizDefine", HRBizDefineInfo::new));
		entry.put("affairActionReason", findByNumber(row, "affairActionReason", "T_HR_AffairActionReason", AffairActionReasonInfo::new));
		entry.put("empType", findByNumber(row, "empType", "T_HR_BDEmployeeType", EmployeeTypeInfo::new));
		entry.put("jobLevel", findByNumber(row, "jobLevel", "T_HR_JobLevel", JobLevelInfo::new));
		entry.put("jobGrade", findByNumber(row, "jobGrade", "T_HR_JobGrade", JobGradeInfo::new));
		if (StringUtils.isEmpty(entry.getString("effectOprate"))) {
			entry.put("effectOprate", BillEffectEnum.EFFECT.getAlias());
		}
		submitData(entry);
	}

	/** The system's checks of a row: an employee number and a business date are required. */
	public void verifyRowSystem(BaseRowInfo row) throws ImportException {
		for (String key : new String[] { "person.number", "bizDate" }) {
			if (StringUtils.isEmpty(row.getValueOfString(key))) {
				throw new ImportException(key + " is required");
			}
		}
	}

	/** The checks common to every row: after the service's own (errorMsg, when it holds one), the business date. */
	public String validCommonData(Context ctx, String errorMsg, BizBillImportCheck check, Map validMap) throws BOSException {
		return StringUtils.isEmpty(errorMsg) ? check.checkBizDate(ctx, validMap) : errorMsg;
	}

	/** Each entry of the bill has a person and a business date, and the employee type and business type exist. */
	public void validEntryInfo(Context ctx, CoreBaseInfo bill, String empTypeId, String hrBizDefineId) throws BOSException, EASBizException {
		for (Object entry : (Collection<?>) bill.get("entrys")) {
			if (((CoreBaseInfo) entry).get("person") == null || ((CoreBaseInfo) entry).get("bizDate") == null) {
				throw new EASBizException("Each entry needs a person and a business date");
			}
		}
		EmployeeTypeFactory.getLocalInstance(ctx).getEmployeeTypeInfo(new ObjectUuidPK(empTypeId));
		HRBizDefineFactory.getLocalInstance(ctx).getHRBizDefineInfo(new ObjectUuidPK(hrBizDefineId));
	}
}
