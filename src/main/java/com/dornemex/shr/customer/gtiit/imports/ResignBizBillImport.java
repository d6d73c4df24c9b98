/*
 * Imports resignation rows. verifyRow runs each spreadsheet row through a chain of
 * ResignImportCheck checks. submitData turns a verified entry into a resignation bill with one
 * entry and saves it. Before saving, submitData fills the entry from the person's latest
 * organization relation, the business definition's employee type and action reason, and the labor
 * relation, then runs the compulsory-rule and staffing checks. The row's effect operation decides
 * whether the bill is submitted into workflow or submitted with immediate effect. Failures from
 * these steps are raised as ImportException, which rejects the row.
 */
package com.dornemex.shr.customer.gtiit.imports;

import com.cloudera.impala.jdbc4.internal.apache.log4j.Logger;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.orm.ORMCoreException;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.base.core.util.DateUtil;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.affair.IResignBizBill;
import com.dornemex.eas.hr.affair.ResignBizBillEntryInfo;
import com.dornemex.eas.hr.affair.ResignBizBillFactory;
import com.dornemex.eas.hr.affair.ResignBizBillInfo;
import com.dornemex.eas.hr.base.AffairActionReasonFactory;
import com.dornemex.eas.hr.base.AffairActionReasonInfo;
import com.dornemex.eas.hr.base.BillEffectEnum;
import com.dornemex.eas.hr.base.EmpLaborRelationInfo;
import com.dornemex.eas.hr.base.EmployeeTypeFactory;
import com.dornemex.eas.hr.base.EmployeeTypeInfo;
import com.dornemex.eas.hr.base.HRBaseException;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.eas.hr.base.SHRCheckRuleInfo;
import com.dornemex.eas.hr.base.check.CheckResultInfo;
import com.dornemex.eas.hr.base.check.SHRAffairActionCheckTool;
import com.dornemex.eas.hr.base.util.HRParamUtil;
import com.dornemex.eas.hr.base.util.HRUtilExtend;
import com.dornemex.eas.hr.emp.EmpBatchAffairBizException;
import com.dornemex.eas.hr.emp.EmployeeBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseColumnInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.app.io.impl.ResignBizBillHrManImportService;
import com.dornemex.shr.base.syssetting.app.io.impl.util.FileServiceUtil;
import com.dornemex.shr.base.syssetting.app.io.impl.util.ResignImportCheck;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.ml.SHRWebResource;
import com.dornemex.util.StringUtils;
import com.dornemex.util.UuidException;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：离职导入
 */
public class ResignBizBillImport extends ResignBizBillHrManImportService {
	
	private static Logger logger = Logger
			.getLogger("com.dornemex.shr.customer.gtiit.rpt.ResignBizBillImport");
	/**
	 * Context taken from SHRContext when the importer is built; it is used for the relation query
	 * and the missing-date message, while other steps use getContext().
	 */
	Context ctx = SHRContext.getInstance().getContext();
	
	/**
	 * Builds and saves the bill for one imported entry. The steps run in order: fill the entry,
	 * check dates, attach the bill, run the rule checks, validate, then submit.
	 */
	protected void submitData(CoreBaseInfo baseInfo) throws ImportException {
		Context ctx = this.getContext();
		UserInfo uInfo = (UserInfo)ctx.get("UserInfo");
		PersonInfo pInfo =  uInfo.getPerson();
		// The row must carry effectOprate, because toString() is called on it directly; the value
		// selects the save path further down.
		String effectOprate = baseInfo.get("effectOprate").toString(); //生效操作按钮:网页提交/直接生效
		ResignBizBillInfo billInfo = new ResignBizBillInfo();
		ResignBizBillEntryInfo entryInfo = (ResignBizBillEntryInfo)baseInfo;
		
		/** 员工汇报关系 **/
		String number = entryInfo.getString("empnumber") ;
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT  a.fpersonid as peronid, " +
				 "a.CFHourlywage as hourlyage," +
				 "a.CFLineManagerNameI as lineId," +
				 "a.CFAdmintitle as admintitle," +
				 "a.CFWorkercategoryID as workerId," +
				 "a.CFJobsID as jobsId," +
				 "a.CFAcademicTitleID as academicId,\r\n");
		sql.append("a.FAdminOrgID drementID,a.FHROrgUnitID as horgunitid,a.fpositionid as postitionid");
		sql.append(",a.fleffdt\r\n FROM T_HR_EmpOrgRelation a left join t_bd_person b  on b.fid=a.fpersonid ");
		// The subquery finds each person's latest effective date among rows flagged
		// latest-in-a-day. The join then keeps only that person's row at that date, so the query
		// returns the current relation for the employee number.
		sql.append("inner  join (SELECT max(fleffdt)fleffdt, fpersonid FROM T_HR_EmpOrgRelation where FIsLatestInAday='1' group by fpersonid )c on a.fpersonid=c.fpersonid  \r\n ");
		sql.append(" and  a.fleffdt=c.fleffdt where a.FIsLatestInAday ='1' and  b.FNumber = ?");
		
