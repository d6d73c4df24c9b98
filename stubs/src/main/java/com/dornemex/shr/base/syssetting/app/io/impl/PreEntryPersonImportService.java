// Stand-in for the platform's import of pre-entry persons: each row (keys "PreEntry.x" for the bill, plain keys
// for the person; position, adminOrg, hrOrgUnit, jobGrade and enrollSource named by their number) is checked
// (verifyRow), turned into the bill and its person (beforeImport, then verifyModelData) and added (importNew,
// addnewModel); a bill without number takes the next one of its coding rule.
package com.dornemex.shr.base.syssetting.app.io.impl;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.base.codingrule.CodingRuleManagerFactory;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.org.OrgType;
import com.dornemex.eas.basedata.org.OrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.hr.base.EnrollSourceInfo;
import com.dornemex.eas.hr.emp.app.util.SHREmpOptBizManageTool;
import com.dornemex.eas.hr.org.JobGradeInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.shr.base.syssetting.BaseItemStateEnum;
import com.dornemex.shr.base.syssetting.SHRBaseItemInfo;
import com.dornemex.shr.base.syssetting.app.filter.HRFilterUtils;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseColumnInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.util.MetaDataUtil;
import com.dornemex.shr.preentry.PreEntryFactory;
import com.dornemex.shr.preentry.PreEntryInfo;
import com.dornemex.shr.preentry.PreEntryPersonFactory;
import com.dornemex.shr.preentry.PreEntryPersonInfo;
import com.dornemex.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PreEntryPersonImportService extends BaseImportService {
	private static final String DEFAULT_CONTROL_UNIT = "00000000-0000-0000-0000-000000000000CCE7AED4";

	protected abstract void importNew(BaseRowInfo row) throws ImportException;

	@Override
	protected void importRow(BaseRowInfo row) {
		importNew(row);
	}

	/** The position is given, and so is each required dynamic column. */
	@Override
	protected void verifyRow(BaseRowInfo row) throws ImportException {
		if (StringUtils.isEmpty(row.getValueOfString("PreEntry.position"))) {
			throw new ImportException("PreEntry.position is required");
		}
		for (BaseColumnInfo column : getDynamicColumn()) {
			if (column.isNecessary() && StringUtils.isEmpty(row.getValueOfString(column.getPropName()))) {
				throw new ImportException(column.getName() + " is required");
			}
		}
	}

	/** The template's columns that depend on settings, beside the sheet's own. */
	public List<BaseColumnInfo> getDynamicColumn() {
		return new ArrayList<>();
	}

	/** The models of the bill are complete: it has its position. */
	public boolean verifyModelData(HashMap<String, Object> map) throws BOSException, EASBizException {
		return ((PreEntryInfo) map.get("PreEntryInfo")).getPosition() != null;
	}

	/** The row's bill (PreEntryInfo) and person (PreEntryPersonInfo), checked by verifyModelData. */
	protected HashMap<String, Object> beforeImport(BaseRowInfo row) throws BOSException, EASBizException {
		PreEntryInfo preEntry = new PreEntryInfo();
		PreEntryPersonInfo person = new PreEntryPersonInfo();
		for (BaseColumnInfo column : getColumnMap().values()) {
			String key = column.getPropName();
			Object value = row.getValueOfObjectByIndex(column.getColumnIndex());
			if (key.startsWith("PreEntry.")) {
				preEntry.put(key.substring("PreEntry.".length()), value);
			} else if (key.indexOf('.') < 0) {
				person.put(key, value);
			}
		}
		PositionInfo position = findByNumber(row, "PreEntry.position", "T_ORG_Position", PositionInfo::new);
		preEntry.setPosition(position);
		AdminOrgUnitInfo adminOrg = findByNumber(row, "PreEntry.adminOrg", "T_ORG_Admin", AdminOrgUnitInfo::new);
		preEntry.put("adminOrgUnit", adminOrg != null || position == null ? adminOrg : position.getAdminOrgUnit());
		HROrgUnitInfo hrOrgUnit = findByNumber(row, "PreEntry.hrOrgUnit", "T_ORG_HRO", HROrgUnitInfo::new);
		if (hrOrgUnit == null && position != null && position.getAdminOrgUnit() != null) {
			hrOrgUnit = SHREmpOptBizManageTool.getManageHROByAdminOrg(getContext(), position.getAdminOrgUnit().getId().toString());
		}
		preEntry.setHrOrgUnit(hrOrgUnit);
		preEntry.put("jobGrade", findByNumber(row, "PreEntry.jobGrade", "T_HR_JobGrade", JobGradeInfo::new));
		preEntry.put("enrollSource", findByNumber(row, "PreEntry.enrollSource", "T_HR_BDEnrollSource", EnrollSourceInfo::new));
		HashMap<String, Object> map = new HashMap<>();
		map.put("PreEntryInfo", preEntry);
		map.put("PreEntryPersonInfo", person);
		if (!verifyModelData(map)) {
			throw new ImportException("The row's pre-entry bill is not complete");
		}
		return map;
	}

	/** The languages of names: each with its locale (of the template's columns), its column suffix and its text. */
	protected List<Map<String, String>> getLanguageMappingList() {
		return Arrays.asList(language("zh_CN", "l1", "Chinese"), language("en_US", "l2", "English"));
	}

	private static Map<String, String> language(String locale, String lang, String text) {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("locale", locale);
		map.put("lang", lang);
		map.put("text", text);
		return map;
	}

	/** The person's ID card is not on the black list (T_HR_BlackList). */
	protected void checkBlackList(Context ctx, PreEntryPersonInfo person) throws BOSException, SQLException {
		if (!StringUtils.isEmpty(person.getIdCardNO())
				&& DbUtil.executeQuery(ctx, "select FID from T_HR_BlackList where FIDCardNO = ?", new Object[] { person.getIdCardNO() }).next()) {
			throw new ImportException("The person with ID card " + person.getIdCardNO() + " is on the black list");
		}
	}

	/** "" when the current user holds the permission item numbered by the effect action's url, else the message. */
	protected String importCheckEffectPermission(Context ctx, String url, HROrgUnitInfo hrOrgUnit) throws SHRWebException {
		try {
			return DbUtil.executeQuery(ctx, "select g.FID from T_PM_UserPermItem g join T_PM_PermItem p on p.FID = g.FPermItemID"
					+ " where g.FUserID = ? and p.FNumber = ?", new Object[] { HRFilterUtils.getCurrentUserId(ctx), url }).next() ? ""
							: "The current user may not make pre-entry bills effective";
		} catch (BOSException | SQLException e) {
			throw new SHRWebException(e);
		}
	}

	/** The basic-data item of this entity is enabled. */
	protected boolean isAvailableBaseItem(String hrOrgId, String itemId, String entityName) throws BOSException, EASBizException {
		SHRBaseItemInfo item = (SHRBaseItemInfo) MetaDataUtil.getBizInterface(entityName).getValue(new ObjectUuidPK(itemId));
		return item.getState() == BaseItemStateEnum.ENABLE;
	}

	/** Adds the person and the bill; a bill without number takes the next one of its coding rule. */
	protected void addnewModel(PreEntryInfo preEntry, PreEntryPersonInfo person) throws BOSException, EASBizException {
		Context ctx = getContext();
		if (StringUtils.isEmpty(preEntry.getNumber())) {
			OrgUnitInfo controlUnit = (OrgUnitInfo) ctx.get(OrgType.ControlUnit);
			String orgId = controlUnit == null || StringUtils.isEmpty(controlUnit.getString("id")) ? DEFAULT_CONTROL_UNIT : controlUnit.getString("id");
			preEntry.setNumber(CodingRuleManagerFactory.getLocalInstance(ctx).getNumber(preEntry, orgId));
		}
		PreEntryPersonFactory.getLocalInstance(ctx).addnew(person);
		preEntry.setPreEntryPerson(person);
		PreEntryFactory.getLocalInstance(ctx).addnew(preEntry);
	}
}
