/*
 * Adds two overtime-type lookups for a given date and extra checks and totals to the batch
 * overtime bill edit handler. workMultipleAction picks a type from the work multiple of an active
 * legal-holiday item covering the date, and jobTypeAction picks one from the weekday. On save,
 * verifyModel runs the parent's checks, then a rest-time overlap check and a
 * compensation-eligibility check. beforeSubmit also runs a late-submission check first and ends by
 * writing hour totals onto the bill. Every check reads the bill's entries, queries the database
 * through the current context, and rejects the bill by throwing ShrWebBizException; query
 * exceptions are printed and not rethrown.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.ats.AtsOverTimeBillEntryCollection;
import com.dornemex.eas.hr.ats.AtsOverTimeBillEntryInfo;
import com.dornemex.eas.hr.ats.AtsOverTimeBillInfo;
import com.dornemex.eas.hr.ats.OverTimeCompensInfo;
import com.dornemex.eas.hr.ats.OverTimeTypeInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.ats.web.handler.PerAtsOverTimeBillBatchEditHandler;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.customer.gtiit.util.BaseUtil;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;
import org.springframework.util.LinkedMultiValueMap;

public class PerAtsOverTimeBillBatchEditHandlerEx extends
		PerAtsOverTimeBillBatchEditHandler {
	/**
	 * Every message in this class is logged at error level.
	 */
	private static Logger logger = Logger
			.getLogger("com.dornemex.shr.customer.gtiit.handler.PerAtsOverTimeBillBatchEditHandlerEx");

	/**
	 * Binds the raw otDate request parameter to both placeholders, so the date covers the holiday
	 * item inclusively at both ends.
	 */
	public void workMultipleAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap model) throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		String otDate = request.getParameter("otDate");
		logger.error("加班日期："+otDate);
		String sql = "SELECT b.CFWORKMULTIPLE FROM T_HR_ATS_LegalHoliday a left join T_HR_ATS_LegalHolidayItem b on a.fid = b.FGROUPID where a.FSTATE = '1' and b.FSTARTDATE <= ? and b.FENDDATE >= ?";
		logger.error("查询加班类型SQL："+sql);
		// The map is keyed by the codes "001", "002" and "003", and each value is written to the
		// response as a JSON object.
		Map<String, Map<String,String>> overTimeTypeMap = BaseUtil.getOverTimeType(ctx);
		Map<String,String> returnMap = new HashMap<String, String>();
		
		try {
			IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, new Object[] { otDate, otDate });
			while(iRowSet.next()){
				// If several active holiday items cover the date, the last row read wins. An
				// unrecognised or missing multiple, or no row at all, returns an empty map.
				if("1".equals(iRowSet.getString("CFWORKMULTIPLE"))){
					returnMap = overTimeTypeMap.get("001");
				}else if("2".equals(iRowSet.getString("CFWORKMULTIPLE"))){
					returnMap = overTimeTypeMap.get("002");
				}else if("3".equals(iRowSet.getString("CFWORKMULTIPLE"))){
					returnMap = overTimeTypeMap.get("003");
				}
			}
			
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		JSONUtils.writeJson(response,
				 returnMap);
	}
	
	/**
	 * Expects otDate as yyyy-MM-dd and reads its weekday from a Calendar in the server's default
	 * zone and locale.
	 */
	public void jobTypeAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap model) throws SHRWebException {
		Calendar cal = Calendar.getInstance();  
		Context ctx = SHRContext.getInstance().getContext();
		Map<String, Map<String,String>> overTimeTypeMap = BaseUtil.getOverTimeType(ctx);
		Map<String,String> returnMap = new HashMap<String, String>();
		String otDate = request.getParameter("otDate");
		logger.error("加班日期:"+otDate);
		Date parseDate = DateTimeUtils.parseDate(otDate, "yyyy-MM-dd");
		cal.setTime(parseDate);  
        int dayWeek=cal.get(Calendar.DAY_OF_WEEK);
        // Monday to Friday map to "001" and Saturday and Sunday to "002"; legal holidays are not
        // consulted here, unlike in workMultipleAction.
        if(dayWeek!=Calendar.SATURDAY&&dayWeek!=Calendar.SUNDAY){
        	//平日
        	returnMap = overTimeTypeMap.get("001");
        }else{
        	//休息日
        	returnMap = overTimeTypeMap.get("002");
        }
     
		JSONUtils.writeJson(response,
				returnMap);
        
	}
	
	/**
	 * The parent's verification runs first, then the rest-time check, then the compensation check;
	 * the first exception stops the save.
	 */
	@Override
	protected void verifyModel(HttpServletRequest request,
			HttpServletResponse response, CoreBaseInfo model)
			throws SHRWebException {
		super.verifyModel(request, response, model);
		checkOverTime(model);
		checkCompensate(model);
	}

	@Override
	protected void beforeSubmit(HttpServletRequest request,
			HttpServletResponse response, CoreBaseInfo model)
			throws SHRWebException {
		// The submit-time checks run only after the parent's own beforeSubmit, and countSumTime
		// runs last, so totals are written only when no check has thrown.
		super.beforeSubmit(request, response, model);

		// 判断补录超过时间某天后提交进入报错
		checkOverSubmitDate(model);
		// 判断加班类型
		checkOverTime(model);

		// 判断岗级
		checkCompensate(model);

		// 加班情况统计
		countSumTime(model);

	}

	/**
	 * 统计工时 平日加班总时长hours 休息日加班总时长hours 节假日加班总时长hours 加班总时长
	 * 
	 * @param model
	 * @throws ShrWebBizException
	 */
	private void countSumTime(CoreBaseInfo model) throws ShrWebBizException {
		logger.error("进入多人加班单提交重算时间方法");
		// The cast assumes the model is an overtime bill; every check in this class makes the same
		// assumption.
		AtsOverTimeBillInfo otBillInfo = (AtsOverTimeBillInfo) model;

		logger.error("加班单ID：" + otBillInfo.getId());
		
		AtsOverTimeBillEntryCollection otBillEntryColl = otBillInfo
				.getEntries();

		// 平日加班总时长hours
		BigDecimal weekdayHours = BigDecimal.ZERO;
		// 休息日加班总时长hours
		BigDecimal restdayHours = BigDecimal.ZERO;
		// 节假日加班总时长hours
		BigDecimal holidayHours = BigDecimal.ZERO;
		// 加班总时长
		BigDecimal totalDuration = BigDecimal.ZERO;

		// 补休的总时长
		BigDecimal compensatoryTotal = BigDecimal.ZERO;
		// 加班费时长
		BigDecimal totalOvertimePay = BigDecimal.ZERO;

		for (int i = 0; i < otBillEntryColl.size(); i++) {
			AtsOverTimeBillEntryInfo otBillEntryInfo = otBillEntryColl.get(i);

			String otTypePk = "";// 加班类型
			String otCompensPk = "";// 加班补偿
			OverTimeTypeInfo otTypeInfo = otBillEntryInfo.getOtType();
			// A missing applied time counts as zero, so such an entry adds nothing to any total.
			BigDecimal applyOTTime = otBillEntryInfo.getApplyOTTime() == null ? BigDecimal.ZERO : otBillEntryInfo.getApplyOTTime();
			OverTimeCompensInfo otCompensInfo = otBillEntryInfo.getOtCompens();
			
			if (otTypeInfo != null)
				otTypePk = otTypeInfo.getId().toString();

			if (otCompensInfo != null)
				otCompensPk = otCompensInfo.getId().toString();

			// The type id is matched against three fixed ids, one per hour bucket; an entry with
			// no type or another type falls into none of them and so is left out of totalDuration.
			if (StringUtils.equals(otTypePk, "rBy0u1YgQ9C1OxcM85mxyY6C/nU=")) {
				weekdayHours = weekdayHours.add(applyOTTime);
			} else if (StringUtils.equals(otTypePk,
					"zr+ur5D4RA+2bdVZ2VPqp46C/nU=")) {
				restdayHours = restdayHours.add(applyOTTime);
			} else if (StringUtils.equals(otTypePk,
					"sRWUOt7sRpOY0TCo6NMqGY6C/nU=")) {
				holidayHours = holidayHours.add(applyOTTime);
			}

			// The compensation bucket is chosen independently of the type bucket, so one entry can
			// add to both, e.g. 2 hours of the first type with the first compensation id adds 2 to
			// weekdayHours and 2 to compensatoryTotal.
			if (StringUtils.equals(otCompensPk,
					"AERg0TIcSnaM40EKvJCdRKlrTmA=")) {
				compensatoryTotal = compensatoryTotal.add(applyOTTime);
			} else if (StringUtils.equals(otCompensPk,
					"zkbt5bMLQ3ehUivmKbtBOqlrTmA=")) {
				totalOvertimePay = totalOvertimePay.add(applyOTTime);
			}

		}
		// 加班总时长=平日加班+休息日加班+节假日加班
		totalDuration = weekdayHours.add(restdayHours).add(holidayHours);

		// The sums are put on the bill object under these property names.
		otBillInfo.put("weekdayHour", weekdayHours);
		otBillInfo.put("restdayHour", restdayHours);
		otBillInfo.put("holidayHour", holidayHours);
		otBillInfo.put("totalDuration", totalDuration);

		// 补休总时长
		otBillInfo.put("compensatoryTotal", compensatoryTotal);
		// 加班费时长
		otBillInfo.put("totalOvertimePay", totalOvertimePay);

	}

	/**
	 * 判断补录超过时间某天后提交进入报错
	 * 
	 * @throws ShrWebBizException
	 */
	private void checkOverSubmitDate(CoreBaseInfo model) throws ShrWebBizException {
		// The limit day is read from the name column of the overtime reason numbered zbjbsj001 and
		// parsed as an integer.
		Context ctx = SHRContext.getInstance().getContext();
		// 分类ID=zbjbsj001 查询分类参数
		String sql = "select fname_l1 from T_HR_ATS_OverTimeReason where fnumber = 'zbjbsj001'";
		int day = 0;
		try {
			IRowSet iRowSet = DbUtil.executeQuery(ctx, sql);
			if (iRowSet.next()) {
				// Only the first matching row is used; if there is none or the query fails, day
				// stays 0.
				day = iRowSet.getInt("fname_l1");
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// 未设置分类参数时不做校验
		if (day == 0) {
			return;
		}
			
		Calendar calendar = Calendar.getInstance();  
		
		// Uses the server clock's current day of the month.
		int thisDay=	calendar.get(Calendar.DAY_OF_MONTH);
		
		// Overtime before this month may be submitted up to the configured day itself and is
		// rejected from the following day onward. For example, with day 5, the 5th passes and the
		// 6th fails.
		if (thisDay > day) {
			// Formatting today as yyyy-MM and parsing it back gives midnight on the first day of
			// the current month.
			Date monthStart = DateTimeUtils.parseDate(DateTimeUtils.dateFormat(calendar.getTime(), "yyyy-MM"), "yyyy-MM");
			AtsOverTimeBillEntryCollection otBillEntryColl = ((AtsOverTimeBillInfo) model).getEntries();
			for (int i = 0; i < otBillEntryColl.size(); i++) {
				// Any entry dated before that moment rejects the whole bill; entries in the
				// current month always pass this check.
				if (otBillEntryColl.get(i).getOtDate().before(monthStart)) {
					throw new ShrWebBizException("Not allowed to submit last month's overtime application after the "+day+"th");
				}
			}
		}
	}

	/**
	 * 对加班补偿编码为002的分录：员工岗级大于等于L8，或员工类别为学术人员时，不可提交
	 * 
	 * @throws ShrWebBizException
	 */
	private void checkCompensate(CoreBaseInfo model) throws ShrWebBizException {
		// Looks up the compensation numbered 002, collects the people whose entries use it, and
		// rejects the bill if any of them has job grade L8 or above or belongs to either of two
		// worker categories.
		Context ctx = SHRContext.getInstance().getContext();
		AtsOverTimeBillInfo otBillInfo = (AtsOverTimeBillInfo) model;
		// 获取单据中各条分录
		AtsOverTimeBillEntryCollection otBillEntryColl = otBillInfo
				.getEntries();

		// A set, so a person with several matching entries is queried only once.
		Set<String> personNoIdSet = new HashSet<String>();
		// 编码为002的加班补偿ID
		String compenId = "";
		// Only the first returned id is used as the compensation to check against.
		String compenSql = "select fid from T_HR_ATS_OverTimeCompens where fnumber='002'";
		try {
			IRowSet iRowSet = DbUtil.executeQuery(ctx, compenSql);
			if (iRowSet.next()) {
				compenId = iRowSet.getString("fid");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (BOSException e) {
			e.printStackTrace();
		}

		// 收集该补偿方式下的员工
		for (int i = 0; i < otBillEntryColl.size(); i++) {
			AtsOverTimeBillEntryInfo otBillEntryInfo = otBillEntryColl.get(i);
			if (StringUtils.equals(otBillEntryInfo.getOtCompens().getId()
					.toString(), compenId)) {
				personNoIdSet.add(otBillEntryInfo.getPerson().getId()
						.toString());
			}
		}
		logger.error("员工ID集合："+personNoIdSet.toString());
		StringBuffer personIdBuffer = new StringBuffer();
		// The array's order fixes the order of the bound values, and the same array serves both
		// queries below, whose placeholder lists are built from the same buffer.
		Object[] personIdParams = personNoIdSet.toArray();
		for (int i = 0; i < personIdParams.length; i++) {
			personIdBuffer.append("?,");
		}

		// With no matching person the buffer is empty and both queries are skipped.
		if (personIdBuffer.length() > 0) {
			// 拼接员工ID参数占位符
			personIdBuffer = personIdBuffer.deleteCharAt(personIdBuffer
					.length() - 1);
			// 获取员工姓名
			Map<String,String> namePkMap = BaseUtil.getPersonIdByName(ctx,personNoIdSet);
			// 根据人员id获取岗级
			String sql = "SELECT p.fid,emp.jobgradename"
					+ " FROM t_bd_person p"
					+ " left join (select gra.fname_l2 jobgradename,e.fpersonid"
					+ " from (SELECT FPERSONID,max(fleffdt) as maxDate FROM T_HR_EmpPostExperienceHis group by  FPERSONID) as h"
					+ " left join T_HR_EmpPostExperienceHis e on e.fpersonid= h.FPERSONID and fleffdt = h.maxDate"
					+ " left join (SELECT * FROM T_HR_EmpPostRank where fislatest='1') r on r.fpersonid = e.fpersonid"
					+ " left join T_HR_JobGrade gra on gra.fid=r.fjobgradeid) emp on p.fid=emp.fpersonid"
					+ " where p.fid in ("
					+ personIdBuffer.toString()
					+ ")";

			// The grade comes from the person's post experience row with the latest effective
			// date, joined to the latest post rank and its job grade name.
			try {
				IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, personIdParams);
				while (iRowSet.next()) {
					String jobGradeLevel = iRowSet.getString("jobgradename");
					if (StringUtils.isNotBlank(jobGradeLevel)) {
						// Every "L" is removed before parsing, e.g. "L10" becomes 10 and is
						// rejected, while "L7" becomes 7 and passes; a blank or missing grade is
						// not checked.
						jobGradeLevel = jobGradeLevel.replace("L", "");
						int postLevel = Integer.parseInt(jobGradeLevel);
						if (postLevel >= 8) {
							// The first offending person stops the loop; the name comes from the
							// id-to-name map built above.
							throw new ShrWebBizException(
									"Employee ("
											+ namePkMap.get(iRowSet
													.getString("fid"))
											+ ") with a rank greater than or equal to L8 is not allowed to submit overtime compensation forms with overtime pay as the compensation type");
						}
					}
				}

				// 学术人员不得提交该补偿方式的单据
				String personTypeSql = "SELECT a.fid,e.fnumber FROM T_BD_Person a left join (select b.fpersonid,c.CFWorkercategoryID from (SELECT FPERSONID,max(FEFFDT) as maxDate FROM T_HR_EmpOrgRelation where fassignType = '1' and fislatestinaday = '1' group by FPERSONID) b left join T_HR_EmpOrgRelation c on b.fpersonid = c.fpersonid and b.maxdate=c.FEFFDT and c.fassignType = '1' and c.fislatestinaday = '1') d on a.fid=d.fpersonid left join CT_MP_WorkerCategory e on e.fid=d.CFWorkercategoryID where a.fid in ("
						+ personIdBuffer.toString() + ")";
				// The category comes from the person's latest-in-a-day org relation with
				// assignment type 1 and the latest effective date.
				IRowSet personTypeRowSet = DbUtil.executeQuery(ctx, personTypeSql, personIdParams);
				while (personTypeRowSet.next()) {
					String workerCateNumber = personTypeRowSet.getString("fnumber");
					// Either of these two category numbers rejects the bill.
					if (StringUtils.equals("GTIIT_FACULTY", workerCateNumber)
							|| StringUtils.equals("GTIIT_OTHER",
									workerCateNumber)) {
						throw new ShrWebBizException(
								"Employee ("
										+ namePkMap.get(personTypeRowSet
												.getString("fid"))
										+ ") is an academic staff member and cannot submit overtime compensation forms with overtime pay as the compensation method");
					}
				}
			} catch (BOSException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 周平日： - a. 校验加班类型为平日且不在法定节假日时 - b. 校验加班开始时间和加班结束时间不能在当天考勤档案中对应的“休息前打卡时间”和“休息后上班打卡时间”之间
	 * 
	 * @param model
	 * @throws ShrWebBizException
	 */
	private void checkOverTime(CoreBaseInfo model) throws ShrWebBizException {
		// For entries of one fixed overtime type on dates not covered by an active legal holiday,
		// rejects any whose start-to-end time of day overlaps a rest period of the person's active
		// attendance file shift.
		Context ctx = SHRContext.getInstance().getContext();
		AtsOverTimeBillInfo otBillInfo = (AtsOverTimeBillInfo) model;
		// 获取单据中各条分录
		AtsOverTimeBillEntryCollection otBillEntryColl = otBillInfo
				.getEntries();
		// Keeps every qualifying entry per person id in insertion order, so a person with several
		// entries has each one checked.
		LinkedMultiValueMap<String, Map<String, Date>> multiTimeMap = new LinkedMultiValueMap<String, Map<String, Date>>();
		//日期为平日加班的员工
		StringBuffer personIdBuffer = new StringBuffer();
		List<Object> personIdParams = new ArrayList<Object>();
		for (int i = 0; i < otBillEntryColl.size(); i++) {
			AtsOverTimeBillEntryInfo overTimeEntryInfo = otBillEntryColl.get(i);
			
			
			// Only entries whose type id equals this fixed id are examined; others are skipped
			// entirely.
			if (overTimeEntryInfo.getOtType().getString("id")
					.equals("rBy0u1YgQ9C1OxcM85mxyY6C/nU=")) {
				//非法定节假日判断
				Date otDate = overTimeEntryInfo.getOtDate();
				String dateStr = DateTimeUtils.dateFormat(otDate, "yyyy-MM-dd");
				// The date is formatted as yyyy-MM-dd and compared inclusively with the holiday
				// item's start and end.
				String sql = "SELECT b.CFWORKMULTIPLE FROM T_HR_ATS_LegalHoliday a"
						+ " left join T_HR_ATS_LegalHolidayItem b on a.fid = b.FGROUPID"
						+ " where a.FSTATE = '1'"
						+ " and b.FSTARTDATE <= '"+dateStr+"'"
						+ " and b.FENDDATE >= '"+dateStr+"'";
				try {
					IRowSet iRowSet = DbUtil.executeQuery(ctx, sql);
					if(iRowSet.next()){
						// A covered date skips this entry, so its times are never checked.
						continue;
					}
				} catch (BOSException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// An uncovered entry has its start and end recorded under the person's id.
				Map<String, Date> dateMap = new HashMap<String, Date>();
				dateMap.put("startTime", overTimeEntryInfo.getStartTime());
				dateMap.put("endTime", overTimeEntryInfo.getEndTime());
				multiTimeMap.add(overTimeEntryInfo.getPerson().getString("id"), dateMap);
				// One placeholder and value per entry, so a person with two entries is bound
				// twice; the IN list still returns that person's rows once each.
				personIdBuffer.append("?,");
				personIdParams.add(overTimeEntryInfo.getPerson().getString("id"));
			}
		}

		//获取加班员工的姓名
		Map<String, String> namePkMap = BaseUtil.getPersonIdByName(ctx, multiTimeMap.keySet());
		
		if (personIdBuffer.length() > 0) {
			// Drops the trailing comma left by the last "?," appended above.
			personIdBuffer = personIdBuffer.deleteCharAt(personIdBuffer.length() - 1);
			//查询加班人员的考勤档案
			String sql = "SELECT a.FPROPOSERID,c.FRESTPRETIME,c.FRESTNEXTTIME"
					+ " FROM T_HR_ATS_AttendanceFile a"
					+ " left join T_HR_ATS_Shift b on a.FATSSHIFTID = b.fid"
					+ " left join T_HR_ATS_ShiftItem c on c.FGROUPID = b.fid"
					+ " where FPROPOSERID in ("+personIdBuffer.toString()+")"
					+ " and  a.FATTENDFILESTATE = '1'";
			try {
				// Returns one row per shift item of each active attendance file, and each row
				// tests all of that person's recorded entries against that item's rest period.
				IRowSet iRowSet = DbUtil.executeQuery(ctx, sql, personIdParams.toArray());
				while(iRowSet.next()){
					String personId = iRowSet.getString("FPROPOSERID");//加班员工ID
					// A missing rest start or end falls back to 12:00 or 13:30 respectively.
					String shiftStartTimeStr = iRowSet.getObject("FRESTPRETIME") == null?"12:00":iRowSet.getString("FRESTPRETIME");
					String shiftEndTimeStr = iRowSet.getObject("FRESTNEXTTIME") == null ? "13:30" : iRowSet.getString("FRESTNEXTTIME");
					List<Map<String, Date>> dateList = multiTimeMap.get(personId);
					Iterator<Map<String, Date>> iterator = dateList.iterator();
					while(iterator.hasNext()){
						Map<String, Date> dateMap = iterator.next();
						Date startDate = dateMap.get("startTime");
						Date endDate = dateMap.get("endTime");
						
						Instant startInstant = startDate.toInstant();
                        Instant endInstant = endDate.toInstant();
                        // Only the time of day in the server zone is compared; the entry's date
                        // plays no part here.
                        LocalTime overTimeStart = startInstant.atZone(ZoneId.systemDefault()).toLocalTime();
                        LocalTime overTimeEnd = endInstant.atZone(ZoneId.systemDefault()).toLocalTime();
                        
						// LocalTime.parse needs an ISO time such as HH:mm or HH:mm:ss.
						LocalTime shiftStartTime = LocalTime.parse(shiftStartTimeStr);
						LocalTime shiftendTime = LocalTime.parse(shiftEndTimeStr);
						
						//平日加班开始时间早于休息结束时间 并且 平日加班结束时间晚于休息开始时间
		                if (overTimeStart.compareTo(shiftendTime) < 0 && overTimeEnd.compareTo(shiftStartTime) > 0) {
		                    // 加班开始或结束时间落在休息时间区间内
		                    if (
		                            (overTimeStart.compareTo(shiftStartTime) >= 0 && overTimeStart.compareTo(shiftendTime) <= 0) || 
		                            (overTimeEnd.compareTo(shiftStartTime) >= 0 && overTimeEnd.compareTo(shiftendTime) <= 0) ||
		                            (overTimeStart.compareTo(shiftStartTime) < 0 && overTimeEnd.compareTo(shiftendTime) > 0)
		                    ) {
		                    	// Taken together the conditions reject any true overlap while
		                    	// touching ends pass: with rest 12:00 to 13:30, 11:00 to 12:00 and
		                    	// 13:30 to 15:00 pass, but 11:00 to 12:30 is rejected.
		                    	throw new ShrWebBizException("Employee ("+namePkMap.get(personId)+") cannot work overtime during rest time on weekdays");
		                    }
           	
		                }
						
					}
					
				}
			} catch (BOSException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	
	}

	
	
}