		// The entry must already hold a business definition with an id, since its id is read here
		// without a null check.
		String bizdeId = entryInfo.getHrBizDefine().getId().toString();
		setEmpType(ctx,bizdeId, entryInfo);
		Date tobizDate = entryInfo.getBizDate();
		// The leaving date is taken from the business date, so the date check below compares that
		// date with itself.
		entryInfo.setLeftCompanyDate(tobizDate);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tobizDate);
		// The account is disabled one day after the business date; Calendar rolls the last day of
		// a month over to the first day of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		entryInfo.setForbidUserDate(calendar.getTime());
		
		 try {
	            // If several rows match, each one overwrites the custom fields, so the last row
	            // read wins. A query failure is only printed, and the entry goes on without these
	            // fields.
	            IRowSet rs = DbUtil.executeQuery(this.ctx ,sql.toString(), new Object[]{number});
				while(rs.next()){
					String lineId = rs.getString("lineId");
					entryInfo.put("lmanager",lineId);
					
					String hourlyage = rs.getString("hourlyage");
					entryInfo.put("hwage",hourlyage);
					
					String workerId = rs.getString("workerId");
					entryInfo.put("wcategory",workerId);
				            
					String jobsId = rs.getString("jobsId");
					entryInfo.put("jobs", jobsId);
					
					String admintitle = rs.getString("admintitle");
					entryInfo.put("admintitle", admintitle);
					
					String academicId = rs.getString("academicId");
					entryInfo.put("academictitle", academicId);
				}
			} catch (BOSException e1) {
				e1.printStackTrace();
			} catch (ORMCoreException e1) {
				e1.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		
		
		try {
			checkConpanyLeftDate(entryInfo.getBizDate(),entryInfo.getBizDate(),
					SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeBizResource","label44",this.getContext()) );
		} catch (SHRWebException e1) {
			// Wraps the resource-lookup failure as a cannot-import-line error, so the row fails
			// with that message.
			EmployeeBizException cannot_import_line = new EmployeeBizException(EmployeeBizException.CONNOT_IMPORT_LINE,e1,new Object[]{e1.getMessage()});
			throw new ImportException(cannot_import_line.getMessage(), cannot_import_line);
		}
			
		
		 //得到员工劳动关系信息
		FileServiceUtil fs = new FileServiceUtil();
		try {
			
			EmpLaborRelationInfo labInfo =fs.getLaborRelation(ctx,entryInfo.getPerson());
			// The entry date comes from the person's labor relation, looked up through
			// FileServiceUtil.
			entryInfo.setEnterDate(labInfo.getEnterDate());
			
			billInfo.setApplier(pInfo);
			billInfo.setApplyDate(new Date());
			billInfo.setBillState(HRBillStateEnum.SUBMITED);
			// Marks the bill as newly added for the save that follows.
			billInfo.setExtendedProperty("isAddNew", "isAddNew");
			if(baseInfo.get("billNumber")!=null){
				billInfo.setNumber(baseInfo.get("billNumber").toString());
			}
			
			billInfo.setHrOrgUnit((HROrgUnitInfo) baseInfo.get("hrOrgUnit"));
			billInfo.setAdminOrg((AdminOrgUnitInfo) baseInfo.get("adminOrg"));
			
			
			// Runs only after the bill number and both organizations have been copied onto the
			// bill.
			FileServiceUtil.checkBillNumberExist(ctx, baseInfo, billInfo);
			 
			entryInfo.setBill(billInfo);
			// Clearing first guarantees the bill holds exactly this one entry.
			billInfo.getEntrys().clear();
			billInfo.getEntrys().add(entryInfo);
			
			checkCompulsoryRule(ctx, entryInfo);
			assignExist(ctx, entryInfo, billInfo);
			
			billInfo.setBizDate(entryInfo.getBizDate());
			// Needs an employee type on the entry, normally set by setEmpType above, because its
			// id is read directly.
			validEntryInfo(ctx, billInfo, entryInfo.getEmpType().getId().toString(), entryInfo.getHrBizDefine().getId().toString());
			setWorkFlow(billInfo);
			// An effect operation equal to the SUB alias, compared case-insensitively, submits
			// through workflow. Any other value submits with immediate effect.
			if (BillEffectEnum.SUB.getAlias().equalsIgnoreCase(effectOprate)) {
				// Without a matching workflow instance the row is rejected with EXCEPTION67
				// instead of being submitted.
				isHave = FileServiceUtil.checkWorkFlowInstance(ctx,
						billInfo,
						"com.dornemex.eas.hr.affair.app.ResignBizBillEditUIFunction");
				try {
					if (!isHave) {
						throw new ImportException(
								new EmpBatchAffairBizException(
										EmpBatchAffairBizException.EXCEPTION67));

					} else {
						IResignBizBill iHRAffairBizBill = ResignBizBillFactory
								.getLocalInstance(ctx);
						IObjectPK objectPK = iHRAffairBizBill.submit(billInfo);
						// The primary key returned by the save becomes the entry's id.
						entryInfo.setId(BOSUuid.read(objectPK.toString()));
						billForewarnRunTime(ctx, billInfo);
					}
				} catch (EASBizException e) {
					throw new BOSException(e.getMessage());
				} catch (BOSException e) {
					throw new BOSException(e.getMessage());
				}
			} else {
				try {
					IResignBizBill iHRAffairBizBill = ResignBizBillFactory
							.getLocalInstance(ctx);
					IObjectPK objectPK = iHRAffairBizBill
							.submitEffect(billInfo);
					entryInfo.setId(BOSUuid.read(objectPK.toString()));
					billForewarnRunTime(ctx, billInfo);
				} catch (EASBizException e) {
					throw new BOSException(e.getMessage());
				} catch (BOSException e) {
					throw new BOSException(e.getMessage());
				}
			}
		}catch(EASBizException e){
			// Each failure type is wrapped the same way: a cannot-import-line error carrying the
			// cause's message.
			EmpBatchAffairBizException e1 = new EmpBatchAffairBizException(EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage()});
			throw new ImportException(e1.getMessage(), e1);

		} catch (BOSException e) {
			EmpBatchAffairBizException e1 = new EmpBatchAffairBizException(EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage()});
			throw new ImportException(e1.getMessage(), e1);
		} catch (UuidException e) {
			EmpBatchAffairBizException e1 = new EmpBatchAffairBizException(EmpBatchAffairBizException.CANNOT_IMPORT_LINE, e, new Object[] { e.getMessage()});
			throw new ImportException(e1.getMessage(), e1);
		}
		
		
	}
	
	
	
	/**
	 * 描述：通过   业务定义 找到相应的  员工类型和 事务原因 设置到entryinfo 中
	 * @param entryInfo 
	 */
	public void setEmpType(Context ctx, String hrBizDefineId, ResignBizBillEntryInfo entryInfo) {
		
		// With no definition id the entry keeps whatever employee type and reason it already has.
		if(StringUtils.isEmpty(hrBizDefineId)){
			return;
		}
		String sql = "select a.FEMPTYPEID ,b.FACTIONREASONID from T_HR_HRBizDefOutEmpType a left join " +
				"T_HR_HRBizDefChangeReason b on a.FBIZDEFINEID = b.FHRBIZDEFINEID where a.fbizdefineid='"+hrBizDefineId +"'";
		
		String empTypeId = "";
		String affairReasonId = "";
		
		try {
			// Because the reason table is left-joined, a definition with no reason gives an empty
			// reason id. If several rows come back, the last row's ids are the ones used.
			IRowSet rs = DbUtil.executeQuery(ctx, sql);
			while(rs.next()){
				empTypeId = rs.getString("FEMPTYPEID");
				affairReasonId = rs.getString("FACTIONREASONID");
			}

			// Each id is looked up and set only when it is non-empty, so missing configuration
			// leaves that field unchanged. Lookup failures are printed and not rethrown.
			if(!StringUtils.isEmpty(empTypeId)){
				EmployeeTypeInfo employeeTypeInfo = EmployeeTypeFactory.getLocalInstance(ctx)
						.getEmployeeTypeInfo(new ObjectUuidPK(empTypeId));
				entryInfo.setEmpType(employeeTypeInfo);
			}
			
			if(!StringUtils.isEmpty(affairReasonId)){
			AffairActionReasonInfo affairActionReasonInfo = AffairActionReasonFactory.getLocalInstance(ctx)
					.getAffairActionReasonInfo(new ObjectUuidPK(affairReasonId));
			
			entryInfo.setAffairActionReason(affairActionReasonInfo);
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 描述：批量维护时检查人事规划内的职位，发现占编超编时，人事操作能自由选择通过还是不通过。
	 */
	protected void assignExist(Context ctx, ResignBizBillEntryInfo entryInfo, CoreBaseInfo baseInfo)
			throws EASBizException, BOSException {

		// Entries without a person skip the staffing check.
		if (entryInfo == null || entryInfo.getPerson() == null) {
			return;
		}

		ResignBizBillInfo billInfo = (ResignBizBillInfo) baseInfo;
		// A new bill has no id yet, so null is passed and the check runs without a bill id.
		String billId = billInfo.getId() == null ? null : billInfo.getId().toString();
		PersonInfo personInfo = entryInfo.getPerson();

		HROrgUnitInfo hrOrgUnitIfo = entryInfo.getHrOrgUnit();
		boolean isResignCheck = false;
		String paramNum = "IS_RESIGN_CHECK";

		if (null != hrOrgUnitIfo) {
			// IS_RESIGN_CHECK is read for the entry's HR organization, or with a null organization
			// when the entry has none.
			isResignCheck = HRParamUtil.getParamOfHR(ctx, paramNum, hrOrgUnitIfo.getId().toString());
		} else {
			isResignCheck = HRParamUtil.getParamOfHR(ctx, paramNum, null);
		}
		String errorMsg = HRUtilExtend.resignAssignCheck(ctx, personInfo.getId().toString(), billId);
		// The row fails only when the staffing check returns a message and the parameter is false.
		// When the parameter is true, the message is ignored.
		if (errorMsg != null && !isResignCheck) {
			errorMsg = errorMsg.replaceAll("<br>", "");
			String msg[] = { errorMsg };
			throw new HRBaseException(HRBaseException.PERSONPLANISOVER, msg);
		}
	}

	private void checkCompulsoryRule(Context ctx, ResignBizBillEntryInfo entryInfo)
	throws EASBizException, BOSException {
		
		if(entryInfo == null || entryInfo.getPerson() == null) {
			return;
		}
		
		PersonInfo personInfo = entryInfo.getPerson();
		CheckResultInfo resultInfo = new CheckResultInfo();
		// Runs the compulsory rules for the person with check type 4. Any rule returned in the
		// error list blocks the row.
		resultInfo = SHRAffairActionCheckTool.checkCompulsoryRule(ctx, personInfo, 4);
		List errorMsgRuleList = resultInfo.getErrorMsgRuleList();
		
		 if(errorMsgRuleList != null ){
			 if(errorMsgRuleList != null && errorMsgRuleList.size()>0){
				 StringBuffer errorInfo = new StringBuffer();
				 int size = errorMsgRuleList.size();
				 
				 // Joins the rule descriptions with ";" after removing "<br>". For example, rules
				 // "A<br>" and "B" give "A;B".
				 for(int i=0;i<size;i++){
					 SHRCheckRuleInfo ruleInfo = (SHRCheckRuleInfo) errorMsgRuleList.get(i);
					 String ruleDescription = ruleInfo.getRuleDescription();
					 if(!StringUtils.isEmpty(ruleDescription)){
						 ruleDescription = ruleDescription.replaceAll("<br>", "");
					 }
					 if(i == 0){
						 errorInfo.append(ruleDescription);
					 }else{
						 errorInfo.append(";").append(ruleDescription);
					 }
				 }
				 if(errorMsgRuleList.size() > 0){
					 String msg[] = { errorInfo.toString() };
					 throw new HRBaseException(HRBaseException.PERSONPLANISOVER, msg);
		         }
			 }
		 	
		 }
	}
	
	/**
	 * Checks one row before import and raises ImportException carrying the first error message
	 * found.
	 */
	@Override
	public void verifyRow(BaseRowInfo row) throws ImportException {
		verifyRowSystem(row);
		Map<String, BaseColumnInfo> columnInfoMap = row.getMapColumnInfo();
		Iterator<Map.Entry<String, BaseColumnInfo>> iterator = columnInfoMap.entrySet().iterator();

		Context ctx = this.getContext();
		HashMap validMap = new HashMap();
		
		try {
			// Maps each column's property name to the row's text in that column; columns with no
			// info are skipped.
			while (iterator.hasNext()) {
				Map.Entry<String, BaseColumnInfo> entry = iterator.next();
				BaseColumnInfo columnInfo = entry.getValue();

				if (null != columnInfo) {
					String value = row.getValueOfStringByIndex(columnInfo.getColumnIndex());
					validMap.put(columnInfo.getPropName(), value);
				}
			}
			
			// Adds the import UI, the import number and the submit-effect URL so the checks below
			// can read them from the same map.
			validMap.put("UI", this.getImportUIPK());
			validMap.put("objNum", this.getImportNum());
			String value = "/dynamic.do?method=submitEffect"
				+ "#uri=com.dornemex.eas.hr.affair.app.ResignBizBill.formAll";
			validMap.put("effectUrl", value);

			/**
			 * 处理逻辑检查
			 */
			String errorMsg = "";
			ResignImportCheck ric = new ResignImportCheck();

			// Each check runs only while no earlier check has produced a message, so the first
			// failure wins.
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = ric.checkNumber(ctx, validMap);
			}
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = ric.checkPerson(ctx, validMap);
			}
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = ric.checkHrBizDefineConfig(ctx, validMap);
			}

			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = ric.checkOldEmployeeType(ctx, validMap);
			}
			// The common validation always runs and receives the current message; its return value
			// replaces that message.
			errorMsg = super.validCommonData(ctx, errorMsg, ric, validMap);
			
			if (!(StringUtils.isEmpty(errorMsg))) {
				throw new ImportException(errorMsg);
			}
			
		} catch (ImportException e) {
			throw e;
		} catch (BOSException e) {
			throw new ImportException(e.getMessage(), e);
		}
	}
	
	public void checkConpanyLeftDate(Date bizDate,Date leftCompanyDate,String bizDateName) throws  SHRWebException {
		
	    // Tolerance in whole days: the difference must fall between 0 and 1 inclusive.
	    int days = 1;  //允许出入的天数
	    // A missing business date fails with the label36 message, formatted with the supplied
	    // field name.
	    if(bizDate == null){
	    	throw new IllegalArgumentException(
	    			MessageFormat.format(SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeBizResource","label36",ctx ),bizDateName) );
	    	
	    }
	    	
		long between = DateUtil.dateDiff(leftCompanyDate,bizDate);
		// The difference is divided by milliseconds per day, and integer division truncates. For
		// example, 36 hours gives 1 and passes, while 48 hours gives 2 and fails.
		long i = between/(24*60*60*1000);
		if((i < 0 || i > days)){
			EmployeeBizException e = new EmployeeBizException(EmployeeBizException.LAST_WORKDAY_MUST_CURRENT,new Object[]{bizDateName});
			throw new ImportException(e.getMessage(), e);
		}
	}
	
	
}
