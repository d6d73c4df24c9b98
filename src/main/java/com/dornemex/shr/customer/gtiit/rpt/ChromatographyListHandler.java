/*
 * Refreshes and lists the signed-in person's payroll report rows. It copies that person's
 * calculated salary data, in calculation states 12 and 20, from T_HR_SCMPCALTABLE into
 * CT_SAL_WagesChromatography, then returns a list filter over that copy. getDefaultEntityViewInfo
 * runs the SQL built by getSql and compares each row's last-update text and the count of added
 * salary items with what getPrinting read from the stored copy. On any mismatch it deletes the
 * copy, rebuilds it in one batch through getSaveData and records the count with updateFiled.
 * Salary items are found by number in T_HR_SCmpItem and read from the column named "s" plus their
 * FieldSn, while three static maps shared by every handler hold the added items, their columns and
 * the stored times and counts.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.cloudera.impala.jdbc4.internal.apache.log4j.Logger;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.basedata.org.AdminOrgUnitFactory;
import com.dornemex.eas.basedata.org.AdminOrgUnitInfo;
import com.dornemex.eas.basedata.org.HROrgUnitFactory;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.custom.salarytemplate.WagesChromatographyFactory;
import com.dornemex.eas.custom.salarytemplate.WagesChromatographyInfo;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.customer.gtiit.entity.PayAddInfo;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;
import com.dornemex.util.LocaleUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ChromatographyListHandler extends ListHandler {
	/**
	 * Taken once when the handler is created; every query, delete, update and entity factory call
	 * below runs through this context, and the current user is read from it too.
	 */
	Context ctx = SHRContext.getInstance().getContext();

	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.rpt.ChromatographyListHandler");
    /**
     * Added salary items from CT_CUS_AddSalaryproject, keyed by their item code (cfpayCode). Being
     * static, it is shared by all handlers, and getPaydata only adds entries or overwrites one
     * whose code is already present.
     */
    private static Map<String, PayAddInfo> payMap = new HashMap();
    
    /**
     * Added item code mapped to the calculation-table column that holds it, written as "s" plus
     * FieldSn. getSerial fills it from the codes in payMap, getSql selects one extra column per
     * entry, and getPaymate pairs it back with payMap.
     */
    private static Map<String, String> serialMap = new HashMap();
    
    /**
     * Holds two lists for the person last loaded by getPrinting: key CFLasttime maps to the stored
     * last-update texts and key CFAddFiled to the stored added-item counts.
     * getDefaultEntityViewInfo and updateFiled read them only after getPrinting has replaced both,
     * and since the map is static one pair of lists serves every user at a time.
     */
    private static Map<String, List<String>> countFiledMap = new HashMap();

	SimpleDateFormat tosdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //定义时间格式
	
	

	/**
	 * Before building the filter, brings the stored copy up to date for the current user's person,
	 * then returns a view limited to that person. A filter returned by getBotpFilter, when
	 * present, replaces the built filter entirely.
	 */
	protected EntityViewInfo getDefaultEntityViewInfo(HttpServletRequest request, HttpServletResponse response)
			throws SHRWebException {
		
		// The person on the signed-in user is required, because its id is taken on the following
		// lines and keys every query and update below.
		UserInfo currentUserInfo = ContextUtil.getCurrentUserInfo(ctx);
		currentUserInfo.getId();  //当前登录的用户id
		// This id text keys the source query, the stored copy, the delete, the count update and
		// the list filter, so all of them must use the same toString form.
		BOSUuid pid = currentUserInfo.getPerson().getId();  //当前登录用户的人员id
		String personid = pid.toString();
		Date nowdate = new Date(); // 获取当前时间
		try {
				// One result set of the person's calculation rows feeds both the time comparison
				// and, after a rewind inside getSaveData, the rebuild. Building this SQL also
				// fills payMap and serialMap, because getSql calls getPaydata and getSerial first.
				IRowSet rs = DbUtil.executeQuery(ctx, getSql(null,personid));
				// Must run before the lists are read below, since it replaces both lists in
				// countFiledMap with this person's stored values.
				getPrinting(personid);
				List<String> updateTimeList = getUpdateTime(rs,nowdate);
				// Both lists come from the getPrinting call just above; filedList is consulted
				// only when the two time lists match.
				List<String> lastTimeList =countFiledMap.get("CFLasttime");
				List<String> filedList =countFiledMap.get("CFAddFiled");

				// Current number of rows in CT_CUS_AddSalaryproject, as text. It is null if the
				// count query fails, and no stored count can equal null because getPrinting
				// records a missing count as "0", so the second check below then rebuilds.
				String countFiled = countFiled(); // 当前薪酬项目的数量
				System.out.println("countFiled" + countFiled);
				// isEqualCollection ignores order but counts repeats, so it fails when a source
				// row was added, removed or given a new update time. For example, 3 source rows
				// against 2 stored rows differ in size and force a rebuild, while the same 3 times
				// in another order still match.
				boolean isEqual = CollectionUtils.isEqualCollection(updateTimeList, lastTimeList);
				System.out.println(new StringBuilder().append("updateTimeList").append(updateTimeList.size()).append("、").append(lastTimeList.size()).toString());
				if (!isEqual) { //判断两个list里面的元素是否一样 如果不一样执行
					System.out.println("进来了判断两个list里面的元素是否一样");
					// Delete, reload the added items, insert, then record the count, in that
					// order. If the insert fails after the delete, the error reaches the user, and
					// the next request finds no rows and rebuilds them.
					DbUtil.execute(ctx, deleteSql(personid));
					getPaydata(); // 增加薪酬项目的赋值
					getSaveData(rs, currentUserInfo, nowdate);// 不相等的时候全部更新
					updateFiled(countFiled); // 修改薪酬项目统计数的值
				} else {    //如果相等
					// Times match but the added-item count may not. For example, if the copy
					// recorded "5" and CT_CUS_AddSalaryproject now has 6 rows, "6" is not in the
					// list and the copy is rebuilt to pick up the new item's column. With no
					// source rows and no stored rows, both time lists are empty and equal, the
					// empty count list never contains the count, and this branch runs with nothing
					// to delete or save.
					if(!filedList.contains(countFiled)) { //判断薪酬项目的数量的值是否在list里面
						System.out.println("判断薪酬项目的数量的值是否在list里面");
						DbUtil.execute(ctx, deleteSql(personid));
						getPaydata(); // 增加薪酬项目的赋值
						getSaveData(rs, currentUserInfo, nowdate);// 不相等的时候全部更新
						updateFiled(countFiled); // 修改薪酬项目统计数的值
						
					}
				}
		} catch (BOSException e1) {
			// A BOSException from the source query or the delete is only printed; the filter below
			// is still built over whatever copy exists.
			e1.printStackTrace();
		}

		EntityViewInfo defaultViewInfo = new EntityViewInfo();
		// 单据查询配置
		FilterInfo botpFilterInfo = getBotpFilter(request);
		// When getBotpFilter yields a filter, the method returns at once with only that filter,
		// skipping the person, state and month conditions built below.
		if (botpFilterInfo != null) {
			defaultViewInfo.setFilter(botpFilterInfo);
			return defaultViewInfo;
		}

		FilterInfo fastFilter = getFastFilter(request);

		if (logger.isDebugEnabled()) {
			String msg = fastFilter != null ? fastFilter.toSql() : "";
			logger.debug("fastFilter:" + msg);

		}
		// 默认情况下根据请求上下文的查询方案，业务过滤等信息进行配置
		// 高级过滤配置的过滤条件
		FilterInfo filterInfo = new FilterInfo();
		try {
			filterInfo.mergeFilter(fastFilter, "AND");
		} catch (BOSException e) {
			throw new SHRWebException(e.getMessage(), e);
		}
		filterInfo = new FilterInfo();
		// The current month's last day minus the configured number of days, or null when none is
		// configured (see getAdjustedDate).
		Date adjustedDate =getAdjustedDate();
		boolean maintenanceDate = maintenanceDate(adjustedDate);
		// Pattern "M" gives the month number without a leading zero, for example 3 for March. It
		// is compared as text with the stored statisticalmonth, which getSaveData copies from
		// FPeriodMonth.
		String dateFormat = DateTimeUtils.dateFormat(adjustedDate, "M");
		
		// The property name "peronid" is the same key getSaveData puts the person id under, so
		// both must stay spelled this way.
		filterInfo.getFilterItems().add(new FilterItemInfo("peronid", personid, CompareType.EQUALS));
		// INNER takes the comma list as a set, keeping rows in state 12 or 20, the same two states
		// getSql reads from the source table.
		filterInfo.getFilterItems().add(new FilterItemInfo("accountingstatus","12,20", CompareType.INNER));
		// Leaves out rows whose stored calculation number, copied from the calculation scheme's
		// FNumber, equals GT003.
		filterInfo.getFilterItems().add(new FilterItemInfo("calculationNumber","GT003", CompareType.NOTEQUALS)); //指定筛选
		// maintenanceDate is true only while the current time is before the adjusted date, so
		// until then the list hides that date's month. From that moment on, or when no day is
		// configured, the month is shown.
		if(maintenanceDate) {
			filterInfo.getFilterItems().add(new FilterItemInfo("statisticalmonth",dateFormat, CompareType.NOTEQUALS)); //未到薪资基础设置的调整日期时排除该月数据
		}
		
		defaultViewInfo.setFilter(filterInfo);
		
		if (logger.isDebugEnabled()) {
			String msg = defaultViewInfo != null ? defaultViewInfo.toString() : "";
			logger.debug("defaultViewInfo:" + msg);
		}

		return defaultViewInfo;
	}
	
	/**
	 * Collects one text per row of rs in cursor order and leaves the cursor after the last row. On
	 * an SQLException it returns the texts read so far.
	 */
	public List<String>  getUpdateTime(IRowSet rs,Date nowdate) {
		List<String> updateTimeList = new ArrayList();
		try {
			while (rs.next()) {
				String formatDate = tosdf.format(nowdate);
				 String flastupdatetime = rs.getString("flastupdatetime");
	                // 如果最后修改时间无则使用当前时间
	                if (StringUtils.isBlank(flastupdatetime)) {
	                    // A blank source time becomes the current time in tosdf's layout;
	                    // getSaveData stores the same nowdate as lasttime for such a row.
	                    flastupdatetime  = formatDate;
	                }
	                // Drops everything from the first dot onward, so a database text whose time
	                // reads "12:30:45.0" becomes "12:30:45", the form tosdf writes into lasttime.
	                String replaceAll = (flastupdatetime).replaceAll("\\..*", "");
	                updateTimeList.add(replaceAll);
			}
			return updateTimeList;
		}catch  (SQLException e) {
			e.printStackTrace();
		}
		return updateTimeList;
	}
	
	
	/**
	 * Reads every stored row of the person and replaces both lists in countFiledMap. It must run
	 * before the comparison in getDefaultEntityViewInfo and before updateFiled, which read these
	 * lists.
	 */
	public void getPrinting(String peronid) {
		List<String> lastTimeList = new ArrayList();
		List<String>  filedList = new ArrayList();
		String sql = "SELECT * FROM CT_SAL_WagesChromatography where cfperonid ='" + peronid+"'";
		System.out.println("查询最后修改时间和字段统计数sql"+sql);
		IRowSet rs = null;
		try {
			rs = DbUtil.executeQuery(ctx, sql);
			while (rs.next()) {
                // A null stored time becomes a fixed default text with no time of day. No source
                // time formatted with hours, minutes and seconds equals it, so a copy holding such
                // a row never matches and is rebuilt.
                String lasttime = rs.getString("CFLasttime")==null?"2023-01-01":rs.getString("CFLasttime");
				lastTimeList.add(lasttime);
				
				// A null stored count is recorded as "0".
				String countFiled = rs.getString("CFAddFiled")==null?"0":rs.getString("CFAddFiled");
				filedList.add(countFiled);
			}
			// If the query fails, these puts are skipped and the map keeps the lists from an
			// earlier call, which may belong to another person.
			countFiledMap.put("CFLasttime", lastTimeList);
			countFiledMap.put("CFAddFiled", filedList);
		}catch (BOSException | SQLException  e) {
			e.printStackTrace();
		}
		
		
	}
	

	// 查询sql语句获取汇总的信息

	public String getSql(String date,String  peronid) {

		// Builds one SELECT over the person's calculation rows. Each fixed item column is aliased
		// to the name getSaveData reads, and the added items' columns are appended after them.
		// Item codes resolve to column names through getFieldsn: for example, GT004 stored with
		// FieldSn 7 becomes column s7, selected as b.s7 and aliased Attendancedays.
		StringBuffer sql = new StringBuffer();

		// Item codes. Each one is looked up in the map from getFieldsn below to find the column
		// that holds it in the calculation table.
		String attendancenumber = "GT004"; // 出勤天数编码

		String curreynumber = "GT003"; // 发薪货币编码

		String monthnumber = "GT001"; // 月薪编码

		String grossnumber = "GT092"; // 发放工资编码

		String beforeTaxnumber = "GT023"; // 税前工资编码

		String servicenumber = "GT096"; // 服务费税金编码

		String hoursnumber = "GT090"; // 时薪编码

		String workernumber = "GT091"; // 出勤时间编码

		String incomebeforenumber = "GT213"; // 本期发薪前总收入编码

		String ytdtaxnumber = "GT217"; // YTD个人累计应交所得税编码

		String netpaymentnumber = "GT219"; // YTD累计实发工资编码

		// 津贴的项目
		String allowanceIdnumber = "GT009"; // 岗位津贴编码

		// 超时工资的项目
		String workdayOTPaymentnumber = "GT005";

		String weekendOTPaymentnumber = "GT006";

		// 补贴项目
		String subsidynumber = "GT016"; // 补贴编码

		// 社保公积金及商补
		String socialinsurancenumber = "GT039"; // 养老金个人部分编码

		String sedicalinsurancenumber = "GT040"; // 医疗保险个人部分编码

		String housingfundnumber = "GT041"; // 公积金个人部分编码

		String individualIncomeTaxnumber = "GT054"; // 个人所得税编码

		String insuranceplannumber = "GT215"; // 商业保险合计编码

		// 货币
		String zfcurreyCode = "GT173"; // 支付币种编码

		String positionAllowanceRMBCode = "GT109"; // 岗位津贴(RMB)编码

		String subsidyRMBCode = "GT115"; // 补贴 (RMB)编码

		String socialinsuranceRMBCode = "GT183"; // 养老金个人部分(RMB)编码

		String medicalinsuranceRMBCode = "GT128"; // 医疗保险个人部分(RMB)编码

		String housingfundRMBCode = "GT129"; // 公积金个人部分(RMB)编码

		String netPaymentCode = "GT057"; // 实发工资编码

		// 第二批薪酬项目编码

		String taxExemption = "GT002"; // 免税编码

		String holidayOTPayment = "GT007"; // 节假日加班工资编码

		String oTPayment = "GT008"; // 其他加班工资编码

		String communicationAllowance = "GT010"; // 通讯津贴编码

		String houseAllowance = "GT011"; // 住房津贴编码

		String pensionAllowance = "GT012"; // 养老津贴编码

		String taxableItem = "GT035"; // 应纳税项目编码

		String specialexpense = "GT042"; // 专项扣除编码

		String annualBonus1 = "GT045"; // 年终奖(不并入工资,按非居民)编码

		String foreignerAnnual = "GT048"; // 外籍个人年金编码

		String annualBonuss = "GT051"; // 年终奖(不并入工资)编码

		String bonusTax = "GT052"; // 年终奖个人所得税编码

		String nonResident = "GT053"; // 个人扣缴税合计(非居民)编码

		String severanceTax = "GT055"; // 离职补偿金应缴所得税编码

		String totalTax = "GT056"; // 所得税合计编码

		String eRSocialins = "GT061"; // 养老金单位部分编码

		String eRMedicalins = "GT062"; // 医疗保险单位部分编码

		String eRHousing = "GT063"; // 公积金单位部分编码

		String annualleave = "GT076"; // 年假工资编码

		String severancepay = "GT077"; // 离职补偿金编码

		String leaveallowance = "GT222"; // 月假期补贴编码

		String department = "GS020"; // 部门名称编码

		String staff = "GS021"; // 工号编码

		String name = "GS022"; // 姓名编码

		String nationality = "GS025"; // 国籍编码

		String iDno = "GT191";
		
		String dailyWage = "GT094";

		String grossWage2 = "GT095";

		String tutoringAllowance = "GT013";

		String tutoringAllowances = "GT014";

		String teachersDayAllowance = "GT017";

		String totalAllowance = "GT020";

		String deductionBeforeTax = "GT027";

		String totalDeductionBeforeTax = "GT028";

		String taxableCommercial = "GT031";

		String taxableOtherBenefit = "GT034";

		String admissionSubsidy = "GT018";

		String uGSubsidyUG = "GT176";

		String unpaidLeaveDeduction = "GT024";

		String otherRefund = "GT066";

		String otherDeduction = "GT067";

		String utilityfee = "GT068";

		String rentorutility = "GT097";

		String grossSalary = "GT036";

		String rent = "GT064";

		String utilityCost = "GT065";

		String salaryAdvance = "GT069";

		String paymentafterTax = "GT072";

		String deductionafterTax = "GT075";

		String note = "GT078"; // 备注编码

		String deductionsfortax = "GT042"; // 专项扣除编码

		// One query resolves all fixed codes at once. A code with no row in T_HR_SCmpItem gives
		// null here, and string concatenation then writes that null into the SQL as the text null.
		Map<String, String> fieldsnMap = getFieldsn(); // 获取字段序号

		String toattendancenumber = fieldsnMap.get(attendancenumber); // 出勤天数

		String totoattendancenumber = fieldsnMap.get(curreynumber); // 币种（代码或者名称）

		String tomonthnumber = fieldsnMap.get(monthnumber); // 月薪

		String togrossnumber = fieldsnMap.get(grossnumber); // 发放工资

		String tobeforeTaxnumber = fieldsnMap.get(beforeTaxnumber); // 税前工资

		String toservicenumber = fieldsnMap.get(servicenumber); // 服务费税金

		String tohoursnumber = fieldsnMap.get(hoursnumber); // 时薪

		String toworkernumber = fieldsnMap.get(workernumber); // 出勤时间

		String toincomebeforenumber = fieldsnMap.get(incomebeforenumber); // 本期发薪前总收入

		String toytdtaxnumber = fieldsnMap.get(ytdtaxnumber); // YTD个人累计应交所得税

		String tonetpaymentnumber = fieldsnMap.get(netpaymentnumber); // YTD累计实发工资

		String toallowanceIdnumber = fieldsnMap.get(allowanceIdnumber); // 岗位津贴

		String toworkdayOTPaymentnumber = fieldsnMap.get(workdayOTPaymentnumber); // 工作日加班工资

		String toweekendOTPaymentnumber = fieldsnMap.get(weekendOTPaymentnumber); // 周末加班工资

		String tosubsidynumber = fieldsnMap.get(subsidynumber); // 补贴

		String tosocialinsurancenumber = fieldsnMap.get(socialinsurancenumber); // 个人养老金

		String tosedicalinsurancenumber = fieldsnMap.get(sedicalinsurancenumber); // 个人医疗金

		String tohousingfundnumber = fieldsnMap.get(housingfundnumber); // 个人住房公积金

		String toindividualIncomeTaxnumber = fieldsnMap.get(individualIncomeTaxnumber); // 个人所得税

		String toinsuranceplannumber = fieldsnMap.get(insuranceplannumber); // 商业保险

		String tozfcurreyCode = fieldsnMap.get(zfcurreyCode); // 支付货币

		String topositionAllowanceRMBCode = fieldsnMap.get(positionAllowanceRMBCode); // 岗位津贴(RMB)

		String tosubsidyRMBCode = fieldsnMap.get(subsidyRMBCode); // 补贴 (RMB)

		String tosocialinsuranceRMBCode = fieldsnMap.get(socialinsuranceRMBCode); // 养老金个人部分(RMB)

		String tomedicalinsuranceRMBCode = fieldsnMap.get(medicalinsuranceRMBCode); // 医疗保险个人部分(RMB)

		String tohousingfundRMBCode = fieldsnMap.get(housingfundRMBCode); // 公积金个人部分(RMB)

		String tonetPaymentCode = fieldsnMap.get(netPaymentCode); // 实发工资

		String totaxExemption = fieldsnMap.get(taxExemption); // 免税

		String toholidayOTPayment = fieldsnMap.get(holidayOTPayment); // 节假日加班工资

		String tooTPayment = fieldsnMap.get(oTPayment); // 其他加班工资

		String tocommunicationAllowance = fieldsnMap.get(communicationAllowance); // 通信津贴

		String tohouseAllowance = fieldsnMap.get(houseAllowance); // 住房津贴

		String topensionAllowance = fieldsnMap.get(pensionAllowance); // 养老津贴

		String totaxableItem = fieldsnMap.get(taxableItem); // 应纳税项目

		String tospecialexpense = fieldsnMap.get(specialexpense); // 专项扣除

		String toannualBonus1 = fieldsnMap.get(annualBonus1); // 年终奖(不并入工资,按非居民)

		String toforeignerAnnual = fieldsnMap.get(foreignerAnnual); // 外籍个人年金

		String toannualBonuss = fieldsnMap.get(annualBonuss); // 年终奖(不并入工资)

		String tobonusTax = fieldsnMap.get(bonusTax); // 年终奖个人所得税

		String tononResident = fieldsnMap.get(nonResident); // 个人扣缴税合计(非居民)

		String toseveranceTax = fieldsnMap.get(severanceTax); // 离职补偿金应缴所得税:

		String tototalTax = fieldsnMap.get(totalTax); // 所得税合计:

		String toeRSocialins = fieldsnMap.get(eRSocialins); // 养老金单位部分:

		String toeRMedicalins = fieldsnMap.get(eRMedicalins); // 医疗保险单位部分:

		String toeRHousing = fieldsnMap.get(eRHousing); // 公积金单位部分:

		String toannualleave = fieldsnMap.get(annualleave); // 年假工资:

		String toseverancepay = fieldsnMap.get(severancepay); // 离职补偿金:

		String toleaveallowance = fieldsnMap.get(leaveallowance); // 月假期补贴:
		// GT222
		
		String todepartment = fieldsnMap.get(department); // 部门名称编码 GS020

		String tostaff = fieldsnMap.get(staff); // 工号编码 GS021

		String toname = fieldsnMap.get(name); // 姓名编码 GS022

		String tonationality = fieldsnMap.get(nationality); // 国籍编码 GS025

		String toiDno = fieldsnMap.get(iDno); // 人员证件号
		
		String todailyWage = fieldsnMap.get(dailyWage);
		
		String togrossWage2 = fieldsnMap.get(grossWage2);
		
		String totutoringAllowance = fieldsnMap.get(tutoringAllowance);
		
		String totutoringAllowances = fieldsnMap.get(tutoringAllowances);
		
		String toteachersDayAllowance = fieldsnMap.get(teachersDayAllowance);
		
		String tototalAllowance = fieldsnMap.get(totalAllowance);
		
		String todeductionBeforeTax = fieldsnMap.get(deductionBeforeTax);
		
		String tototalDeductionBeforeTax = fieldsnMap.get(totalDeductionBeforeTax);
		
		String totaxableCommercial = fieldsnMap.get(taxableCommercial);
		
		String totaxableOtherBenefit = fieldsnMap.get(taxableOtherBenefit);
		
		String toadmissionSubsidy = fieldsnMap.get(admissionSubsidy);
		
		String touGSubsidyUG = fieldsnMap.get(uGSubsidyUG);
		
		String tounpaidLeaveDeduction = fieldsnMap.get(unpaidLeaveDeduction);
		
		String tootherRefund = fieldsnMap.get(otherRefund);
		
		String tootherDeduction = fieldsnMap.get(otherDeduction);
		
		String toutilityfee = fieldsnMap.get(utilityfee);
		
		String torentorutility = fieldsnMap.get(rentorutility);
		
		String togrossSalary = fieldsnMap.get(grossSalary);
		
		String torent = fieldsnMap.get(rent);
		
		String toutilityCost = fieldsnMap.get(utilityCost);
		
		String tosalaryAdvance = fieldsnMap.get(salaryAdvance);
		
		String topaymentafterTax = fieldsnMap.get(paymentafterTax);
		
		String todeductionafterTax = fieldsnMap.get(deductionafterTax);
		
		String tonote = fieldsnMap.get(note);
		
		String todeductionsfortax = fieldsnMap.get(deductionsfortax);
		
		// This must run before the dynamic columns are appended. It fills serialMap from payMap,
		// which getPaydata fills first.
		getPaydata();
		getSerial();

		// Every alias here is the label getSaveData passes to rs.getString or rs.getBigDecimal, so
		// renaming one needs the same change there. b.flastupdatetime is selected without an alias
		// and read under that name by both getUpdateTime and getSaveData.
		sql.append(
		"SELECT a.fid as personid,b."+ toname +" as personName, b."+ tostaff + " as personNumber, b.FCalTime,b.FCalState as calstatus, b.FPeriodYear as countyear,b.FPeriodMonth as countmonth,b.FBeginDate as starttime,b.FEndDate as endtime,b.FCmpPeriodType as cmpertype,b.FIsLockOtherSysData as locke,\r\n"
				+ "c.FNumber as gznumber,c.FName_l2 as gzname,d.FNumber as nsNumber ,d.FTaxNumber,d.FName_l2 as nsName,d.FState as nsstatus,b."
				+ tonationality +" as guoji,b." + todepartment +" as bumenName,b." + toattendancenumber + " as Attendancedays,b." + totoattendancenumber + " as ffPaymentcurrency,\r\n"
				+ "b." + tomonthnumber +" as Monthlysalary,b." + togrossnumber + " as GrossWage,b." + tobeforeTaxnumber +  " as PaymentbeforeTax,\r\n"
				+ "b." + toservicenumber + " as ServiceTax,b." + tohoursnumber + " as HourlyRate,b." + toworkernumber 
				+ " as WorkingHours,b.fhrorgunitid as hrid,b.fadminorgunitid as orgid,b." + toincomebeforenumber + " as incomebeforetax,b." + toytdtaxnumber + " as ytdtax ,b." + tonetpaymentnumber + " as netpayment,b." + toallowanceIdnumber + " as allowance,b." + toworkdayOTPaymentnumber + " as workdayOTPayment,\r\n"
				+ "b." + toweekendOTPaymentnumber + " as weekendOTPayment,b." + tosubsidynumber + " as subsidy ,b." + tosocialinsurancenumber + " as socialinsurance,b." + tosedicalinsurancenumber + " as sedicalinsurance ,b." + tohousingfundnumber + " as housingfund , b." + toindividualIncomeTaxnumber + " as individualIncomeTax ,b." + toinsuranceplannumber + " as insuranceplan,b." + toiDno + " as idno,\r\n"
				+ "b." + tozfcurreyCode + " as zfCurrency," + "\r\n"
				+ "b." + topositionAllowanceRMBCode + " as PositionAllowanceRMB,"+ "b." + tosubsidyRMBCode +" as SubsidyRMB, b." + tosocialinsuranceRMBCode + " as SocialinsuranceRMB," + "b." 
				+ tomedicalinsuranceRMBCode + " as MedicalinsuranceRMB,b." + tohousingfundRMBCode + " as HousingfundRMB,\r\n"
				+ "b." + tonetPaymentCode + " as tonetPayments,"
				+ "b." + totaxExemption + " as TaxExemption,b." + toholidayOTPayment + " as HolidayOTPayment,b." + tooTPayment + " as OTPayment,b." + tocommunicationAllowance + " as CommunicationAllowance,"
				+ "b." + tohouseAllowance + " as HouseAllowance,b." + topensionAllowance + " as PensionAllowance,b." + totaxableItem + " as TaxableItem,b." + tospecialexpense + " as Specialexpense,"
				+"b." +toannualBonus1 + " as AnnualBonus1,b." + toforeignerAnnual + " as ForeignerAnnual,b." + toannualBonuss + " as AnnualBonus2,b." + tobonusTax 
				+ " as BonusTax1,b." + tononResident + " as NonResident,"
				+ "b." + toseveranceTax + " as SeveranceTax,b."+ tototalTax+" as TotalTax,b."+ toeRSocialins+" as ERSocialins,b."+ toeRMedicalins+" as ERMedicalins,b."+ toeRHousing+" as ERHousing,b."+ toannualleave+" as annualleave,"
				+ "b." + toseverancepay+" as severancepay,b."+ toleaveallowance+" as leaveallowance,b."+ todailyWage+" as DailyWage,b."+ togrossWage2+" as GrossWage2,b."+ totutoringAllowance+" as TutoringAllowance,"
				+ "b." + totutoringAllowances+" as TutoringAllowance2,b."+ toteachersDayAllowance+" as TeachersDayAllowance,b."+ tototalAllowance+" as TotalAllowance,b."+ todeductionBeforeTax+" as DeductionBeforeTax,"
				+ "b." + tototalDeductionBeforeTax+" as TotalDeductionBeforeTax,b."+ totaxableCommercial+" as TaxableCommercial,b."+ totaxableOtherBenefit+" as TaxableOtherBenefit,"
			    + "b." + toadmissionSubsidy+" as AdmissionSubsidy,b."+ touGSubsidyUG+" as UGSubsidyUG,b."+ tounpaidLeaveDeduction+" as UnpaidLeaveDeduction,b."+ tootherRefund+" as OtherRefund,"
			    + "b." + tootherDeduction+" as OtherDeduction,b."+ toutilityfee+" as Utilityfee,b."+ torentorutility+" as rentorutility,b."+ togrossSalary+" as GrossSalary,"
			    + "b." + torent+" as Rent,b."+ toutilityCost+" as UtilityCost,b."+ tosalaryAdvance+" as SalaryAdvance,"
			    + "b." + topaymentafterTax+" as PaymentafterTax,"
			    + "b." + todeductionafterTax+" as DeductionafterTax,b."+ tonote+" as Note,"
			    + "b." + todeductionsfortax+" as deductionsfortax,b.flastupdatetime"
		);
		
		// 追加动态添加的薪酬项目字段
		if (!serialMap.isEmpty()) {
            // The leading comma follows b.flastupdatetime, each added column is followed by a
            // comma, and the final comma is then deleted. For example, entries mapping to s40 and
            // s41 append ",b.s40,b.s41".
            sql.append(",");
			for (Entry<String, String> entry : serialMap.entrySet()) {
				// Each value is a column name produced by getSerial. It is selected without an
				// alias, and getPayVlue reads it by that bare name, so HashMap iteration order
				// does not matter.
				String value = entry.getValue();
				sql.append("b.");
				sql.append(value);
				sql.append(",");
			}
			sql.deleteCharAt(sql.length() - 1);
        }
        
        // The right join keeps calculation rows that have no matching person. The left joins to
        // the scheme and tax unit supply the template number and name and the tax fields, and a
        // row is still returned when those are absent.
        sql.append(" FROM t_bd_person a right join T_HR_SCMPCALTABLE b on a.fid=b.fpersonid  left join  T_HR_SCalScheme c on  b.FCalSchemeID=c.fid left join T_HR_TaxUnit d on c.FTaxUnitID =d.fid\r\n"
        		+ "left join T_BD_Nationality e on a.FNationalityID=e.fid  left join T_ORG_BaseUnit g on b.FAdminOrgUnitID=g.fid\r\n"
        		);
        // "1=1" lets every later condition begin with "and".
        sql.append(" where 1=1 ");
        // These are the same two states the list filter keeps, so the copy holds only rows in the
        // states the list can show.
        sql.append(" and b.FCalState in('12','20')");
        // Restricts the source to the person passed in, the same id the copy is keyed and filtered
        // by.
        sql.append(" and  b.fpersonid='" + peronid+"'"); //当前登录人的id
		System.out.print("薪酬查询语句是" + sql.toString());

		return sql.toString();

	}

	
	 
    /**
     * Removes every stored row of the person, whatever their month, ahead of a rebuild. It only
     * builds the text; getDefaultEntityViewInfo runs it with DbUtil.execute.
     */
    public String deleteSql(String personid) {
    	StringBuffer sql = new StringBuffer();
    	sql.append("DELETE FROM CT_SAL_WagesChromatography where CFPeronid='"+personid+"'");
    	 System.out.print("删除语句是" + sql.toString());

         return sql.toString();
    }
	
	/**
	 * Maps each listed item number to its column name, "s" plus FieldSn; for example, a GT001 row
	 * with FieldSn 3 maps GT001 to s3. A code repeated in the IN list adds no extra row. On a
	 * failed query the map returned is empty or partial, so getSql's lookups for the missing codes
	 * give null.
	 */
	public Map<String, String> getFieldsn() {
		Map<String, String> filedMap = new HashMap<String, String>();
		StringBuffer xincSql = new StringBuffer();
		xincSql.append("SELECT * FROM T_HR_SCmpItem where FNumber in");
		xincSql.append("('GT004','GT003','GT173','GT001','GT092','GT023','GT096','GT090',");
		xincSql.append("'GT091','GT213','GT217','GT219','GT009','GT005','GT006','GT016','GT039','GT040','GT041','GT054',");
		xincSql.append("'GT215','GT193','GT205','GT118','GT208','GT204','GT109',");
		xincSql.append("'GT105','GT106','GT115','GT183','GT128','GT129','GT135','GT057',");
		xincSql.append("'GT002','GT007','GT008','GT010','GT011','GT012',");
		xincSql.append("'GT035','GT042','GT045','GT048',");
		xincSql.append("'GT051','GT052','GT053','GT055','GT056','GT061','GT062','GT063','GT076','GT077',");
		xincSql.append("'GT222','GS020','GS021','GS022','GS025','GT191','GT094','GT095','GT013','GT014',");
		xincSql.append("'GT017','GT020','GT027','GT028','GT031','GT034','GT018','GT176','GT024','GT066',");
		xincSql.append("'GT067','GT068','GT097','GT036','GT064','GT065','GT069','GT072','GT075','GT078',");
		xincSql.append("'GT042','GT130'");
		xincSql.append(")");
		System.out.println("薪酬编码的sql是" + xincSql.toString());
		try {
			IRowSet xinrs = DbUtil.executeQuery(ctx, xincSql.toString()); // 薪酬项目编码的IRowSet
			while (xinrs.next()) {
				// FieldSn 字段序号
				filedMap.put(xinrs.getString("FNumber"), "s" + xinrs.getString("FieldSn"));
			}
		} catch (BOSException | SQLException e) {
			e.printStackTrace();
		}
		return filedMap;

	}
	
	
	//英文翻译
	
	public String getMonth(String month) {
		// 创建一个整数值，表示月份（1-12）
        int intMonth = Integer.parseInt(month);

        // 获取月份的枚举值
        Month monthEnum = Month.of(intMonth);

        // 获取月份的英文缩写
        String monthName = monthEnum.getDisplayName(TextStyle.SHORT, Locale.ENGLISH);

		// Turns a month number text into its English short name using the fixed English locale, so
		// "4" or "04" gives "Apr". Text that is not a number makes parseInt throw
		// NumberFormatException, and a number outside 1 to 12 makes Month.of throw
		// DateTimeException.
		return monthName;
	}

	/**
	 * Builds one WagesChromatographyInfo per source row and inserts them all in one batch. Any
	 * SQL, business or parse error aborts the whole batch and reaches the user.
	 */
	public void getSaveData(IRowSet rs, UserInfo currentUserInfo, Date nowdate) throws SHRWebException {
		try {
			// 查询薪酬项目编码和编码id，保存到页签table中去
			StringBuffer xincSql = new StringBuffer();

			// Fetches the fid of each item whose id is stored on the row. The RMB items and most
			// of the later items are stored only as fixed codes and are not looked up here.
			xincSql.append("SELECT * FROM T_HR_SCmpItem where FNumber in");
			xincSql.append("('GT004','GT003','GT173','GT001','GT092','GT023','GT096','GT090',");
			// GT040 is included here so that sedicalinsuranceId is filled.
			xincSql.append("'GT091','GT213','GT217','GT219','GT009','GT005','GT006','GT016','GT039','GT040','GT041','GT054',");
			xincSql.append("'GT215','GT193','GT205','GT118','GT208','GT204','GT109',");
			xincSql.append("'GT105','GT106','GT115','GT183','GT128','GT129','GT135','GT057')");

			IRowSet xinrs = DbUtil.executeQuery(ctx, xincSql.toString());

			// Each id stays null when its code has no row in T_HR_SCmpItem, and that null is then
			// put on every saved row.
			String attendanceID = null;
			String curreyId = null;
			String monthId = null;
			String grossid = null;
			String beforeTaxId = null;
			String serviceID = null;
			String hoursId = null;
			String workerID = null;
			String incomebeforeId = null;
			String ytdtaxId = null;
			String netpaymentId = null;
			String allowanceId = null;
			String workdayOTPaymentId = null;
			String weekendOTPaymentId = null;
			String subsidyId = null;
			String socialinsuranceId = null;
			String sedicalinsuranceId = null;
			String housingfundId = null;
			String individualIncomeTaxId = null;
			String insuranceplanId = null;

			// Each number variable starts out holding its code, and the loop below only reassigns
			// that same code. The code keys written to a row therefore do not depend on the query
			// result; only the ids do.
			String attendancenumber = "GT004"; // 出勤天数编码

			String curreynumber = "GT003"; // 发薪货币编码

			String monthnumber = "GT001"; // 月薪编码

			String grossnumber = "GT092"; // 季度工资编码

			String beforeTaxnumber = "GT023"; // 税前工资编码

			String servicenumber = "GT096"; // 服务费税金编码

			String hoursnumber = "GT090"; // 时薪编码

			String workernumber = "GT091"; // 出勤时间编码

			String incomebeforenumber = "GT213"; // 本期发薪前总收入编码

			String ytdtaxnumber = "GT217"; // YTD个人累计应交所得税:

			String netpaymentnumber = "GT219"; // YTD累计实发工资:

			String allowanceIdnumber = "GT009"; // 岗位津贴编码

			String workdayOTPaymentnumber = "GT005"; // 工作日加班工资编码

			String weekendOTPaymentnumber = "GT006"; // 周末加班工资编码

			String subsidynumber = "GT016"; // 补贴编码

			String socialinsurancenumber = "GT039"; // 养老金个人部分：

			String sedicalinsurancenumber = "GT040"; // 医疗保险个人部分：

			String housingfundnumber = "GT041"; // 公积金个人部分：

			String individualIncomeTaxnumber = "GT054"; // 个人所得税编码

			String insuranceplannumber = "GT215"; // 商业保险编码

			// These codes are written to every row as fixed texts for the row's code fields,
			// without a lookup.
			String zfcurreyCode = "GT173"; // 支付币种

			String monthRMBCode = "GT193"; // 月薪(RMB)

			String grossWageRMBCode = "GT205"; // 季度工资(RMB):

			String paymentbeforeRMBCode = "GT118"; // 视同工资(RMB)

			String serviceTaxRMBCode = "GT208"; // 服务费税金(RMB)

			String hourlyRateRMBCode = "GT204"; // 时薪(RMB):

			String positionAllowanceRMBCode = "GT109"; // 岗位津贴(RMB)

			String WorkdayOTPaymentRMBCode = "GT105"; // 工作日加班工资(RMB)

			String weekendOTPaymentRMBCode = "GT106"; // 周末加班工资(RMB)

			String subsidyRMBCode = "GT115"; // 补贴(RMB)

			String socialinsuranceRMBCode = "GT183"; // 养老金个人部分(RMB)

			String medicalinsuranceRMBCode = "GT128"; // 医疗保险个人部分(RMB)

			String housingfundRMBCode = "GT129"; // 公积金个人部分(RMB)

			String socialinsuranceplanRMBCode = "GT214"; // 商业保险合计(RMB)

			String netPaymentCode = "GT057"; // 实发工资编码

			// Each item row is tested against every code in turn, and at most one test matches and
			// records that item's fid. If the table holds two rows with the same number, the later
			// row's fid wins.
			while (xinrs.next()) {
				String number = xinrs.getString("FNumber");
				// GT003 only sets the currency id; no code variable is assigned for it here.
				if (number.equals("GT003")) {
					curreyId = xinrs.getString("fid");
				}
				if (number.equals("GT004")) {
					attendanceID = xinrs.getString("fid");
					attendancenumber = number;
				}

				if (number.equals("GT001")) {
					monthId = xinrs.getString("fid");
					monthnumber = number;
				}

				if (number.equals("GT092")) {
					grossid = xinrs.getString("fid");
					grossnumber = number;
				}

				if (number.equals("GT023")) {
					beforeTaxId = xinrs.getString("fid");
					beforeTaxnumber = number;
				}

				if (number.equals("GT096")) {
					serviceID = xinrs.getString("fid");
					servicenumber = number;
				}

				if (number.equals("GT090")) {
					hoursId = xinrs.getString("fid");
					hoursnumber = number;
				}

				if (number.equals("GT091")) {
					workerID = xinrs.getString("fid");
					workernumber = number;
				}

				if (number.equals("GT213")) {
					incomebeforeId = xinrs.getString("fid");
					incomebeforenumber = number;
				}

				if (number.equals("GT217")) {
					ytdtaxId = xinrs.getString("fid");
					ytdtaxnumber = number;
				}
				if (number.equals("GT219")) {
					netpaymentId = xinrs.getString("fid");
					netpaymentnumber = number;
				}
				// 津贴的项目
				if (number.equals("GT009")) {
					allowanceId = xinrs.getString("fid");
					allowanceIdnumber = number;
				}

				// 超时工资的项目
				if (number.equals("GT005")) {
					workdayOTPaymentId = xinrs.getString("fid");
					workdayOTPaymentnumber = number;
				}
				// 超时工资的项目
				if (number.equals("GT006")) {
					weekendOTPaymentId = xinrs.getString("fid");
					weekendOTPaymentnumber = number;
				}

				// 补贴项目
				if (number.equals("GT016")) {
					subsidyId = xinrs.getString("fid");
					subsidynumber = number;
				}
				// 社保公积金及商补
				// 个人养老金
				if (number.equals("GT039")) {
					socialinsuranceId = xinrs.getString("fid");
					socialinsurancenumber = number;
				}
				if (number.equals("GT040")) {
					sedicalinsuranceId = xinrs.getString("fid");
					sedicalinsurancenumber = number;
				}

				// 个人住房公积金
				if (number.equals("GT041")) {
					housingfundId = xinrs.getString("fid");
					housingfundnumber = number;
				}

				// 个人所得税
				if (number.equals("GT054")) {
					individualIncomeTaxId = xinrs.getString("fid");
					individualIncomeTaxnumber = number;
				}
				// 商业保险
				if (number.equals("GT215")) {
					insuranceplanId = xinrs.getString("fid");
					insuranceplannumber = number;
				}
			}
			// Gathers every built row so all of them are inserted by a single call after the loop.
			CoreBaseCollection collection = new CoreBaseCollection();
			// Needed because getUpdateTime already moved the cursor past the last row. Without the
			// rewind this loop would see no rows and the rebuild would save nothing.
			rs.beforeFirst();
			while (rs.next()) {
				// The org ids are kept as read, null included, for the org lookups near the end of
				// the loop.
				String drementid = rs.getString("orgid");
				String hrID = rs.getString("hrid");
				// Text columns are read twice and a null becomes "", so the setters and puts below
				// never receive null for these fields.
				String topersonid = rs.getString("personid")==null?"":rs.getString("personid");
				String personName = rs.getString("personName")==null?"":rs.getString("personName");
				String personNumber = rs.getString("personNumber")==null?"":rs.getString("personNumber");
				String fCalTime = rs.getString("FCalTime")==null?"":rs.getString("FCalTime");
				
				String calstatus = rs.getString("calstatus")==null?"":rs.getString("calstatus");
				
				// Year and month must be numeric text. A blank or non-numeric value makes parseInt
				// further down throw NumberFormatException, which this method's catch list does
				// not include.
				String countyear = rs.getString("countyear")==null?"":rs.getString("countyear");              //用于拼接时间
				String countmonth = rs.getString("countmonth")==null?"":rs.getString("countmonth");
				String tostarttime = rs.getString("starttime")==null?"":rs.getString("starttime");
				
				String endtime = rs.getString("endtime")==null?"":rs.getString("endtime");
				String locke = rs.getString("locke")==null?"":rs.getString("locke");     //计算是否锁定
				
				String gznumber = rs.getString("gznumber")==null?"":rs.getString("gznumber");     //计算模板编码
				String gzname = rs.getString("gzname")==null?"":rs.getString("gzname");     //计算模板名称
				
				// 国籍字段
				String guoji = rs.getString("guoji")==null?"":rs.getString("guoji");
				// 部门字段
				String bumenName = rs.getString("bumenName")==null?"":rs.getString("bumenName");

				// 工作量字段
				BigDecimal bigAttendancedays = new BigDecimal("0.00");
				// Each amount starts at 0.00 and is read from the row only when its text is
				// neither blank nor exactly 0E-10. A value that is read is rounded half up to two
				// places, so 1234.565 becomes 1234.57 and 7 becomes 7.00; a zero written another
				// way, such as 0.0000, also ends as 0.00.
				if (!"0E-10".equals(rs.getString("Attendancedays")) && StringUtils.isNotBlank(rs.getString("Attendancedays"))) {
					bigAttendancedays = rs.getBigDecimal("Attendancedays").setScale(2, RoundingMode.HALF_UP);
				}
				// Because of the 0.00 default, every amount key receives a numeric text and never
				// a blank.
				String Attendancedays = bigAttendancedays.toString();
				// 币种
				String ffPaymentcurrency = rs.getString("ffPaymentcurrency") == null ? "" : rs.getString("ffPaymentcurrency");
				
				// 月薪
				BigDecimal bigmonth = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("Monthlysalary")) && StringUtils.isNotBlank(rs.getString("Monthlysalary"))) {
					bigmonth = rs.getBigDecimal("Monthlysalary").setScale(2, RoundingMode.HALF_UP);
				}
				String monthlysalary = bigmonth.toString();
				
				// 季度工资
				BigDecimal bigGrossWage = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("GrossWage")) && StringUtils.isNotBlank(rs.getString("GrossWage"))) {
					bigGrossWage = rs.getBigDecimal("GrossWage").setScale(2, RoundingMode.HALF_UP);
				}
				String grossWage = bigGrossWage.toString();
				
				// 视同工资
				BigDecimal bigPaymentbeforeTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("PaymentbeforeTax")) && StringUtils.isNotBlank(rs.getString("PaymentbeforeTax"))) {
					bigPaymentbeforeTax = rs.getBigDecimal("PaymentbeforeTax").setScale(2, RoundingMode.HALF_UP);
				}
				String paymentbeforeTax = bigPaymentbeforeTax.toString();
				
				// 服务费税金
				BigDecimal bigServiceTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("ServiceTax")) && StringUtils.isNotBlank(rs.getString("ServiceTax"))) {
					bigServiceTax = rs.getBigDecimal("ServiceTax").setScale(2, RoundingMode.HALF_UP);
				}
				String serviceTax = bigServiceTax.toString();
				
				// 时薪
				BigDecimal bigHourlyRate = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("HourlyRate")) && StringUtils.isNotBlank(rs.getString("HourlyRate"))) {
					bigHourlyRate = rs.getBigDecimal("HourlyRate").setScale(2, RoundingMode.HALF_UP);
				}
				String hourlyRate = bigHourlyRate.toString();
				
				// 出勤时间
				BigDecimal bigworkingHours = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("WorkingHours")) && StringUtils.isNotBlank(rs.getString("WorkingHours"))) {
					bigworkingHours = rs.getBigDecimal("WorkingHours").setScale(2, RoundingMode.HALF_UP);
				}
				String workingHours = bigworkingHours.toString();
				
				// GT213 本期发薪前总收入

				BigDecimal bigincomebeforetax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("incomebeforetax")) && StringUtils.isNotBlank(rs.getString("incomebeforetax"))) {
					bigincomebeforetax = rs.getBigDecimal("incomebeforetax").setScale(2, RoundingMode.HALF_UP);
				}
				String incomebeforetax = bigincomebeforetax.toString();
				
				// YTD个人累计应交所得税
				BigDecimal bigytdtax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("ytdtax")) && StringUtils.isNotBlank(rs.getString("ytdtax"))) {
					bigytdtax = rs.getBigDecimal("ytdtax").setScale(2, RoundingMode.HALF_UP);
				}
				String ytdtax = bigytdtax.toString();

				// YTD累计实发工资
				BigDecimal bignetpayment = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("netpayment")) && StringUtils.isNotBlank(rs.getString("netpayment"))) {
					bignetpayment = rs.getBigDecimal("netpayment").setScale(2, RoundingMode.HALF_UP);
				}
				String netpayment = bignetpayment.toString();

				// 津贴项目
				// 岗位津贴 GT009
				BigDecimal bigallowance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("allowance")) && StringUtils.isNotBlank(rs.getString("allowance"))) {
					bigallowance = rs.getBigDecimal("allowance").setScale(2, RoundingMode.HALF_UP);
				}
				String allowance = bigallowance.toString();

				// 加班工资
				// 工作日加班工资
				BigDecimal bigworkdayOTPayment = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("workdayOTPayment")) && StringUtils.isNotBlank(rs.getString("workdayOTPayment"))) {
					bigworkdayOTPayment = rs.getBigDecimal("workdayOTPayment").setScale(2, RoundingMode.HALF_UP);
				}
				String workdayOTPayment = bigworkdayOTPayment.toString();
				
				// 周末加班工资
				BigDecimal bigweekendOTPayment = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("weekendOTPayment")) && StringUtils.isNotBlank(rs.getString("weekendOTPayment"))) {
					bigweekendOTPayment = rs.getBigDecimal("weekendOTPayment").setScale(2, RoundingMode.HALF_UP);
				}
				String weekendOTPayment = bigweekendOTPayment.toString();

				// 补贴 GT016
				BigDecimal bigsubsidy = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("subsidy")) && StringUtils.isNotBlank(rs.getString("subsidy"))) {
					bigsubsidy = rs.getBigDecimal("subsidy").setScale(2, RoundingMode.HALF_UP);
				}
				String subsidy = bigsubsidy.toString();

				// 社保公积金及商补
				// 个人养老金
				BigDecimal bigsocialinsurance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("socialinsurance")) && StringUtils.isNotBlank(rs.getString("socialinsurance"))) {
					bigsocialinsurance = rs.getBigDecimal("socialinsurance").setScale(2, RoundingMode.HALF_UP);
				}
				String socialinsurance = bigsocialinsurance.toString();

				// 个人医疗金
				BigDecimal bigsedicalinsurance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("sedicalinsurance")) && StringUtils.isNotBlank(rs.getString("sedicalinsurance"))) {
					bigsedicalinsurance = rs.getBigDecimal("sedicalinsurance").setScale(2, RoundingMode.HALF_UP);
				}
				String sedicalinsurance = bigsedicalinsurance.toString();

				// 个人住房公积金
				BigDecimal bighousingfund = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("housingfund")) && StringUtils.isNotBlank(rs.getString("housingfund"))) {
					bighousingfund = rs.getBigDecimal("housingfund").setScale(2, RoundingMode.HALF_UP);
				}
				String housingfund = bighousingfund.toString();

				// 个人所得税
				BigDecimal bigindividualIncomeTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("individualIncomeTax")) && StringUtils.isNotBlank(rs.getString("individualIncomeTax"))) {
					bigindividualIncomeTax = rs.getBigDecimal("individualIncomeTax").setScale(2, RoundingMode.HALF_UP);
				}
				String individualIncomeTax = bigindividualIncomeTax.toString();

				// 商业保险
				BigDecimal biginsuranceplan = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("insuranceplan")) && StringUtils.isNotBlank(rs.getString("insuranceplan"))) {
					biginsuranceplan = rs.getBigDecimal("insuranceplan").setScale(2, RoundingMode.HALF_UP);
				}
				String insuranceplan = biginsuranceplan.toString();

				// 人员证件号
				String idno = rs.getString("idno")==null?"":rs.getString("idno");
				// 支付货币列表数据
				String zfCurrency = rs.getString("zfCurrency");

				// 岗位津贴(RMB)
				BigDecimal bigallowanceRMB = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("PositionAllowanceRMB")) && StringUtils.isNotBlank(rs.getString("PositionAllowanceRMB"))) {
					bigallowanceRMB = rs.getBigDecimal("PositionAllowanceRMB").setScale(2, RoundingMode.HALF_UP);
				}
				String allowanceRMB = bigallowanceRMB.toString();
				// 补贴 (RMB)
				BigDecimal bigsubsidyRMB = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("SubsidyRMB")) && StringUtils.isNotBlank(rs.getString("SubsidyRMB"))) {
					bigsubsidyRMB = rs.getBigDecimal("SubsidyRMB").setScale(2, RoundingMode.HALF_UP);
				}
				String subsidyRMB = bigsubsidyRMB.toString();
				// 养老金个人部分(RMB)
				BigDecimal bigsocialinsuranceRMB = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("SocialinsuranceRMB"))
						&& StringUtils.isNotBlank(rs.getString("SocialinsuranceRMB"))) {
					bigsocialinsuranceRMB = rs.getBigDecimal("SocialinsuranceRMB").setScale(2, RoundingMode.HALF_UP);
				}
				String socialinsuranceRMB = bigsocialinsuranceRMB.toString();
				// 医疗保险个人部分(RMB)
				BigDecimal bigsedicalinsuranceRMB = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("MedicalinsuranceRMB"))
						&& StringUtils.isNotBlank(rs.getString("MedicalinsuranceRMB"))) {
					bigsedicalinsuranceRMB = rs.getBigDecimal("MedicalinsuranceRMB").setScale(2, RoundingMode.HALF_UP);
				}
				String sedicalinsuranceRMB = bigsedicalinsuranceRMB.toString();
				// 公积金个人部分(RMB)
				BigDecimal bighousingfundRMB = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("HousingfundRMB"))
						&& StringUtils.isNotBlank(rs.getString("HousingfundRMB"))) {
					bighousingfundRMB = rs.getBigDecimal("HousingfundRMB").setScale(2, RoundingMode.HALF_UP);
				}
				String housingfundRMB = bighousingfundRMB.toString();
				
				// 实发工资
				BigDecimal bigtonetPayments = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("tonetPayments"))
						&& StringUtils.isNotBlank(rs.getString("tonetPayments"))) {
					bigtonetPayments = rs.getBigDecimal("tonetPayments").setScale(2, RoundingMode.HALF_UP);
				}
				String tonetPayments = bigtonetPayments.toString();
				
				// The note stays text, with null becoming "", and is not rounded.
				String note = rs.getString("Note")==null?"":rs.getString("Note");
				
				BigDecimal bigdeductionafterTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("DeductionafterTax"))
						&& StringUtils.isNotBlank(rs.getString("DeductionafterTax"))) {
					bigdeductionafterTax = rs.getBigDecimal("DeductionafterTax").setScale(2, RoundingMode.HALF_UP);
				}
				String deductionafterTax = bigdeductionafterTax.toString();
				
				BigDecimal bigPaymentafterTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("PaymentafterTax"))
						&& StringUtils.isNotBlank(rs.getString("PaymentafterTax"))) {
					bigPaymentafterTax = rs.getBigDecimal("PaymentafterTax").setScale(2, RoundingMode.HALF_UP);
				}
				String paymentafterTax = bigPaymentafterTax.toString();
				
				BigDecimal bigSalaryAdvance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("SalaryAdvance"))
						&& StringUtils.isNotBlank(rs.getString("SalaryAdvance"))) {
					bigSalaryAdvance = rs.getBigDecimal("SalaryAdvance").setScale(2, RoundingMode.HALF_UP);
				}
				String salaryAdvance = bigSalaryAdvance.toString();
				
				BigDecimal bigUtilityCost = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("UtilityCost"))
						&& StringUtils.isNotBlank(rs.getString("UtilityCost"))) {
					bigUtilityCost = rs.getBigDecimal("UtilityCost").setScale(2, RoundingMode.HALF_UP);
				}
				String utilityCost = bigUtilityCost.toString();
				
				BigDecimal bigRent = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("Rent"))
						&& StringUtils.isNotBlank(rs.getString("Rent"))) {
					bigRent = rs.getBigDecimal("Rent").setScale(2, RoundingMode.HALF_UP);
				}
				String rent = bigRent.toString();
				
				BigDecimal bigGrossSalary = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("GrossSalary"))
						&& StringUtils.isNotBlank(rs.getString("GrossSalary"))) {
					bigGrossSalary = rs.getBigDecimal("GrossSalary").setScale(2, RoundingMode.HALF_UP);
				}
				String grossSalary = bigGrossSalary.toString();
				
				BigDecimal bigrentorutility = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("rentorutility"))
						&& StringUtils.isNotBlank(rs.getString("rentorutility"))) {
					bigrentorutility = rs.getBigDecimal("rentorutility").setScale(2, RoundingMode.HALF_UP);
				}
				String rentorutility = bigrentorutility.toString();
				
				BigDecimal bigUtilityfee = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("Utilityfee"))
						&& StringUtils.isNotBlank(rs.getString("Utilityfee"))) {
					bigUtilityfee = rs.getBigDecimal("Utilityfee").setScale(2, RoundingMode.HALF_UP);
				}
				String utilityfee = bigUtilityfee.toString();
				
				
				BigDecimal bigOtherDeduction = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("OtherDeduction"))
						&& StringUtils.isNotBlank(rs.getString("OtherDeduction"))) {
					bigOtherDeduction = rs.getBigDecimal("OtherDeduction").setScale(2, RoundingMode.HALF_UP);
				}
				String otherDeduction = bigOtherDeduction.toString();
				
				BigDecimal bigOtherRefund = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("OtherRefund"))
						&& StringUtils.isNotBlank(rs.getString("OtherRefund"))) {
					bigOtherRefund = rs.getBigDecimal("OtherRefund").setScale(2, RoundingMode.HALF_UP);
				}
				String otherRefund = bigOtherRefund.toString();
				
				BigDecimal bigUnpaidLeaveDeduction = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("UnpaidLeaveDeduction"))
						&& StringUtils.isNotBlank(rs.getString("UnpaidLeaveDeduction"))) {
					bigUnpaidLeaveDeduction = rs.getBigDecimal("UnpaidLeaveDeduction").setScale(2, RoundingMode.HALF_UP);
				}
				String unpaidLeaveDeduction = bigUnpaidLeaveDeduction.toString();
				
				BigDecimal bigUGSubsidyUG = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("UGSubsidyUG"))
						&& StringUtils.isNotBlank(rs.getString("UGSubsidyUG"))) {
					bigUGSubsidyUG = rs.getBigDecimal("UGSubsidyUG").setScale(2, RoundingMode.HALF_UP);
				}
				String uGSubsidyUG = bigUGSubsidyUG.toString();
				
				BigDecimal bigAdmissionSubsidy = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("AdmissionSubsidy"))
						&& StringUtils.isNotBlank(rs.getString("AdmissionSubsidy"))) {
					bigAdmissionSubsidy = rs.getBigDecimal("AdmissionSubsidy").setScale(2, RoundingMode.HALF_UP);
				}
				String admissionSubsidy = bigAdmissionSubsidy.toString();
				
				BigDecimal bigTaxableOtherBenefit = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TaxableOtherBenefit"))
						&& StringUtils.isNotBlank(rs.getString("TaxableOtherBenefit"))) {
					bigTaxableOtherBenefit = rs.getBigDecimal("TaxableOtherBenefit").setScale(2, RoundingMode.HALF_UP);
				}
				String taxableOtherBenefit = bigTaxableOtherBenefit.toString();
				
				
				BigDecimal bigTaxableCommercial = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TaxableCommercial"))
						&& StringUtils.isNotBlank(rs.getString("TaxableCommercial"))) {
					bigTaxableCommercial = rs.getBigDecimal("TaxableCommercial").setScale(2, RoundingMode.HALF_UP);
				}
				String taxableCommercial = bigTaxableCommercial.toString();
				
				BigDecimal bigTotalDeductionBeforeTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TotalDeductionBeforeTax"))
						&& StringUtils.isNotBlank(rs.getString("TotalDeductionBeforeTax"))) {
					bigTotalDeductionBeforeTax = rs.getBigDecimal("TotalDeductionBeforeTax").setScale(2, RoundingMode.HALF_UP);
				}
				String totalDeductionBeforeTax = bigTotalDeductionBeforeTax.toString();
				
				BigDecimal bigDeductionBeforeTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("DeductionBeforeTax"))
						&& StringUtils.isNotBlank(rs.getString("DeductionBeforeTax"))) {
					bigDeductionBeforeTax = rs.getBigDecimal("DeductionBeforeTax").setScale(2, RoundingMode.HALF_UP);
				}
				String deductionBeforeTax = bigDeductionBeforeTax.toString();
				
				BigDecimal bigTotalAllowance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TotalAllowance"))
						&& StringUtils.isNotBlank(rs.getString("TotalAllowance"))) {
					bigTotalAllowance = rs.getBigDecimal("TotalAllowance").setScale(2, RoundingMode.HALF_UP);
				}
				String totalAllowance = bigTotalAllowance.toString();
				
				BigDecimal bigTeachersDayAllowance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TeachersDayAllowance"))
						&& StringUtils.isNotBlank(rs.getString("TeachersDayAllowance"))) {
					bigTeachersDayAllowance = rs.getBigDecimal("TeachersDayAllowance").setScale(2, RoundingMode.HALF_UP);
				}
				String teachersDayAllowance = bigTeachersDayAllowance.toString();
				
				
				// The local names are swapped relative to the aliases, but tutoringAllowance is
				// later put under the key TutoringAllowance2 and tutoringAllowances under
				// TutoringAllowance, so each key still receives its own column.
				BigDecimal bigTutoringAllowance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TutoringAllowance2"))
						&& StringUtils.isNotBlank(rs.getString("TutoringAllowance2"))) {
					bigTutoringAllowance = rs.getBigDecimal("TutoringAllowance2").setScale(2, RoundingMode.HALF_UP);
				}
				String tutoringAllowance = bigTutoringAllowance.toString();
				
				BigDecimal bigTutoringAllowances = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TutoringAllowance"))
						&& StringUtils.isNotBlank(rs.getString("TutoringAllowance"))) {
					bigTutoringAllowances = rs.getBigDecimal("TutoringAllowance").setScale(2, RoundingMode.HALF_UP);
				}
				String tutoringAllowances = bigTutoringAllowances.toString();
				
				BigDecimal bigGrossWages = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("GrossWage2"))
						&& StringUtils.isNotBlank(rs.getString("GrossWage2"))) {
					bigGrossWages = rs.getBigDecimal("GrossWage2").setScale(2, RoundingMode.HALF_UP);
				}
				String grossWages = bigGrossWages.toString();
				
				BigDecimal bigDailyWage = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("DailyWage"))
						&& StringUtils.isNotBlank(rs.getString("DailyWage"))) {
					bigDailyWage = rs.getBigDecimal("DailyWage").setScale(2, RoundingMode.HALF_UP);
				}
				String dailyWage = bigDailyWage.toString();
				
				BigDecimal bigleaveallowance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("leaveallowance"))
						&& StringUtils.isNotBlank(rs.getString("leaveallowance"))) {
					bigleaveallowance = rs.getBigDecimal("leaveallowance").setScale(2, RoundingMode.HALF_UP);
				}
				String leaveallowance = bigleaveallowance.toString();
				
				BigDecimal bigseverancepay = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("severancepay"))
						&& StringUtils.isNotBlank(rs.getString("severancepay"))) {
					bigseverancepay = rs.getBigDecimal("severancepay").setScale(2, RoundingMode.HALF_UP);
				}
				String severancepay = bigseverancepay.toString();
				
				BigDecimal bigannualleave = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("annualleave"))
						&& StringUtils.isNotBlank(rs.getString("annualleave"))) {
					bigannualleave = rs.getBigDecimal("annualleave").setScale(2, RoundingMode.HALF_UP);
				}
				String annualleave = bigannualleave.toString();
				
				
				BigDecimal bigERHousing = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("ERHousing"))
						&& StringUtils.isNotBlank(rs.getString("ERHousing"))) {
					bigERHousing = rs.getBigDecimal("ERHousing").setScale(2, RoundingMode.HALF_UP);
				}
				String eRHousing = bigERHousing.toString();
				
				BigDecimal bigERMedicalins = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("ERMedicalins"))
						&& StringUtils.isNotBlank(rs.getString("ERMedicalins"))) {
					bigERMedicalins = rs.getBigDecimal("ERMedicalins").setScale(2, RoundingMode.HALF_UP);
				}
				String eRMedicalins = bigERMedicalins.toString();
				
				
				BigDecimal bigERSocialins = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("ERSocialins"))
						&& StringUtils.isNotBlank(rs.getString("ERSocialins"))) {
					bigERSocialins = rs.getBigDecimal("ERSocialins").setScale(2, RoundingMode.HALF_UP);
				}
				String eRSocialins = bigERSocialins.toString();
				
				
				BigDecimal bigTotalTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TotalTax"))
						&& StringUtils.isNotBlank(rs.getString("TotalTax"))) {
					bigTotalTax = rs.getBigDecimal("TotalTax").setScale(2, RoundingMode.HALF_UP);
				}
				String totalTax = bigTotalTax.toString();
				
				BigDecimal bigSeveranceTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("SeveranceTax"))
						&& StringUtils.isNotBlank(rs.getString("SeveranceTax"))) {
					bigSeveranceTax = rs.getBigDecimal("SeveranceTax").setScale(2, RoundingMode.HALF_UP);
				}
				String severanceTax = bigSeveranceTax.toString();
				
				BigDecimal bigNonResident = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("NonResident"))
						&& StringUtils.isNotBlank(rs.getString("NonResident"))) {
					bigNonResident = rs.getBigDecimal("NonResident").setScale(2, RoundingMode.HALF_UP);
				}
				String nonResident = bigNonResident.toString();
				
				BigDecimal bigBonusTax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("BonusTax1"))
						&& StringUtils.isNotBlank(rs.getString("BonusTax1"))) {
					bigBonusTax = rs.getBigDecimal("BonusTax1").setScale(2, RoundingMode.HALF_UP);
				}
				String bonusTax = bigBonusTax.toString();
				
				BigDecimal bigAnnualBonuss = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("AnnualBonus2"))
						&& StringUtils.isNotBlank(rs.getString("AnnualBonus2"))) {
					bigAnnualBonuss = rs.getBigDecimal("AnnualBonus2").setScale(2, RoundingMode.HALF_UP);
				}
				String annualBonuss = bigAnnualBonuss.toString();
				
				
				
				BigDecimal bigForeignerAnnual = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("ForeignerAnnual"))
						&& StringUtils.isNotBlank(rs.getString("ForeignerAnnual"))) {
					bigForeignerAnnual = rs.getBigDecimal("ForeignerAnnual").setScale(2, RoundingMode.HALF_UP);
				}
				String foreignerAnnual = bigForeignerAnnual.toString();
				
				BigDecimal bigdAnnualBonus = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("AnnualBonus1"))
						&& StringUtils.isNotBlank(rs.getString("AnnualBonus1"))) {
					bigdAnnualBonus = rs.getBigDecimal("AnnualBonus1").setScale(2, RoundingMode.HALF_UP);
				}
				String annualBonus = bigdAnnualBonus.toString();
				
				BigDecimal bigSpecialexpense = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("Specialexpense"))
						&& StringUtils.isNotBlank(rs.getString("Specialexpense"))) {
					bigSpecialexpense = rs.getBigDecimal("Specialexpense").setScale(2, RoundingMode.HALF_UP);
				}
				String specialexpense = bigSpecialexpense.toString();
				
				BigDecimal bigTaxableItem = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("TaxableItem"))
						&& StringUtils.isNotBlank(rs.getString("TaxableItem"))) {
					bigTaxableItem = rs.getBigDecimal("TaxableItem").setScale(2, RoundingMode.HALF_UP);
				}
				String taxableItem = bigTaxableItem.toString();
				
				
				BigDecimal bigPensionAllowance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("PensionAllowance"))
						&& StringUtils.isNotBlank(rs.getString("PensionAllowance"))) {
					bigPensionAllowance = rs.getBigDecimal("PensionAllowance").setScale(2, RoundingMode.HALF_UP);
				}
				String pensionAllowance = bigPensionAllowance.toString();
				
				BigDecimal bigHouseAllowance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("HouseAllowance"))
						&& StringUtils.isNotBlank(rs.getString("HouseAllowance"))) {
					bigHouseAllowance = rs.getBigDecimal("HouseAllowance").setScale(2, RoundingMode.HALF_UP);
				}
				String houseAllowance = bigHouseAllowance.toString();
				
				BigDecimal bigCommunicationAllowance = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("CommunicationAllowance"))
						&& StringUtils.isNotBlank(rs.getString("CommunicationAllowance"))) {
					bigCommunicationAllowance = rs.getBigDecimal("CommunicationAllowance").setScale(2, RoundingMode.HALF_UP);
				}
				String communicationAllowance = bigCommunicationAllowance.toString();
				
				BigDecimal bigOTPayment = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("OTPayment"))
						&& StringUtils.isNotBlank(rs.getString("OTPayment"))) {
					bigOTPayment = rs.getBigDecimal("OTPayment").setScale(2, RoundingMode.HALF_UP);
				}
				String oTPayment = bigOTPayment.toString();
				
				BigDecimal bigHolidayOTPayment = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("HolidayOTPayment"))
						&& StringUtils.isNotBlank(rs.getString("HolidayOTPayment"))) {
					bigHolidayOTPayment = rs.getBigDecimal("HolidayOTPayment").setScale(2, RoundingMode.HALF_UP);
				}
				String holidayOTPayment = bigHolidayOTPayment.toString();
				
				// Kept as text, with null becoming "", unlike the other amounts, so it is neither
				// rounded nor defaulted to 0.00.
				String taxExemption = rs.getString("TaxExemption")==null?"":rs.getString("TaxExemption");  
				
				

				// 专项扣除
				BigDecimal bigdeductionsfortax = new BigDecimal("0.00");
				if (!"0E-10".equals(rs.getString("deductionsfortax"))
						&& StringUtils.isNotBlank(rs.getString("deductionsfortax"))) {
					bigdeductionsfortax = rs.getBigDecimal("deductionsfortax").setScale(2, RoundingMode.HALF_UP);
				}
				String deductionsfortax = bigdeductionsfortax.toString();
				
				// 结算周期：英文格式的月初到月末
				
				// 创建一个年份和月份
				int  intyeardate          = Integer.parseInt(countyear);
		        // YearMonth knows each month's real length, so the period ends on day 28, 29, 30
		        // or 31 as the year and month require. A month outside 1 to 12 makes YearMonth.of
		        // throw DateTimeException.
		        int intmonth = Integer.parseInt(countmonth);

		        // 使用 YearMonth.of() 初始化一个 YearMonth 对象
		        YearMonth yearMonth = YearMonth.of(intyeardate, intmonth);

		        // 获取月份的第一天
		        LocalDate firstDayOfMonth = yearMonth.atDay(1);
		        // atDay(1) makes the first day always "1".
		        String fitstday = Integer.toString(firstDayOfMonth.getDayOfMonth());

		        // 获取月份的最后一天
		        LocalDate lastDayOfMonth = yearMonth.atEndOfMonth();
		        String lastday = Integer.toString(lastDayOfMonth.getDayOfMonth());
				
				// 英文翻译
				String month = getMonth(countmonth);
				
				// Joins day, short month name and year into "From d-Mon-year to d-Mon-year". For
				// example, month 4 gives days 1 and 30 with Apr on both sides; the text is stored
				// as settlementcyle.
				String wagsenglist = new StringBuilder().append("From ").append(fitstday).append("-").append(month).append("-").append(countyear)
						.append(" to ").append(lastday).append("-").append(month).append("-").append(countyear).toString();
					
                // getTimestamp keeps the time of day, so the "lasttime" stored below matches the
                // full timestamp text that getUpdateTime compares against.
                Date flastupdatetime =rs.getTimestamp("flastupdatetime") == null ? nowdate : rs.getTimestamp("flastupdatetime");
                
                //获取动态添加的薪酬项目信息
            	Map<String, String> payVlueMap = getPayVlue(rs);
				
				// Values are put by property name, and several names keep spellings such as
				// cuueryName or allowancecmount that must stay exactly as written to reach their
				// fields. The payVlueMap read just above holds this row's added-item values, so
				// getPayVlue must be called while rs is still on this row.
				WagesChromatographyInfo wagesInfo = new WagesChromatographyInfo();                       
				wagesInfo.put("socialinsuranceplanRMBCode", socialinsuranceplanRMBCode);
				wagesInfo.put("HousingfundRMB", housingfundRMB);
				wagesInfo.put("HousingfundRMBCode", housingfundRMBCode);
				wagesInfo.put("MedicalinsuranceRMB", sedicalinsuranceRMB);
				wagesInfo.put("MedicalinsuranceRMBCode", medicalinsuranceRMBCode);
				wagesInfo.put("SocialinsuranceRMB", socialinsuranceRMB);
				wagesInfo.put("SocialinsuranceRMBCode", socialinsuranceRMBCode);
				wagesInfo.put("SubsidyRMB", subsidyRMB);
				wagesInfo.put("SubsidyRMBCode", subsidyRMBCode);
				wagesInfo.put("WeekendOTPaymentRMBCode", weekendOTPaymentRMBCode);
				wagesInfo.put("WorkdayOTPaymentRMBCode", WorkdayOTPaymentRMBCode);
				wagesInfo.put("PositionAllowanceRMB", allowanceRMB);
				wagesInfo.put("PositionAllowanceRMBCode", positionAllowanceRMBCode);
				wagesInfo.put("HourlyRateRMBCode", hourlyRateRMBCode);
				wagesInfo.put("ServiceTaxRMBCode", serviceTaxRMBCode);
				wagesInfo.put("PaymentbeforeRMBCode", paymentbeforeRMBCode);
				wagesInfo.put("GrossWageRMBCode", grossWageRMBCode);
				wagesInfo.put("MonthRMBCode", monthRMBCode);
				wagesInfo.put("paymentcurrency", zfCurrency);
				wagesInfo.put("insuranceplanCode", insuranceplannumber);
				wagesInfo.put("insuranceplan", insuranceplan);
				wagesInfo.put("insuranceplanId", insuranceplanId);
				
			
				
				// 个人所得税
				wagesInfo.put("individualIncomeTax", individualIncomeTax);
				wagesInfo.put("individualIncomeTaxCode", individualIncomeTaxnumber);
				wagesInfo.put("individualIncomeTaxId", individualIncomeTaxId);
				// 个人住房公积金
				wagesInfo.put("housingfund", housingfund);
				wagesInfo.put("housingfundCode", housingfundnumber);
				wagesInfo.put("housingfundId", housingfundId);


				
				// 医疗金
				wagesInfo.put("medicalCode", sedicalinsurancenumber);
				wagesInfo.put("medicalId", sedicalinsuranceId);
				wagesInfo.put("medical", sedicalinsurance);
				
				
				// 养老金
				wagesInfo.put("socialinsurance", socialinsurance);
				wagesInfo.put("socialinsuranceCode", socialinsurancenumber);
				wagesInfo.put("socialinsuranceId", socialinsuranceId);
				// 补贴
				wagesInfo.put("subsidyId", subsidyId);
				wagesInfo.put("subsidyCode", subsidynumber);
				wagesInfo.put("subsidyamount", subsidy);
				// 周末加班工资
				wagesInfo.put("weekendOTPaymentId", weekendOTPaymentId);
				wagesInfo.put("weekendOTPaymentCode", weekendOTPaymentnumber);
				wagesInfo.put("weekendOTPayment", weekendOTPayment);
				// 工作日加班工资
				wagesInfo.put("workdayOTPaymentCode", workdayOTPaymentnumber);
				wagesInfo.put("workdayOTPaymentId", workdayOTPaymentId);
				wagesInfo.put("workdayOTPayment", workdayOTPayment);
				// 岗位津贴
				wagesInfo.put("allowanceCode", allowanceIdnumber);
				wagesInfo.put("allowanceId", allowanceId);
				wagesInfo.put("allowancecmount", allowance);
				// 结算周期
				wagesInfo.put("settlementcyle", wagsenglist);
				
				
				// 国籍字段
				wagesInfo.put("Nationalits",guoji);
				// The nationality text is stored for the default locale and for the locale_l2 and
				// locale_l1 variants, so each holds the same value.
				wagesInfo.put("Nationalits",guoji,LocaleUtils.locale_l2);
				wagesInfo.put("Nationalits",guoji,LocaleUtils.locale_l1);

				// 币种

				wagesInfo.put("cuueryName", ffPaymentcurrency);
				
				wagesInfo.put("currencyId", curreyId);
				
				

				// 即将要保存的字段

				// 月薪
				wagesInfo.put("MonthlysalaryCode", monthnumber);

				// 季度工资
				wagesInfo.put("GrossWageCode", grossnumber);

				// 视同工资
				wagesInfo.put("PaymentbeforeCode", beforeTaxnumber);

				// 本期发薪前总收入
				wagesInfo.put("grossincomeCode", incomebeforenumber);

				// 服务费税金
				wagesInfo.put("ServiceTaxCode", servicenumber);

				// YTD个人累计应交所得税
				wagesInfo.put("YTDtaxCode", ytdtaxnumber);

				// YTD累计实发工资
				wagesInfo.put("netpaymentCode", netpaymentnumber);

				// 时薪
				wagesInfo.put("HourlyRateCode", hoursnumber);

				// 出勤时间
				wagesInfo.put("WorkingHoursCode", workernumber);

				// 出勤天数
				wagesInfo.put("AttendanceCode", attendancenumber);

				// 部门
				wagesInfo.put("department", bumenName,LocaleUtils.locale_l1);
				// The same three-way put as for nationality, storing the department text for both
				// locale variants and the default.
				wagesInfo.put("department", bumenName,LocaleUtils.locale_l2);
				wagesInfo.put("department", bumenName);

				// The list filter's peronid condition matches on this value, so it must be the
				// same id text the source query used.
				wagesInfo.put("peronid", topersonid);

				// 工作量的值
				wagesInfo.put("Attendancecount", Attendancedays);

				// For several items, such as HourlyRate with HourlyRateamount or YTDtax with
				// YTDtaxamount, one key holds the item's fid and the other its rounded value.
				wagesInfo.put("WorkingHourscount", workingHours);

				// 出勤时间
				wagesInfo.put("WorkingHours", workerID);

				wagesInfo.put("HourlyRateamount", hourlyRate);

				// 时薪
				wagesInfo.put("HourlyRate", hoursId);
				// YTD累计实发工资的金额
				wagesInfo.put("netpaymentamount", netpayment);
				// YTD累计实发工资的id
				wagesInfo.put("YTDnetpayment", netpaymentId);

				// YTD个人累计应交所得税的金额
				wagesInfo.put("YTDtaxamount", ytdtax);
				// YTD个人累计应交所得税的id
				wagesInfo.put("YTDtax", ytdtaxId);
				// 本期发薪前总收入的金额
				wagesInfo.put("grossincome", incomebeforetax);
				// 本期发薪前总收入的id
				wagesInfo.put("ytdgrossincome", incomebeforeId);
				// 服务费税金金额
				wagesInfo.put("ServiceTaxamount", serviceTax);
				// 服务费税金id
				wagesInfo.put("ServiceTax", serviceID);
				// 视同工资金额
				wagesInfo.put("beforeamcount", paymentbeforeTax);
				// 视同工资id
				wagesInfo.put("PaymentbeforeTax", beforeTaxId);

				// 季度工资的值
				wagesInfo.put("grossamount", grossWage);
				wagesInfo.put("GrossWage", grossid);

				// 月薪
				wagesInfo.put("amount", monthlysalary);
				wagesInfo.put("Monthlysalary", monthId);
				wagesInfo.put("Attendancedays", attendanceID);
				
				wagesInfo.setIdcardno(idno); //证件号
				
				wagesInfo.setStaffno(personNumber);
				
				wagesInfo.setPersonname(personName);
				
				
				// 计算模板

				wagesInfo.setCalculationName(gzname);
				
				// 计算模板编码

				wagesInfo.setCalculationNumber(gznumber);
				
				// The lock flag is stored exactly as read from FIsLockOtherSysData, with null
				// becoming "".
				wagesInfo.setIsitlocked(locke);
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// The dates are expected as "yyyy-MM-dd". A blank value is stored as null.
				wagesInfo.setEndtime(StringUtils.isBlank(endtime) ? null : sdf.parse(endtime));
				wagesInfo.setStarttime(StringUtils.isBlank(tostarttime) ? null : sdf.parse(tostarttime));
				
				// 统计月份
				wagesInfo.setStatisticalmonth(countmonth);
				
				// 统计年份
				wagesInfo.setStatisticalyear(countyear);
				
				// 计算频率
				wagesInfo.setAccountingfrequency(fCalTime);
				// 计算状态
				wagesInfo.setAccountingstatus(calstatus);

				// A null hrid or orgid column, or a failed lookup, leaves the org unset on this row.
				try {
					HROrgUnitInfo hrOrgUnitInfo = HROrgUnitFactory.getLocalInstance(ctx)
							.getHROrgUnitInfo(new ObjectUuidPK(hrID));
					wagesInfo.setHrOrgUnit(hrOrgUnitInfo);
					AdminOrgUnitInfo adminOrgUnitInfo = AdminOrgUnitFactory.getLocalInstance(ctx)
							.getAdminOrgUnitInfo(new ObjectUuidPK(drementid));

					wagesInfo.setAdminOrg(adminOrgUnitInfo);
				} catch (RuntimeException | EASBizException | BOSException e) {
					e.printStackTrace();
				}

				// The row number joins name, year, 年, month, 月 and 工资单, so two calculation rows of
				// one person in the same month get the same number text.
				String fname = new StringBuilder().append(personName).append(countyear).append("年").append(countmonth).append("月")
						.append("工资单").toString();

				wagesInfo.setNumber(fname);

				// Every row of one rebuild gets the request's nowdate as both create time and
				// last-update time.
				Timestamp timestamp = new Timestamp(nowdate.getTime());

				wagesInfo.setLastUpdateTime(timestamp);

				// The signed-in user is set as both creator and last updater of every rebuilt row.
				wagesInfo.setLastUpdateUser(currentUserInfo);

				wagesInfo.setCreateTime(timestamp);

				wagesInfo.setCreator(currentUserInfo);
				
				wagesInfo.put("shifanetPayment",tonetPayments); 

				wagesInfo.put("netPaymentnumber",netPaymentCode);  
				
				wagesInfo.put("tonotes",note);   // 备注
				 
				
				wagesInfo.put("DeductionafterTax",deductionafterTax);   
				
				wagesInfo.put("PaymentafterTax",paymentafterTax);   
				
				wagesInfo.put("SalaryAdvance",salaryAdvance);   
				
				wagesInfo.put("UtilityCost",utilityCost); 
				
				wagesInfo.put("Rent",rent);   
				
				wagesInfo.put("GrossSalary",grossSalary);   
				
				wagesInfo.put("rentorutility",rentorutility);   
				
				wagesInfo.put("Utilityfee",utilityfee); 
				
				wagesInfo.put("OtherDeduction",otherDeduction);   
				
				wagesInfo.put("OtherRefund",otherRefund);   
				
				wagesInfo.put("UnpaidLeaveDeduction",unpaidLeaveDeduction);   
				
				wagesInfo.put("UGSubsidyUG",uGSubsidyUG); 
				
				wagesInfo.put("AdmissionSubsidy",admissionSubsidy);   
				
				wagesInfo.put("TaxableOtherBenefit",taxableOtherBenefit);   
				
				wagesInfo.put("TaxableCommercial",taxableCommercial); 
				
				wagesInfo.put("TotalDeductionBeforeTax",totalDeductionBeforeTax);   
				
				wagesInfo.put("DeductionBeforeTax",deductionBeforeTax);   
				
				wagesInfo.put("TotalAllowance",totalAllowance);   
				
				wagesInfo.put("TeachersDayAllowance",teachersDayAllowance);   
				
				wagesInfo.put("TutoringAllowance2",tutoringAllowance); 
				
				wagesInfo.put("TutoringAllowance",tutoringAllowances);   
				
				wagesInfo.put("GrossWage2",grossWages);   
				
				wagesInfo.put("DailyWage",dailyWage);   
				
				wagesInfo.put("leaveallowance",leaveallowance); 
				
				wagesInfo.put("severancepay",severancepay); 
				
				wagesInfo.put("annualleave",annualleave);
				
				wagesInfo.put("ERHousing",eRHousing);
				
				wagesInfo.put("ERMedicalins",eRMedicalins); 
				
				wagesInfo.put("ERSocialins",eRSocialins);
				
				wagesInfo.put("TotalTax",totalTax); 
				
				wagesInfo.put("SeveranceTax",severanceTax);
				
				wagesInfo.put("NonResident",nonResident);
				
				wagesInfo.put("BonusTax1",bonusTax);
				
				wagesInfo.put("AnnualBonus2",annualBonuss); 
				
				wagesInfo.put("ForeignerAnnual",foreignerAnnual);
				
				wagesInfo.put("AnnualBonus1",annualBonus);
				
				wagesInfo.put("Specialexpense",specialexpense);
				
				wagesInfo.put("TaxableItem",taxableItem);
				
				wagesInfo.put("PensionAllowance",pensionAllowance); 
				
				wagesInfo.put("HouseAllowance",houseAllowance); 
				
				wagesInfo.put("CommunicationAllowance",communicationAllowance);
				
				wagesInfo.put("OTPayment",oTPayment);   
				
				wagesInfo.put("HolidayOTPayment",holidayOTPayment);  
				
				wagesInfo.put("TaxExemption",taxExemption);    
				
				wagesInfo.put("deductionsfortax",deductionsfortax);   // 专项扣除

				
				//标签做交互用
				String formatTime = tosdf.format(flastupdatetime);
				// getPrinting reads this text back on the next request and compares it with
				// getUpdateTime's list, so while the source row stays unchanged the two lists
				// match and no rebuild runs.
				wagesInfo.put("lasttime", formatTime);
				
				
           	 // Added values are put after all fixed keys, so a depidentifying equal to a fixed key
           	 // replaces that key's value.
           	 for (Entry<String, String> paymateEntry : payVlueMap.entrySet()) {
                String key = paymateEntry.getKey();
                String value = paymateEntry.getValue();
                System.out.println("key是" + key + "vlaue是" + value);
 				wagesInfo.put(key, value);
           	 }

				// The row is not saved here; it waits in the collection for the batch call after
				// the loop.
				collection.add(wagesInfo);

			}

			// One batch call inserts every built row. An exception inside the loop above reaches
			// the catch before this call runs.
			WagesChromatographyFactory.getLocalInstance(ctx).addnewBatchData(collection);
		} catch (SQLException | EASBizException | BOSException | ParseException e) {
			e.printStackTrace();
			throw new SHRWebException(e.getMessage(), e);
		}

	}
	
	
	
	
	
	
	/**
	 * Loads every added salary item into payMap, reading its identifying key, its item code and
	 * its type. The identifying key names the row property that receives the item's value in
	 * getSaveData. A failed query leaves payMap as it was.
	 */
	public void getPaydata() {
		String sql = "select* from CT_CUS_AddSalaryproject";
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, sql);
			while (rs.next()) {
	            PayAddInfo payInfo = new PayAddInfo();
				payInfo.setDepidentifying(rs.getString("cfdepidentifying"));
				payInfo.setPayCode(rs.getString("cfpayCode"));
				// 薪酬项目的类型：1 字符类型，2 数字类型
				payInfo.setIsitcharacter(rs.getString("cfischarct"));
				// A later row with the same code replaces the earlier entry.
				payMap.put(rs.getString("cfpayCode"), payInfo);
			}
		} catch (BOSException | SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Resolves each added item code to its column by selecting those codes from T_HR_SCmpItem; for
	 * codes A and B the WHERE clause reads FNumber in ('A','B'). It must follow getPaydata,
	 * because the IN list is built from payMap's keys.
	 */
	public void getSerial() {
		StringBuffer paySql = new StringBuffer();
		// The IN list is built only when payMap holds at least one code.
		if (!payMap.isEmpty()) {
			paySql.append("SELECT * FROM T_HR_SCmpItem where FNumber in (");
			for (Entry<String, PayAddInfo> entry : payMap.entrySet()) {
				String key = entry.getKey();
				paySql.append("'"+key+"',");
			}
			// Removes the comma after the last code before the list is closed.
			paySql.deleteCharAt(paySql.length() - 1);
			paySql.append(")");
        }
		 logger.error("通过添加的薪酬项目查询的字段序号的sql是" + paySql.toString());
			try {
				IRowSet rs = DbUtil.executeQuery(ctx, paySql.toString());
				while (rs.next()) {
					// A code with no item row gets no entry here, so its value is never selected
					// or saved.
					serialMap.put(rs.getString("FNumber"), "s"+rs.getString("FieldSn"));
				}
			} catch (BOSException | SQLException e) {
				e.printStackTrace();
			}
		
		
	}
	
	 /**
	  * Pairs payMap and serialMap on the item code, giving column name to item info; for example,
	  * code X with column s40 becomes s40 mapped to X's info. Codes present in only one of the two
	  * maps are dropped, and the nested loops compare every pair.
	  */
	 public Map<String, PayAddInfo> getPaymate() {
       Map<String, PayAddInfo> mateMap = new HashMap();
       for (Entry<String, PayAddInfo> entry : payMap.entrySet()) {
			String paydatekey = entry.getKey();
			PayAddInfo payaddInfo = entry.getValue();
			for (Entry<String, String> serialEntry : serialMap.entrySet()) {
				String serialkey = serialEntry.getKey();
				String seriaValue = serialEntry.getValue();
				if (paydatekey.equals(serialkey)) {
					mateMap.put(seriaValue, payaddInfo);
				}
			}
		}
       
       
       return mateMap;
    	
    }
	 
	 
	/**
	 * Reads the added items from the current row of rs, keyed by each item's identifying key so
	 * getSaveData can put them straight onto the row. Type "1" gives text, with null becoming "".
	 * Type "2" gives a number rounded half up to two places, but a blank value adds no entry at
	 * all, leaving that property unset.
	 */
	public Map<String, String> getPayVlue(IRowSet rs) {

		Map<String, String> payVlueMap = new HashMap();
		Map<String, PayAddInfo> paymateMap = getPaymate();

		try {
			for (Entry<String, PayAddInfo> paymateEntry : paymateMap.entrySet()) {
				String key = paymateEntry.getKey();
				PayAddInfo payAddInfo = paymateEntry.getValue();
				String depidentifying = payAddInfo.getDepidentifying();
				String isitcharacter = payAddInfo.getIsitcharacter();
				// Type codes are compared as text. A null type or any value other than "1" or "2"
				// falls through both checks and the item is skipped.
				if ("1".equals(isitcharacter)) {
					// 文本
					String charVlue = rs.getString(key)==null?"":rs.getString(key);
					payVlueMap.put(depidentifying, charVlue);
				} else if ("2".equals(isitcharacter)) {
					// 数字
					BigDecimal bigpayVlue = new BigDecimal("0.00");
					if (StringUtils.isNotBlank(rs.getString(key))) {
						bigpayVlue = rs.getBigDecimal(key).setScale(2, RoundingMode.HALF_UP);
						String payVlue = bigpayVlue.toString();
						payVlueMap.put(depidentifying, payVlue);
					}
				}

			}
			// On an SQLException the entries read so far are returned.
			return payVlueMap;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return payVlueMap;

	}
	
	/**
	 * Number of added salary items, taken as the text of the single count row; null if the query
	 * fails.
	 */
	public String countFiled() {
		String sql = "select count(*)as count from CT_CUS_AddSalaryproject";
		String countFiled = null;
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, sql);
			while (rs.next()) {
				countFiled = rs.getString("count");
			}
			return countFiled;
		} catch (BOSException | SQLException e) {
			e.printStackTrace();
		}
		return countFiled;
	}
	
	/**
	 * Records the current count on the rebuilt rows so the next request's getPrinting can compare
	 * against it. The list checked is the one getPrinting read before the delete, so the UPDATE is
	 * skipped when that earlier list already held the count.
	 */
	public void updateFiled(String countFiled) {
		List<String> filedList =countFiledMap.get("CFAddFiled");
		// This UPDATE sets CFAddFiled on the current user's rows only.
		if(!filedList.contains(countFiled)) {
            // The person id is read again from the context and must match the id used for the
            // delete and the rebuild.
            String updateSql = "UPDATE CT_SAL_WagesChromatography SET CFAddFiled ='" + countFiled + "'"
            		+ " where CFPeronid='" + ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString() + "'";
			System.out.print("添加薪酬项目统计数的修改语句" + updateSql);
			try {
				DbUtil.execute(ctx, updateSql);
			} catch (BOSException e) {
				e.printStackTrace();
			}
		}
		
		
		
	}

	/**
	 * Reads fname_l2 from the rows of T_HR_SHRRSVITEM0 that match the shown number and state. The
	 * last row read wins, and null means no row matched or the query failed. getAdjustedDate
	 * parses the result as a whole number of days.
	 */
	public String salarBasic() {
		String sql = "SELECT * FROM T_HR_SHRRSVITEM0 where fnumber='1006'" + 
				"and fstate='1'";
		logger.error("查询薪酬基础数据的sql是" + sql );
		String dateName = null;
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, sql);
			while (rs.next()) {
				 dateName = rs.getString("fname_l2");
			}
		 return dateName;	
		} catch (BOSException | SQLException e) {
			e.printStackTrace();
		}

		return dateName;
		
		
	}
	
	/**
	 * True only when the current time is before the adjusted date. A null date gives false.
	 */
	public boolean maintenanceDate(Date adjustedDate) {
		boolean comparisonDate = false;
		
        if (adjustedDate != null) {
             // compareTo works to the millisecond, so an adjusted date equal to now counts as
             // already reached and gives false.
             int comparisonResult = new Date().compareTo(adjustedDate);
             if (comparisonResult < 0) {
            	 comparisonDate = true;
             }
        }
		return comparisonDate;
	}
	
    /**
     * Counts back from the current month's last day by the configured number of days, keeping the
     * current time of day. For example, a value of 5 gives day 25 in a 30-day month and day 26 in
     * a 31-day month. A blank value gives null, which turns the month condition off, and a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    public Date getAdjustedDate() {
    	Date adjustedDate = null;
        String dateName = salarBasic();
        // 本月最后一天
        Calendar nowcalendar = new GregorianCalendar(); 
        // Moving to day 1 before adding a month keeps the step inside the next month, so going
        // back one day lands on this month's last day. Adding the month from day 31 first could
        // stop on a shorter month's last day instead.
        nowcalendar.set(Calendar.DATE, 1);  
        nowcalendar.add(Calendar.MONTH, 1);  
        nowcalendar.add(Calendar.DATE, -1);  
        Date lastDayOfMonth = nowcalendar.getTime();

        if (StringUtils.isNotBlank(dateName)) {
            int intDate = Integer.parseInt(dateName);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastDayOfMonth);
            // Subtracting days can cross into the previous month. For example, 40 days back from
            // day 30 lands there, and the list's month condition then uses that earlier month.
            calendar.add(Calendar.DATE, -intDate);
            adjustedDate = calendar.getTime();
        }
        System.out.println("调整后的日期是" + adjustedDate);
		return adjustedDate;
    	
    }
}
