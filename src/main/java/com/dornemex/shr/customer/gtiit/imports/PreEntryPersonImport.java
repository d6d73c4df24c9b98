/*
 * Imports pre-entry (onboarding) spreadsheet rows as saved pre-entry bills, on top of the
 * platform's pre-entry import service. verifyRow checks each row's position, admin organization
 * and company, then hands the row to the parent's checks. verifyModelData fills gender and
 * birthday from the ID card and validates the phone and email. importNew builds the user name,
 * work email, trial dates and employee type, rejects re-entries, duplicates, bad job grades and
 * orgs outside the user's permission, then writes per-language names and zodiac data before
 * passing both models to the parent's addnewModel. importNew reads name cells with the same
 * "prefix.locale" keys that getDynamicColumn creates, so the two must change together.
 */
package com.dornemex.shr.customer.gtiit.imports;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.base.codingrule.CodingRuleManagerFactory;
import com.dornemex.eas.base.codingrule.ICodingRuleManager;
import com.dornemex.eas.base.core.hr.util.HRParamUtil;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.basedata.org.OrgType;
import com.dornemex.eas.basedata.org.OrgUnitInfo;
import com.dornemex.eas.basedata.org.PositionCollection;
import com.dornemex.eas.basedata.org.PositionFactory;
import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.basedata.person.Genders;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.hr.base.BaseException;
import com.dornemex.eas.hr.base.ConstellationInfo;
import com.dornemex.eas.hr.base.EmployeeTypeCollection;
import com.dornemex.eas.hr.base.EmployeeTypeFactory;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.eas.hr.base.ZodiacInfo;
import com.dornemex.eas.hr.base.util.HRUtilExtend;
import com.dornemex.eas.hr.base.util.IDCardCommonUtil;
import com.dornemex.eas.hr.emp.EmployeeBizException;
import com.dornemex.eas.hr.emp.app.util.EMPhelper;
import com.dornemex.eas.hr.emp.app.util.SHREmpImportTool;
import com.dornemex.eas.hr.emp.app.util.SHREmpOptBizManageTool;
import com.dornemex.eas.hr.emp.app.util.SHREmpPreEntryCheckTool;
import com.dornemex.eas.hr.org.JobGradeCollection;
import com.dornemex.eas.hr.org.JobGradeFactory;
import com.dornemex.eas.hr.org.JobGradeInfo;
import com.dornemex.eas.hr.org.OrgnizationImportBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.affair.web.handler.util.EmployeeUtil;
import com.dornemex.shr.base.permission.api.auth.SHRUserOrgPermissionApi;
import com.dornemex.shr.base.syssetting.BaseItemStateEnum;
import com.dornemex.shr.base.syssetting.SHRBaseItemInfo;
import com.dornemex.shr.base.syssetting.app.filter.HRFilterUtils;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseColumnInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.app.io.impl.PreEntryPersonImportService;
import com.dornemex.shr.base.syssetting.app.io.impl.util.EmpEnrollImportCheck;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.ml.SHRWebResource;
import com.dornemex.shr.base.syssetting.util.LocaleUtils;
import com.dornemex.shr.preentry.PreEntryInfo;
import com.dornemex.shr.preentry.PreEntryPersonInfo;
import com.dornemex.util.DateTimeUtils;
import com.dornemex.util.StringUtils;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreEntryPersonImport extends PreEntryPersonImportService {

	// 判断字符串是否包含中文的正则表达式
	private static Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");

	Context ctx = SHRContext.getInstance().getContext();

	/**
	 * 重写新增方法
	 */
	protected void importNew(BaseRowInfo row) throws com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException {

		try {

			Context ctx = getContext();
			// The parent's beforeImport turns the row into two models under fixed keys: the bill
			// ("PreEntryInfo") and the person on it ("PreEntryPersonInfo"); every later step edits
			// these two objects.
			HashMap<String, Object> modelMap = beforeImport(row);
			PreEntryInfo preEntryInfo = (PreEntryInfo) modelMap.get("PreEntryInfo");
			PreEntryPersonInfo preEntryPersonInfo = (PreEntryPersonInfo) modelMap.get("PreEntryPersonInfo");
			// 获取当前登陆用户权限的人力资源组织
			String userId = HRFilterUtils.getCurrentUserId(ctx);
			// 当前人力资源组织拼的字符串（用于入职）
			String hrOrgIdsString = SHRUserOrgPermissionApi.getUserHROrgRangeInSQL(ctx, userId, getPermItemId());

			// 获取名字
			String localName = preEntryInfo.getString("localname");
			String surname = preEntryInfo.getString("surname");
			// 验证输入的是否为英文
			boolean allUpperCase = isEnglishAndSpaceOnly(surname);
			if (!allUpperCase) {
				throw new ImportException("The first name must be in English");
			}

			preEntryInfo.put("surname", surname.toUpperCase());
			String givenName = preEntryInfo.getString("givenname");
			String middleNames = preEntryInfo.getString("middlenames");
			preEntryInfo.put("middlenames", middleNames);
			// 获获取预计入职日期和 试用期限
			Date preEnterDate = preEntryInfo.getDate("preenterdate");

			int tryMonth = preEntryInfo.getInt("trymonth");
			// 拼接 姓名和英文首字母生成用户名
			String userName = givenName + "." + surname;
			if (userName.length() > 20) {
				userName = givenName + "." + surname.substring(0, 1);
				if (userName.length() > 20) {
					int startLength = userName.length() - 20;
					userName = userName.substring(startLength, userName.length());
				}
			}
			// 用户名转为小写
			userName = userName.toLowerCase();
			preEntryInfo.put("userName", userName);
			// 总姓名 名+大写的姓+中文名
			String name = givenName + " " + surname.toUpperCase() + " " + localName;

			// 拼接邮箱
			String workemail = userName + "@" + "staff.example";
			preEntryInfo.put("workemail", workemail);
			// 试用开始日期为预计入职日期
			preEntryInfo.put("trialStartDate", preEnterDate);
			// 预 计入职时间 + 试用月，等于 转正日期
			Calendar instance = Calendar.getInstance();
			instance.setTime(preEnterDate);
			instance.add(Calendar.MONTH, tryMonth);
			Date time = instance.getTime();
			preEntryInfo.put("transferDate", time);

			// 通过试用月数判断雇员类型; 试用月数大于0为 试用期 ：002,其他为 正式员工 ：001
			String employeeTypeNumber = "";
			if (tryMonth > 0) {
				employeeTypeNumber = "002";
			} else {
				employeeTypeNumber = "001";
			}

			// 根据编号获取雇员类型
			EmployeeTypeCollection employeeTypeColl = EmployeeTypeFactory.getLocalInstance(ctx)
					.getEmployeeTypeCollection("where number = '" + employeeTypeNumber + "'");
			// 通过集合获取 雇员类型的id
			if (employeeTypeColl != null && employeeTypeColl.size() > 0) {
				preEntryInfo.put("empType", employeeTypeColl.get(0).getId().toString());
			}

			// 获取EAS自带 的工作号
			EmployeeUtil employee = new EmployeeUtil();
			int number = employee.getFnumber();
			// 设置工作号
			preEntryInfo.put("empNumber", number);

			// 获取人员对象中的 生日 和姓名 等到人员的话用于判断是否为二次入职
			// 获取生日
			Date birthday = preEntryPersonInfo.getBirthday();

			// This yyyy-MM-dd text must match the to_char format in the re-entry query below, or
			// no birthday will ever match.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateBirthday = formatter.format(birthday);

			// 获取当前日期
			LocalDate now = LocalDate.now();
			// 生日算法
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(birthday);
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Convert Calendar to Instant and then to ZonedDateTime
			ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(calendar.toInstant(), calendar.getTimeZone().toZoneId());
			// Extract the LocalDate
			LocalDate lobirthday = zonedDateTime.toLocalDate();
			// 计算年龄
			long daysBetween = ChronoUnit.DAYS.between(lobirthday, now);
			// Dividing by 365.25 counts leap days on average: 6574 days gives 17.998 and is
			// rejected, while 6575 days gives 18.001 and passes.
			double yearsBetween = daysBetween / 365.25;

			// 如果年龄小于18岁 ，抛出异常
			if (yearsBetween < 18) {
				throw new ImportException("Onboarding is not allowed for persons under 18 years old");
			}
			// 获取ID卡号等到判断是否为二次入职后面报错时候使用
			String cardno = preEntryPersonInfo.getIdCardNO();
			// 拼接sql
			String checkSql = new StringBuilder().append(
					"select FIDCardNO,FPASSPORTNO from t_bd_person where to_char(FBirthday,'yyyy-MM-dd') = ?")
					.append(" and UPPER(FName_L1) = UPPER(?) or FIDCardNO = ?").toString();

			IRowSet rs = DbUtil.executeQuery(ctx, checkSql,
					new Object[] { dateBirthday, name, String.valueOf(cardno) });
			// 如果有数据
			if (rs.next()) {
				// 身份证号或护照号不为空则为二次入职
				if (!StringUtils.isEmpty(rs.getString("FIDCardNO"))) {
					throw new ImportException("Employee is re-entry employee, ID number：" + rs.getString("FIDCardNO"));
				}
				if (!StringUtils.isEmpty(rs.getString("FPASSPORTNO"))) {
					throw new ImportException("Employee is re-entry employee, passport number：" + rs.getString("FPASSPORTNO"));
				}
			}

			// 获取职级对象
			JobGradeInfo jobGrade = (JobGradeInfo) preEntryInfo.get("jobGrade");
			if (jobGrade != null) {
				// 通过id获取
				jobGrade = JobGradeFactory.getLocalInstance(ctx).getJobGradeInfo(new ObjectUuidPK(jobGrade.getId().toString()));
				// 校验
				String errorMsg = checkJobGrade(ctx, preEntryInfo.getPosition().getId().toString(), jobGrade);
				if (org.apache.commons.lang3.StringUtils.isNotBlank(errorMsg)) {
					throw new ImportException(errorMsg);
				}
			}

			// The UNION covers both existing persons and other pre-entry bills, and the comparison
			// ignores case, so a clash with either an earlier employee or a pending bill stops the
			// row.
			String nameOrEmailSql = new StringBuilder()
					.append("select fid from t_bd_person where Upper(CFUserName) = Upper(?)")
					.append(" or Upper(FEMail) = Upper(?)  union  ")
					.append("select fid from T_HR_PreEntry where Upper(CFUserName_l1) = Upper(?)")
					.append(" or Upper(CFWorkemail) = Upper(?)").toString();
			IRowSet emailRow = DbUtil.executeQuery(ctx, nameOrEmailSql,
					new Object[] { userName, workemail, userName, workemail });
			if (emailRow.next()) {
				throw new ImportException(new StringBuilder().append("The username: ").append(userName).append(" or email: ")
						.append(workemail).append(" already exists").toString());
			}

			// 判断提交的人力资源组织是否在当前用户权限的人力组织中
			if (!(hrOrgIdsString.contains(preEntryInfo.getHrOrgUnit().getId().toString()))) {
				EmployeeBizException e = new EmployeeBizException(EmployeeBizException.ENTRY_POSI_ORG_NOT_IN);
				throw new ImportException(e.getMessage(), e);
			}

			// 校验员工黑名单
			checkBlackList(ctx, preEntryPersonInfo);
			String empName = "";
			String localeShortCode = LocaleUtils.getShortCode(ctx);
			// The HR parameter is read with a null org, so one system-wide setting decides whether
			// names are split into first and last name per language.
			boolean isNecessary = HRParamUtil.getParamOfHR(ctx, "IS_FULLNAME_SUBFIELD", null);
			List<Map<String, String>> languageMapping = getLanguageMappingList();

			// 判断导入的名字中是否有汉字
			Matcher firstNameMatcher = null;
			Matcher lastNameMatcher = null;

			// 各语言的姓和名
			String firstNameLocal = null;
			String lastNameLocal = null;
			String curLang = null;

			// Keys and values are the same language codes; each language handled by the mapping
			// loop is removed, so what is left are the language slots that still need a name.
			Map<String, String> curLangs = new HashMap<String, String>();
			curLangs.put("l1", "l1");
			curLangs.put("l2", "l2");
			curLangs.put("l3", "l3");
			// When full names are split into fields, every configured language gets its own first
			// and last name from columns such as firstName.<locale>. Afterwards, the name in the
			// login locale is copied into those of l1, l2 and l3 that the loop did not set.
			if (isNecessary) {
				for (Map<String, String> map : languageMapping) {
					firstNameLocal = row.getValueOfString(
							MessageFormat.format("{0}.{1}", "firstName", map.get("locale")));
					lastNameLocal = row.getValueOfString(
							MessageFormat.format("{0}.{1}", "lastName", map.get("locale")));
					curLang = (String) map.get("lang");
					curLangs.remove(curLang);
					preEntryInfo.setFirstName(firstNameLocal,
							com.dornemex.util.LocaleUtils.getLocale((String) curLang));
					preEntryInfo.setLastName(lastNameLocal,
							com.dornemex.util.LocaleUtils.getLocale((String) curLang));
					preEntryPersonInfo.setFirstName(firstNameLocal,
							com.dornemex.util.LocaleUtils.getLocale((String) curLang));
					preEntryPersonInfo.setLastName(lastNameLocal,
							com.dornemex.util.LocaleUtils.getLocale((String) curLang));

					firstNameMatcher = pattern.matcher(firstNameLocal);
					lastNameMatcher = pattern.matcher(lastNameLocal);

					// 判断导入的名字中是否有中文，来决定是否显示中间的空格
					empName = firstNameMatcher.find() || lastNameMatcher.find() ? lastNameLocal + firstNameLocal
							: firstNameLocal + " " + lastNameLocal;
				}
				if (curLangs.size() > 0) {
					Iterator<String> lit = curLangs.keySet().iterator();
					while (lit.hasNext()) {
						String key = (String) lit.next();
						// Because key and value are equal, curLang is simply the leftover language
						// code the login-locale names are copied into.
						curLang = (String) curLangs.get(key);
						preEntryInfo.setFirstName(preEntryInfo.getFirstName(
								com.dornemex.util.LocaleUtils.getLocale((String) localeShortCode)),
								com.dornemex.util.LocaleUtils.getLocale((String) curLang));

						preEntryInfo.setLastName(preEntryInfo.getLastName(
								com.dornemex.util.LocaleUtils.getLocale((String) localeShortCode)),
								com.dornemex.util.LocaleUtils.getLocale((String) curLang));

						preEntryPersonInfo.setFirstName(
								preEntryPersonInfo
										.getFirstName(com.dornemex.util.LocaleUtils.getLocale((String) localeShortCode)),
								com.dornemex.util.LocaleUtils.getLocale((String) curLang));

						preEntryPersonInfo.setLastName(
								preEntryPersonInfo
										.getLastName(com.dornemex.util.LocaleUtils.getLocale((String) localeShortCode)),
								com.dornemex.util.LocaleUtils.getLocale((String) curLang));
					}
				}
			} else {
				for (Map<String, String> map : languageMapping) {
					curLang = (String) map.get("lang");
					empName = row.getValueOfString(MessageFormat.format("{0}.{1}", "name", map.get("locale")));
					// In this branch every configured language gets the combined name built above
					// (given name, upper-case surname, local name), not the per-locale cell that
					// was read into empName.
					preEntryInfo.setName(name, com.dornemex.util.LocaleUtils.getLocale((String) curLang));
					preEntryPersonInfo.setName(name, com.dornemex.util.LocaleUtils.getLocale((String) curLang));
					curLangs.remove(curLang);
					curLangs.remove(curLang);
				}

				if (curLangs.size() > 0) {
					Iterator<String> lit = curLangs.keySet().iterator();
					while (lit.hasNext()) {
						String key = (String) lit.next();
						curLang = (String) curLangs.get(key);
					}
				}
			}

			// With any code but the special one the phone is stored as "code-number", e.g. code 44
			// and number 12345 give "44-12345".
			if (SHREmpImportTool.SPECIAL_AREA_CODE.equals(preEntryInfo.getGlobalRoaming())) {
				preEntryInfo.setCellPhone(preEntryInfo.getNCell());
			} else {
				preEntryInfo.setCellPhone(preEntryInfo.getGlobalRoaming() + "-" + preEntryInfo.getNCell());
			}
			preEntryInfo.setIsSSC(false);
			preEntryInfo.setBillState(HRBillStateEnum.SAVED);

			/**
			 * 入职单单据编号
			 */
			if (StringUtils.isEmpty(preEntryInfo.getNumber())) {
				OrgUnitInfo mainOrg = (OrgUnitInfo) ctx.get(OrgType.ControlUnit);
				String orgId = mainOrg == null ? "" : mainOrg.getString("id");
				if (orgId == null || orgId.trim().length() == 0) {
					orgId = "00000000-0000-0000-0000-000000000000CCE7AED4";
				}
				ICodingRuleManager iCodingRuleManager = CodingRuleManagerFactory.getLocalInstance(ctx);
				if (!iCodingRuleManager.isExist(preEntryInfo, orgId)) {
					EmployeeBizException e = new EmployeeBizException(EmployeeBizException.BILL_NUM_NULL_NO_COD_RULE);
					throw new ImportException(e.getMessage(), e);
				}
			} else {
				// When the row already carries a number, the bill is marked with isNeedCoding
				// "true".
				preEntryInfo.put("isNeedCoding", "true");
			}
			// 入职机构肯定是关联某个人力资源组织入职
			PositionCollection coll = PositionFactory.getLocalInstance(ctx).getPositionCollection(
					"where id = '" + preEntryInfo.getPosition().getId().toString() + "'");
			HROrgUnitInfo hrOrgUnitInfo = SHREmpOptBizManageTool.getManageHROByAdminOrg(ctx,
					coll.get(0).getAdminOrgUnit().getId().toString());

			/**
			 * 校验入职单生效权限
			 */
			String importCheckEffectPermission = importCheckEffectPermission(ctx,
					"/dynamic.do?method=submitEffect#uri=emp.PreEntry.form", hrOrgUnitInfo);

			if (!StringUtils.isEmpty(importCheckEffectPermission)) {
				throw new ImportException(importCheckEffectPermission);
			}

			if (hrOrgUnitInfo == null) {
				EmployeeBizException e = new EmployeeBizException(EmployeeBizException.CANNOT_GET_TARGET,
						new Object[] { preEntryInfo.getPosition().getName() });
				throw new ImportException(e.getMessage(), e);
			}

			String IDCardNo = row.getValueOfString("IDCardNO");
			String constellationName = row.getValueOfString("constellation");
			String zodiacName = row.getValueOfString("zodiac");
			Map<String, String> resultMap = null;

			ConstellationInfo cInfo = new ConstellationInfo();
			ZodiacInfo zInfo = new ZodiacInfo();
			IDCardCommonUtil iDCardCommonUtil = null;

			// A constellation name in the row is looked up directly. Otherwise it is derived from
			// the birthday column, or failing that from the birth date in the ID card. With
			// neither, an empty ConstellationInfo is stored.
			if (StringUtils.isEmpty(constellationName)) {
				if (!StringUtils.isEmpty(row.getValueOfString("birthday"))) {
					resultMap = EMPhelper.getConZocByBirthDay(ctx, preEntryPersonInfo.getBirthday());
				} else if (!StringUtils.isEmpty(IDCardNo)) {
					iDCardCommonUtil = new IDCardCommonUtil(IDCardNo,
							HRParamUtil.getParamOfHR(ctx, "IS_IDCARD_VERIFY", hrOrgUnitInfo.getId().toString()));
					resultMap = EMPhelper.getConZocByBirthDay(ctx, iDCardCommonUtil.getBirthday());
				}
				if (resultMap != null && resultMap.containsKey("constellationId")) {
					cInfo.setId(BOSUuid.read(resultMap.get("constellationId")));
					cInfo.setName(resultMap.get("constellation"));
				}
			} else {
				cInfo = EMPhelper.getConstellationByName(ctx, constellationName);
			}
			preEntryPersonInfo.setConstellation(cInfo);

			// Same order as for the constellation. resultMap is filled again here instead of
			// reused, so this block also works when the constellation came from its name.
			if (StringUtils.isEmpty(zodiacName)) {
				if (!StringUtils.isEmpty(row.getValueOfString("birthday"))) {
					resultMap = EMPhelper.getConZocByBirthDay(ctx, preEntryPersonInfo.getBirthday());
				} else if (!StringUtils.isEmpty(IDCardNo)) {
					iDCardCommonUtil = new IDCardCommonUtil(IDCardNo,
							HRParamUtil.getParamOfHR(ctx, "IS_IDCARD_VERIFY", hrOrgUnitInfo.getId().toString()));
					resultMap = EMPhelper.getConZocByBirthDay(ctx, iDCardCommonUtil.getBirthday());
				}
				if (resultMap != null && resultMap.containsKey("zodiacId")) {
					zInfo.setId(BOSUuid.read(resultMap.get("zodiacId")));
					zInfo.setName(resultMap.get("zodiac"));
				}
			} else {
				zInfo = EMPhelper.getZodiacByName(ctx, zodiacName);
			}
			preEntryPersonInfo.setZodiac(zInfo);
			// 校验入职来源在该人力资源组织下是否可用

			SHRBaseItemInfo baseItemInfo = preEntryInfo.getEnrollSource();
			// The enrollment source must be enabled for the resolved HR org; the error message
			// names both the source and the org.
			if (baseItemInfo != null && !isAvailableBaseItem(hrOrgUnitInfo.getId().toString(), baseItemInfo.getId().toString(),
					"com.dornemex.eas.hr.base.app.EnrollSource")) {
				EmployeeBizException e = new EmployeeBizException(EmployeeBizException.INVITE_SOURCE_BASE,
						new Object[] { baseItemInfo.getName(), hrOrgUnitInfo.getName() });
				throw new ImportException(e.getMessage(), e);
			}

			// 这里取到法定雇主在这里设置
			preEntryInfo.put("legalemployer", preEntryInfo.getString("legalemployer"));

			// setWorkFlow must run before addnewModel, which saves the bill and the person
			// together.
			setWorkFlow(preEntryInfo);
			super.addnewModel(preEntryInfo, preEntryPersonInfo);

		} catch (EASBizException easBizException) {

			// Each checked failure below is wrapped with its message and cause kept, so the import
			// framework reports every problem as a row error.
			throw new ImportException(easBizException.getMessage(), easBizException);
		} catch (BOSException bosException) {

			throw new ImportException(bosException.getMessage(), bosException);
		} catch (SHRWebException shrWebException) {
			throw new ImportException(shrWebException.getMessage(), shrWebException);
		} catch (ParseException parseException) {
			throw new ImportException(parseException.getMessage(), parseException);
		} catch (SQLException sqlException) {
			throw new ImportException(sqlException.getMessage(), sqlException);
		}
	}

	/**
	 * 校验建档入职的员工 的职位 对象 时候 还有职级
	 * 
	 * @param ctx
	 * @param positionId
	 * @param jobGradeInfo
	 * @return 职级在职位的职级范围内且职级体系一致时返回false，否则返回true
	 * @throws BOSException
	 * @throws SQLException
	 */
	public static boolean checkGrade(Context ctx, String positionId, JobGradeInfo jobGradeInfo)
			throws BOSException, SQLException {

		String sql = new StringBuilder()
				.append("SELECT a.FHIGHJOBGRADEID,a.FLOWJOBGRADEID,b.FINDEX highIndex,c.FINDEX lowIndex,c.FJOBGRADEMODULEID")
				.append(" FROM T_ORG_Position a ").append("left join T_HR_JobGrade b on a.FHIGHJOBGRADEID = b.FID ")
				.append("left join T_HR_JobGrade c on a.FLOWJOBGRADEID = c.fid")
				.append(" where a.FID = '" + positionId + "'").toString();

		IRowSet rs = DbUtil.executeQuery(ctx, sql);
		String highJobGradeId = "";
		String lowJobGradeId = "";

		String highIndex = "";
		String lowIndex = "";
		String jobGradeModuleId = "";

		if (rs.next()) {
			highJobGradeId = rs.getString("FHIGHJOBGRADEID") == null ? "" : rs.getString("FHIGHJOBGRADEID");
			lowJobGradeId = rs.getString("FLOWJOBGRADEID") == null ? "" : rs.getString("FLOWJOBGRADEID");

			highIndex = rs.getString("highIndex") == null ? "" : rs.getString("highIndex");
			lowIndex = rs.getString("lowIndex") == null ? "" : rs.getString("lowIndex");
			jobGradeModuleId = rs.getString("FJOBGRADEMODULEID") == null ? "" : rs.getString("FJOBGRADEMODULEID");

		}
		// 职位未设置职级范围时返回true
		if (!"".equals(highJobGradeId) && !"".equals(lowJobGradeId)) {
			String gradeIndex = String.valueOf(jobGradeInfo.getIndex());
			String gradeJobModuleId = jobGradeInfo.getJobGradeModule().getId().toString();

			if (gradeIndex.compareTo(lowIndex) >= 0 && gradeIndex.compareTo(highIndex) <= 0
					&& jobGradeModuleId.equals(gradeJobModuleId)) {
				return false;
			}
		}
		return true;

	}

	/**
	 * 校验职级字段
	 * 
	 * @param ctx
	 * @param positionId 职位id
	 * @param jobGradeInfo 职级Info
	 * @return 错误信息，校验通过时为空字符串
	 * @throws BOSException
	 */
	public String checkJobGrade(Context ctx, String positionId, JobGradeInfo jobGradeInfo) throws BOSException {
		String errorMsg = "";
		// 设置的职级
		String jobGradeId = jobGradeInfo.getId().toString();
		if (StringUtils.isEmpty(jobGradeId)) {
			return errorMsg;
		}

		// 职级检查逻辑
		StringBuffer sql = new StringBuffer().append("select id,name,number,index,jobGradeModule.state,jobGradeModule.name,jobGradeModule.id")
				.append(" where id = '").append(jobGradeId).append("'").append(" and state = 1");
		JobGradeCollection jgColl = JobGradeFactory.getLocalInstance(ctx).getJobGradeCollection(sql.toString());

		if (jgColl.size() > 0) {
			JobGradeInfo jgInfo = jgColl.get(0);
			if (jgInfo.getJobGradeModule() != null && jgInfo.getJobGradeModule().getState() == BaseItemStateEnum.ENABLE) {

				// 职级序号
				int index = jgInfo.getIndex();
				// 当前职位对应的最高职级和最低职级（需要与选中的职级匹配）
				String oql = new StringBuilder()
						.append("select id,lowJobGrade.name,lowJobGrade.number,lowJobGrade.index,highJobGrade.name,")
						.append("highJobGrade.number,highJobGrade.index,lowJobGrade.jobGradeModule.id")
						.append(" where id ='" + positionId + "'").toString();
				// get(0) assumes the position id exists; the OQL selects only the grade fields
				// needed for the checks that follow.
				PositionInfo pInfo = PositionFactory.getLocalInstance(ctx).getPositionCollection(oql).get(0);
				if (pInfo.getLowJobGrade() == null || pInfo.getHighJobGrade() == null) {
					errorMsg = SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeBizResource",
							"label158", ctx);
				} else if (pInfo.getLowJobGrade().getJobGradeModule() == null) {
					errorMsg = SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeBizResource",
							"label160", ctx);
				}
				// 必须在当前职位的最低职级和最高职级的序号范围内
				else if (!jgInfo.getJobGradeModule().getId().toString()
						.equals(pInfo.getLowJobGrade().getJobGradeModule().getId().toString())) {
					errorMsg = SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeBizResource",
							"label162", ctx);
				} else if (index < pInfo.getLowJobGrade().getIndex() || index > pInfo.getHighJobGrade().getIndex()) {
					errorMsg = SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeBizResource",
							"label151", ctx);
				}

			} else {
				// This branch is also reached when the grade module is null, and then an empty
				// module name is shown.
				errorMsg = MessageFormat.format(
						SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeBizResource", "label153",
								ctx),
						jgInfo.getJobGradeModule() == null ? "" : jgInfo.getJobGradeModule().getName());
			}
		}
		return errorMsg;
	}

	/**
	 *  重写 verifyRow 方法，校验导入行的职位、行政组织与公司是否匹配
	 */
	@Override
	protected void verifyRow(BaseRowInfo row) throws ImportException {

		// 获取所有的字段名
		Map<String, BaseColumnInfo> columnInfoMap = row.getMapColumnInfo();
		Iterator<Map.Entry<String, BaseColumnInfo>> iterator = columnInfoMap.entrySet().iterator();

		Context ctx = getContext();

		Map<String, String> validMap = new HashMap<String, String>();

		EmpEnrollImportCheck eeic = new EmpEnrollImportCheck();
		while (iterator.hasNext()) {
			BaseColumnInfo columnInfo = iterator.next().getValue();
			// 这里要获取columnInfo 和value 来做逻辑。
			if (columnInfo != null) {
				String value = row.getValueOfStringByIndex(columnInfo.getColumnIndex());
				if (columnInfo.getPropName().equals("PreEntry.adminOrg")) {
					validMap.put("adminOrg", value);
					continue;
				}

				if (columnInfo.getPropName().equals("PreEntry.position")) {
					validMap.put("position", value);
					continue;
				}
				validMap.put(columnInfo.getPropName(), value);
			}
		}
		try {
			String value = eeic.checkPositionAndOrgAndCompany(ctx, validMap);
			if (!StringUtils.isEmpty(value)) {
				// A non-empty message from the check rejects the row before the parent's verifyRow
				// runs.
				throw new ImportException(value);
			}

		} catch (BOSException bosException) {
			// A BOSException from the check is only printed, and the row then goes on to the
			// parent's verifyRow.
			bosException.printStackTrace();
		}
		super.verifyRow(row);
	}

	/**
	 * Returns true whenever it returns; any rule that fails is reported by throwing
	 * ImportException.
	 */
	public boolean verifyModelData(HashMap<String, Object> map) throws BOSException, EASBizException {
		boolean verifyType = true;
		PreEntryInfo preEntryInfo = (PreEntryInfo) map.get("PreEntryInfo");
		PreEntryPersonInfo preEntryPersonInfo = (PreEntryPersonInfo) map.get("PreEntryPersonInfo");

		// The ID card is parsed only when there is a card number and an HR org id, because the
		// verify switch is read per HR org.
		if (!StringUtils.isEmpty(preEntryPersonInfo.getIdCardNO()) && preEntryInfo.getHrOrgUnit() != null
				&& preEntryInfo.getHrOrgUnit().getId() != null) {
			IDCardCommonUtil iDCardCommonUtil = null;
			Date birthday = null;
			boolean isIDCardVerify = false;
			try {
				isIDCardVerify = HRParamUtil.getParamOfHR(getContext(), "IS_IDCARD_VERIFY",
						preEntryInfo.getHrOrgUnit().getId().toString());
				iDCardCommonUtil = new IDCardCommonUtil(preEntryPersonInfo.getIdCardNO(), isIDCardVerify);
				String errorInfo = iDCardCommonUtil.getBirthday();
				Genders gender = iDCardCommonUtil.getGenders();
				birthday = DateTimeUtils.parseDate(errorInfo);
				// Gender and birthday from the card only fill empty fields; values typed in the
				// row win.
				if (preEntryPersonInfo.getGender() == null) {
					preEntryPersonInfo.setGender(gender);
				}
				if (preEntryPersonInfo.getBirthday() == null) {
					preEntryPersonInfo.setBirthday(birthday);
				}
			} catch (BaseException baseException) {
				throw new ImportException(baseException.getMessage(), baseException);
			} catch (ParseException parseException) {
				// 加入身份证号有效性验证开关，若身份证校验参数打开，则抛出异常提示
				if (isIDCardVerify) {
					BaseException e = new BaseException(BaseException.IDCARD_NUMERROR);
					throw new ImportException(e.getMessage(), e);
				}
			}
		}

		// Both the number and the area code are required; if either is empty the row fails with
		// TEL_IS_NULL.
		if (!StringUtils.isEmpty(preEntryInfo.getNCell()) && !StringUtils.isEmpty(preEntryInfo.getGlobalRoaming())) {
			if (SHREmpImportTool.SPECIAL_AREA_CODE.equals(preEntryInfo.getGlobalRoaming())) {
				preEntryInfo.setCellPhone(preEntryInfo.getNCell());
			} else {
				preEntryInfo.setCellPhone(preEntryInfo.getGlobalRoaming() + "-" + preEntryInfo.getNCell());
			}
			Context ctx = getContext();
			try {
				// The bill's own id is passed so uniqueness checks can skip this bill; a new bill
				// passes an empty string.
				String preEntryID = preEntryInfo.getId() != null ? preEntryInfo.getId().toString() : "";

				String errorInfo = "";

				if (preEntryInfo.getCellPhone() != null) {
					// Despite its name, this variable holds the cell phone; it is checked for
					// format first and then for uniqueness among pre-entry bills.
					String email = preEntryInfo.getCellPhone();
					HRUtilExtend.verifyCellPhoneNumber(ctx, email);
					errorInfo = SHREmpPreEntryCheckTool.checkPreEntryCellPhone(ctx, email, preEntryID);
					if (!errorInfo.equals("")) {
						throw new ImportException(errorInfo);
					}
				}

				if (preEntryInfo.getEmail() != null) {
					String email = preEntryInfo.getEmail();
					HRUtilExtend.verifyMail(ctx, email);
					errorInfo = SHREmpPreEntryCheckTool.checkPreEntryEmail(ctx, email, preEntryID);
					if (!errorInfo.equals("")) {
						throw new ImportException(errorInfo);
					}
				}

			} catch (BOSException bosException) {
				// BOS and SQL failures during these checks are printed and swallowed, so the
				// method still returns true.
				bosException.printStackTrace();
			} catch (SQLException sqlException) {
				sqlException.printStackTrace();
			}
		} else {
			EmployeeBizException e = new EmployeeBizException(EmployeeBizException.TEL_IS_NULL);
			throw new ImportException(e.getMessage(), e);
		}

		return verifyType;
	}

	public static boolean isEnglishAndSpaceOnly(String str) {
		// Define the regex pattern: only English letters (both uppercase and
		// lowercase) and spaces
		String pattern = "^[a-zA-Z\\s]*$";

		// Check if the string matches the pattern
		return str.matches(pattern);
	}

	/**
	 * 这里重写 getDynamicColumn 方法
	 */
	public List<BaseColumnInfo> getDynamicColumn() {
		Context ctx = getContext();
		List<BaseColumnInfo> list = new ArrayList<BaseColumnInfo>();
		boolean isNecessary = false;
		try {
			// The same system-wide switch as in importNew picks the column set, so the columns
			// offered and the cells read stay in step. A failure reading it is reported as import
			// error EXCEPTION116.
			isNecessary = HRParamUtil.getParamOfHR(ctx, "IS_FULLNAME_SUBFIELD", null);
		} catch (EASBizException easBizException) {
			OrgnizationImportBizException e1 = new OrgnizationImportBizException(
					OrgnizationImportBizException.EXCEPTION116, easBizException,
					new Object[] { easBizException.getMessage() });
			throw new ImportException(e1.getMessage(), e1);
		} catch (BOSException bosException) {
			OrgnizationImportBizException e1 = new OrgnizationImportBizException(
					OrgnizationImportBizException.EXCEPTION116, bosException,
					new Object[] { bosException.getMessage() });
			throw new ImportException(e1.getMessage(), e1);
		}

		List<Map<String, String>> languageMapping = getLanguageMappingList();
		BaseColumnInfo columnInfo;
		// 字段编号
		int i = 1;
		String columnName = null;
		if (isNecessary) {
			for (int j = 0; j < languageMapping.size(); j++) {

				columnName = MessageFormat.format("{0}.{1}", "lastName",
						languageMapping.get(j).get("locale"));

				// In split mode each name column is created as required; the single name columns
				// below are created as not required.
				columnInfo = BaseColumnInfo.createDynamicColumn(columnName, "", isNecessary);
				columnInfo.setName(MessageFormat.format("{0}.{1}",
						SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeResource", "EMP_LASTNAME", ctx),
						languageMapping.get(j).get("text")));
				columnInfo.setColumnIndex(i++);
				columnInfo.setDataType(1);
				columnInfo.setMultiLanFieldSupport(true);
				list.add(columnInfo);
			}

			for (int j = 0; j < languageMapping.size(); j++) {

				columnName = MessageFormat.format("{0}.{1}", "firstName",
						languageMapping.get(j).get("locale"));

				columnInfo = BaseColumnInfo.createDynamicColumn(columnName, "", isNecessary);
				columnInfo.setName(MessageFormat.format("{0}.{1}",
						SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeResource", "EMP_FIRSTNAME", ctx),
						languageMapping.get(j).get("text")));
				columnInfo.setColumnIndex(i++);
				columnInfo.setDataType(1);
				columnInfo.setMultiLanFieldSupport(true);
				list.add(columnInfo);
			}
		} else {
			// Without split names there is one "name.<locale>" column per configured language,
			// numbered from 1.
			for (int j = 0; j < languageMapping.size(); j++) {

				columnName = MessageFormat.format("{0}.{1}", "name",
						languageMapping.get(j).get("locale"));

				columnInfo = BaseColumnInfo.createDynamicColumn(columnName, "", false);
				columnInfo.setName(MessageFormat.format("{0}.{1}",
						SHRWebResource.getString("com.dornemex.eas.hr.emp.EmployeeResource", "EMP_NAME", ctx),
						languageMapping.get(j).get("text")));
				columnInfo.setColumnIndex(i++);
				columnInfo.setDataType(1);
				columnInfo.setMultiLanFieldSupport(true);
				list.add(columnInfo);
			}
		}
		return list;
	}

}
