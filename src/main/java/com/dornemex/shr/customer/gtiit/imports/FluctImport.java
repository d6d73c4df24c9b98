/*
 * Imports rows of HR fluctuation (transfer) bills, one bill per row. verifyRow collects a row's
 * cells into a map keyed by property name, adds fixed business-type, reason and UI values, and
 * runs FluctuationImportCheck steps in order, stopping at the first error. submitData turns one
 * entry into a bill: it sets the fixed business type and reason, fills missing fields from the
 * person's latest org relation, keeps the imported job level and grade across the history fill,
 * and then either submits the bill to workflow or submits it to take effect, as effectOprate says.
 */
package com.dornemex.shr.customer.gtiit.imports;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.orm.ORMCoreException;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.affair.FluctuationBizBillEntryInfo;
import com.dornemex.eas.hr.affair.FluctuationBizBillFactory;
import com.dornemex.eas.hr.affair.FluctuationBizBillInfo;
import com.dornemex.eas.hr.affair.IFluctuationBizBill;
import com.dornemex.eas.hr.base.AffairActionReasonCollection;
import com.dornemex.eas.hr.base.AffairActionReasonFactory;
import com.dornemex.eas.hr.base.BillEffectEnum;
import com.dornemex.eas.hr.base.EmpTypeEnum;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.eas.hr.base.HRBizDefineCollection;
import com.dornemex.eas.hr.base.HRBizDefineFactory;
import com.dornemex.eas.hr.base.HRBizDefineInfo;
import com.dornemex.eas.hr.base.app.EmpPostExperienceHisHelper;
import com.dornemex.eas.hr.emp.EmpBatchAffairBizException;
import com.dornemex.eas.hr.org.JobGradeInfo;
import com.dornemex.eas.hr.org.JobLevelInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseColumnInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.app.io.impl.FluctuationBizBillHrManImportService;
import com.dornemex.shr.base.syssetting.app.io.impl.util.FileServiceUtil;
import com.dornemex.shr.base.syssetting.app.io.impl.util.FluctuationImportCheck;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.ml.SHRWebResource;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FluctImport extends FluctuationBizBillHrManImportService {

	String errorMsg;
	/**
	 * The context is captured when the object is built; only the org-relation query below uses it,
	 * while the other calls use getContext().
	 */
	Context ctx = SHRContext.getInstance().getContext();

	@Override
	protected void submitData(CoreBaseInfo parent) throws ImportException {
		// effectOprate must be present on the entry, since toString is called on it; it chooses
		// the submit path at the end.
		String effectOprate = parent.get("effectOprate").toString();
		Context ctx = getContext();
		UserInfo uInfo = (UserInfo) ctx.get("UserInfo");
		PersonInfo pInfo = uInfo.getPerson();
		Date now = new Date();
		FluctuationBizBillInfo fluctuationBizBillInfo = new FluctuationBizBillInfo();
		// The parent passed in must be a fluctuation bill entry, or this cast fails.
		FluctuationBizBillEntryInfo fguzEntryInfo = (FluctuationBizBillEntryInfo) parent;
		// The old admin org, position and employee type are cleared here, so any values the
		// imported row held for them are not kept.
		fguzEntryInfo.setOldAdminOrg(null);
		fguzEntryInfo.setOldPosition(null);
		fguzEntryInfo.setOldEmpType(null);
		String number = fguzEntryInfo.getString("empnumber");
		StringBuffer sbuf = new StringBuffer();
		// Per person, the query finds the latest effective date among relations with
		// FIsLatestInAday='1' and fassignType='1', then joins back to that row; with top 1 it
		// returns at most one row for the employee number.
		sbuf.append("SELECT top 1 a.fpersonid as peronid, a.CFHourlywage as hourlyage,a.CFLineManagerNameI as lineId,a.CFAdmintitle as admintitle,a.CFWorkercategoryID as workerId,a.CFJobsID as jobsId,a.CFAcademicTitleID as academicId,\r\n")
				.append("a.FAdminOrgID drementID,a.FHROrgUnitID as horgunitid,a.fpositionid as postitionid,a.fleffdt\r\n")
				.append(" FROM T_HR_EmpOrgRelation a left join t_bd_person b  on b.fid=a.fpersonid inner  join (SELECT max(fleffdt)fleffdt, fpersonid FROM T_HR_EmpOrgRelation where FIsLatestInAday='1' and fassignType = '1' group by fpersonid ) c on a.fpersonid=c.fpersonid  \r\n ")
				.append(" and  a.fleffdt=c.fleffdt where a.FIsLatestInAday ='1' and a.fassignType = '1' and  b.FNumber = ?");
		
		try {
			// The business type and reason are found by fixed numbers; if none is found, the entry
			// keeps its existing value.
			HRBizDefineCollection hrBizDefineColl = HRBizDefineFactory.getLocalInstance(ctx).getHRBizDefineCollection("where number = 'SHR22'");
			if (hrBizDefineColl != null && hrBizDefineColl.size() > 0) {
				fguzEntryInfo.setHrBizDefine(hrBizDefineColl.get(0));
			}
			
			AffairActionReasonCollection affairActionReasonColl = AffairActionReasonFactory.getLocalInstance(ctx).getAffairActionReasonCollection("where number = '0207'");
			if (affairActionReasonColl != null && affairActionReasonColl.size() > 0) {
				fguzEntryInfo.setAffairActionReason(affairActionReasonColl.get(0));
			}
			// The only parameter is the employee number read from the entry's empnumber field.
			IRowSet rs = DbUtil.executeQuery(this.ctx, sbuf.toString(), new Object[] { number });
			while(rs.next()){
				// Line manager, hourly rate and worker category are always overwritten from the
				// relation row.
				String lineId = rs.getString("lineId");
				fguzEntryInfo.put("Clmanager", lineId);//直线经理
				String hourlyage = rs.getString("hourlyage");
				fguzEntryInfo.put("Chrate", hourlyage);//钟点工基准时薪
				String workerId = rs.getString("workerId");
				fguzEntryInfo.put("Workercategory", workerId);//员工类别
				String jobsId = rs.getString("jobsId");
				String jobsStr = fguzEntryInfo.getString("jobs");
				// Jobs, Admintitle and academictitle are filled only when the imported value is
				// blank. For example, an imported jobs value is kept, while an empty one takes
				// jobsId from the relation.
				if(StringUtils.isBlank(jobsStr)){
				fguzEntryInfo.put("jobs", jobsId);//工种
				}
				String adminTitle = rs.getString("admintitle");
				String adminTitleStr = fguzEntryInfo.getString("Admintitle");
				
				if(StringUtils.isBlank(adminTitleStr)){
				fguzEntryInfo.put("Admintitle", adminTitle);//管理职务
				}
				String academicId = rs.getString("academicId");
				
				String academicTitleStr = fguzEntryInfo.getString("academictitle");
				if(StringUtils.isBlank(academicTitleStr)){
					fguzEntryInfo.put("academictitle", academicId);//职称
				}
			}
		} catch (BOSException e) {

			// Errors in this lookup block are only printed, and the import goes on with whatever
			// was set.
			e.printStackTrace();
		} catch (ORMCoreException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		try {

			// 加载完整的业务类型信息
			HRBizDefineInfo hrBizDefineInfo = HRBizDefineFactory.getLocalInstance(ctx).getHRBizDefineInfo(
					new ObjectUuidPK(fguzEntryInfo.getHrBizDefine().getId()));
			EmpTypeEnum empTypeEnum = hrBizDefineInfo.getEmpTypeField();
			if (empTypeEnum.getValue() == 10) {
				fguzEntryInfo.setEmpType(null);
			}
			// Job level and grade are saved before fillHistory and put back after it, so the
			// imported values are the ones kept on the entry.
			JobLevelInfo jobLevel = fguzEntryInfo.getJobLevel();
			JobGradeInfo jobGrade = fguzEntryInfo.getJobGrade();
			EmpPostExperienceHisHelper.fillHistory(ctx, fguzEntryInfo.getPerson().getId().toString(),
					fguzEntryInfo.getBizDate(), fguzEntryInfo);
			fguzEntryInfo.setJobLevel(jobLevel);
			fguzEntryInfo.setJobGrade(jobGrade);

			fluctuationBizBillInfo.setApplier(pInfo);
			fluctuationBizBillInfo.setApplyDate(now);

			// The bill is created already in the SUBMITED state and marked with the isAddNew
			// extended property.
			fluctuationBizBillInfo.setBillState(HRBillStateEnum.SUBMITED);
			fluctuationBizBillInfo.setExtendedProperty("isAddNew", "isAddNew");

			// A bill number is set only when the row gives one.
			if (parent.get("billNumber") != null) {
				fluctuationBizBillInfo.setNumber(parent.get("billNumber").toString());
			}
			fluctuationBizBillInfo.setHrOrgUnit((HROrgUnitInfo) parent.get("hrOrgUnit"));
			fluctuationBizBillInfo.setAdminOrg((AdminOrgUnitInfo) parent.get("adminOrg"));
			// The duplicate-number check runs after the number and both orgs are set on the bill.
			FileServiceUtil.checkBillNumberExist(ctx, parent, fluctuationBizBillInfo);
			fguzEntryInfo.setBill(fluctuationBizBillInfo);
			// The bill's entry list is cleared and then holds only this entry, so each row becomes
			// a bill with one entry.
			fluctuationBizBillInfo.getEntrys().clear();
			fluctuationBizBillInfo.getEntrys().add(fguzEntryInfo);

			// 校验分录信息
			validEntryInfo(ctx, fluctuationBizBillInfo, fguzEntryInfo.getEmpType().getId().toString(), fguzEntryInfo
					.getHrBizDefine().getId().toString());

		} catch (BOSException e) {
			// BOS and business errors are wrapped as a CANNOT_IMPORT_LINE error, so the import
			// reports that one line as failed.
			EmpBatchAffairBizException hraffair = new EmpBatchAffairBizException(
					EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage() });
			throw new ImportException(hraffair.getMessage(), hraffair);
		} catch (EASBizException e) {
			EmpBatchAffairBizException hraffair = new EmpBatchAffairBizException(
					EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage() });
			throw new ImportException(hraffair.getMessage(), hraffair);
		}
		// The workflow is set on the bill before either submit path runs.
		setWorkFlow(fluctuationBizBillInfo);
		// When effectOprate equals the SUB alias (ignoring case), the bill goes into workflow; any
		// other value uses submitEffect.
		if (BillEffectEnum.SUB.getAlias().equalsIgnoreCase(effectOprate)) {
			// isHave is an inherited field; false means the current user has no matching process,
			// and the row is rejected.
			isHave = FileServiceUtil.checkWorkFlowInstance(ctx, fluctuationBizBillInfo,
					"com.dornemex.eas.hr.affair.app.FluctuationBizBillEditUIFunction");
			try {
				if (!isHave) {
					throw new ImportException(SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeResource",
							"CUR_USER_NOT_MATCH_PROCESS", ctx));
				}
				IFluctuationBizBill iHRAffairBizBill = FluctuationBizBillFactory.getLocalInstance(ctx);
				IObjectPK pk = iHRAffairBizBill.submit(fluctuationBizBillInfo);
				// The new primary key is written back onto the entry as its id.
				fguzEntryInfo.setId(BOSUuid.read(pk.toString()));
			} catch (EASBizException e) {
				EmpBatchAffairBizException hraffair = new EmpBatchAffairBizException(
						EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage() });
				throw new ImportException(hraffair.getMessage(), hraffair);
			} catch (BOSException e) {
				EmpBatchAffairBizException hraffair = new EmpBatchAffairBizException(
						EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage() });
				throw new ImportException(hraffair.getMessage(), hraffair);
			}

		} else {
			try {
				IFluctuationBizBill iHRAffairBizBill = FluctuationBizBillFactory.getLocalInstance(ctx);
				IObjectPK pk = iHRAffairBizBill.submitEffect(fluctuationBizBillInfo);
				fguzEntryInfo.setId(BOSUuid.read(pk.toString()));
			} catch (EASBizException e) {
				EmpBatchAffairBizException hraffair = new EmpBatchAffairBizException(
						EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage() });
				throw new ImportException(hraffair.getMessage(), hraffair);
			} catch (BOSException e) {
				EmpBatchAffairBizException hraffair = new EmpBatchAffairBizException(
						EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage() });
				throw new ImportException(hraffair.getMessage(), hraffair);
			}
		}
	}

	@Override
	public void verifyRow(BaseRowInfo row) throws ImportException {
		// 校验行下的所有格数据
		verifyRowSystem(row);
		// Map keys are column property names; null column infos are skipped, and each value is the
		// cell text at the column index.
		Map<String, BaseColumnInfo> columnInfoMap = row.getMapColumnInfo();
		Iterator<Map.Entry<String, BaseColumnInfo>> iterator = columnInfoMap.entrySet().iterator();
		Context ctx = getContext();
		HashMap validMap = new HashMap();
		try {
			while (iterator.hasNext()) {
				BaseColumnInfo columnInfo = iterator.next().getValue();
				if (columnInfo != null) {
					String value = row.getValueOfStringByIndex(columnInfo.getColumnIndex());
					validMap.put(columnInfo.getPropName(), value);
				}
			}
			// 导入时固定使用的业务类型及变动原因
			validMap.put("hrBizDefine", "公司内调动");
			validMap.put("affairActionReason", "0207##调动调出");
			// 直接在import类获取参数uipk，在导入的时候直接把对应值放入到行信息中
			String uiPk = this.getImportUIPK();
			validMap.put("UI", uiPk);
			String fileType = this.getImportNum();
			validMap.put("objNum", fileType);
			String effectObjectUrl = "/dynamic.do?method=submitEffect#uri=com.dornemex.eas.hr.affair.app.FluctuationBizBill.formAll";
			validMap.put("effectUrl", effectObjectUrl);
			String errorMsg = "";
			FluctuationImportCheck fer = new FluctuationImportCheck();
			// An empty bill object is passed to the number check.
			FluctuationBizBillInfo bill = new FluctuationBizBillInfo();
			// 单据Number验证
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = fer.checkNumber(ctx, validMap, bill);
			}
			// 人员验证
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = fer.checkPerson(ctx, validMap);
			}
			// 业务类型设置验证
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = fer.checkHrBizDefineConfig(ctx, validMap);
			}
			// 事由，变动原因验证
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = fer.checkActionReasonAndVariation(ctx, validMap);
			}
			
			// 岗位，行政组织，公司验证
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = fer.checkPositionAndOrgAndCompany(ctx, validMap);
			}
			// 原雇员群组
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = fer.checkOldEmployeeType(ctx, validMap);
			}
			// 通用数据校验
			errorMsg = super.validCommonData(ctx, errorMsg, fer, validMap);
			if (!StringUtils.isEmpty(errorMsg)) {
				throw new ImportException(errorMsg);
			}

		} catch (ImportException i) {
			// ImportException is rethrown unchanged so its message is kept; BOSException is
			// wrapped with its own message.
			throw i;
		} catch (BOSException e) {
			throw new ImportException(e.getMessage(), e);
		}
	}
}
