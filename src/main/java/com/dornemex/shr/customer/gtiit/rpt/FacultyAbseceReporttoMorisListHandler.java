/*
 * Serves a faculty absence grid and its Excel export for a chosen date span, with one row per
 * staff member, five fixed columns and one dd/MM column for each day of the span.
 * getGridColModelAction derives the column names and models from the span. getGridDataAction and
 * toExcelAction run the same parameterised leave query, fold its rows per StaffID through
 * getAllmap into leave-type letters keyed by day, and then write JSON or hand off to
 * ExportAllUtils. Both data paths read the result set more than once and rewind it with
 * beforeFirst between passes. splitDateRange, getLeaveHoursBetween and getDate split a leave into
 * per-day working segments and total its hours, with a 12:00 to 13:30 break taken out.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.customer.gtiit.util.ExportAllUtils;
import com.dornemex.shr.customer.gtiit.util.RptUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class FacultyAbseceReporttoMorisListHandler extends ListHandler {
	/**
	 * Looked up once, when the handler instance is created, and used for every query this handler
	 * runs.
	 */
	Context ctx = SHRContext.getInstance().getContext();
	/**
	 * Set by getGridDataAction to the number of distinct StaffIDs it emitted, and used there to
	 * compute the page count.
	 */
	private int totalCount;

	/**
	 * Milliseconds in one hour, used as the divisor that turns a millisecond gap into hours at two
	 * decimal places.
	 */
	static BigDecimal hours = new BigDecimal(3600000);

	@Override
	public String getGridColModelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, BOSException, SQLException {
		// Reads postData.fastFilterItems.queryTime.values, whose startDate and endDate are
		// expected as yyyy-MM-dd, and answers with the column names and column models for that
		// span.
		try {
			String parameter = request.getParameter("postData");
			JSONObject paramJson = JSON.parseObject(parameter);
			JSONObject fastJson = paramJson.getJSONObject("fastFilterItems");
			JSONObject qeryTimeJson = fastJson.getJSONObject("queryTime");
			JSONObject valuesJson = qeryTimeJson.getJSONObject("values");
			String tostartDate = null;
			String toendDate = null;
			// A missing "values" object leaves both dates null, so parsing cannot yield a span.
			if (valuesJson != null && !valuesJson.equals("")) {
				tostartDate = valuesJson.getString("startDate");
				toendDate = valuesJson.getString("endDate");
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date startDates = sdf.parse(tostartDate);
			Date endDates = sdf.parse(toendDate);
			// Names and models come from the same span and the same five fixed entries, so the two
			// lists stay aligned index by index.
			List<String> colNames =getcolNamesAction(startDates, endDates);
			List<Map<String, Object>> colModel = getcolModelAction(startDates, endDates);
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("colNames", colNames);
			map.put("colModel", colModel);
			JSONUtils.writeJson(response, map);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void getGridDataAction(HttpServletRequest request, HttpServletResponse response,
			ModelMap modelMap) throws BOSException, SQLException, SHRWebException, ParseException {
		// rows is the page size and later serves as a divisor, so it must be present, numeric and
		// non-zero.
		int rows = Integer.parseInt(request.getParameter("rows"));
		int page = Integer.parseInt(request.getParameter("page"));
		int num = 0;
		List<String> qfNames = new ArrayList<String>();
		qfNames.add("queryTime");
		String parameter = request.getParameter("fastFilterItems");
		JSONObject paramJson = JSON.parseObject(parameter);
		// Builds the filter map whose "queryTime" entry getSqlParams later reads for the bound
		// start and end dates.
		Map<String, Object> rptSQLFilterate = RptUtils.getRptSQLFilterate(paramJson, qfNames);
		JSONObject queyTimeJson = paramJson.getJSONObject("queryTime");
		// "values" is first read as a string only to test that it is present and non-empty, and
		// then read again as an object.
		String pervalues = queyTimeJson.getString("values");
		String tostartDate = null;
		String toendDate = null;
		if (pervalues != null && !pervalues.equals("")) {
			JSONObject queryTimeValues = queyTimeJson.getJSONObject("values");
			tostartDate = queryTimeValues.getString("startDate");
			toendDate = queryTimeValues.getString("endDate");
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date startDates = sdf.parse(tostartDate);
		Date endDates = sdf.parse(toendDate);
		// The dd/MM labels of every day in the requested span; getAllmap keeps only leave days
		// that match one of them.
		List<String> fiterDate = getDateList(startDates, endDates, "dd/MM");
		String sqlInfo = getSql(rptSQLFilterate);
		IRowSet rs = DbUtil.executeQuery(ctx, sqlInfo, getSqlParams(rptSQLFilterate));
		Set<String> numberSet = new HashSet<String>();
		// getAllmap reads the result set to its end, records every StaffID in numberSet and
		// returns each staff member's day-keyed leave letters.
		Map<String, Map<String, String>> numberMap = getAllmap(rs, numberSet, fiterDate);
		List<Map<String, Object>> tomaplist = new ArrayList<Map<String, Object>>();
		// 每个员工只输出一行休假数据
		rs.beforeFirst();
		while (rs.next()) {
			Map<String, Object> map = new HashMap<String, Object>();
			String fnumber = rs.getString("StaffID");
			String name = rs.getString("name");
			String title = rs.getString("title");
			String academic = rs.getString("AcademicTitle");
			String program = rs.getString("program");
			// A staff member with several leave rows matches only on the first of them, because
			// the ID is removed from numberSet once its row is built.
			if (numberSet.contains(fnumber)) {
				Map<String, String> tofnumberMap = numberMap.get(fnumber);
				map.put("StaffID", fnumber);
				map.put("Name", name);
				map.put("Title", title);
				map.put("Academic Title", academic);
				map.put("Program", program);
				for (Map.Entry<String, String> entry : tofnumberMap.entrySet()) {
					String key = entry.getKey();
					// Map keys are the dd/MM label followed by the StaffID, so the first five
					// characters give back the day column; for example, 03/051001 becomes 03/05.
					String subKey = key.substring(0, 5);
					String value = entry.getValue();
					map.put(subKey, value);
				}
				numberSet.remove(fnumber);
				tomaplist.add(map);
				num++;
			}
		}
		this.totalCount = num;
		Map<String, Object> gridDataMap = new LinkedHashMap<String, Object>();
		// The page count rounds up, so 23 staff with 10 rows per page give 23 / 10 + 1 = 3 pages.
		if (this.totalCount % rows == 0) {
			gridDataMap.put("total", Integer.valueOf(this.totalCount / rows));
		} else {
			gridDataMap.put("total", Integer.valueOf(this.totalCount / rows + 1));
		}
		gridDataMap.put("page", Integer.valueOf(page));
		gridDataMap.put("records", Integer.valueOf(this.totalCount));
		gridDataMap.put("rows", tomaplist);
		JSONUtils.writeJson(response, gridDataMap);
	}

	/**
	 * Splits a leave interval into one segment per day, each stored with its lunch break (12:00 to
	 * 13:30) under the keys lunchStartDate, lunchEndDate, startDate and endDate.
	 */
	public static List<LinkedHashMap<String, Date>> splitDateRange(Date start, Date end) {
		// 转换时间
		List<LinkedHashMap<String, Date>> rs = new ArrayList<LinkedHashMap<String, Date>>();
		LinkedHashMap<String, Date> dateMap = new LinkedHashMap<String, Date>();
		// 获取时间差几天
		long daysBetween = (end.getTime() - start.getTime()) / (24 * 3600 * 1000);
		// 转年月日
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// 获取中午休息时间
		calendar.set(year, month, day, 12, 0, 0);
		Date lunchStartDate = calendar.getTime();
		dateMap.put("lunchStartDate", lunchStartDate);
		calendar.set(year, month, day, 13, 30, 0);
		Date lunchEndDate = calendar.getTime();
		dateMap.put("lunchEndDate", lunchEndDate);
		// 如果时间差小于一天
		if (daysBetween == 0) {
			calendar.set(year, month, day, 8, 30, 0);
			// 开始时间不晚于当天早上8:30时取8:30
			Date toDayMinStartTime = calendar.getTime();
			// Date.compareTo returns -1, 0 or 1, so < 1 means the start is at or before 8:30, and
			// == 1 below means the end is after 17:30.
			if (start.compareTo(toDayMinStartTime) < 1) {
				start = toDayMinStartTime;
			}
			// 结束时间晚于当天17:30时取17:30
			calendar.set(year, month, day, 17, 30, 0);
			Date toDayMinEndTime = calendar.getTime();
			if (end.compareTo(toDayMinEndTime) == 1) {
				end = toDayMinEndTime;
			}
			dateMap.put("startDate", start);
			dateMap.put("endDate", end);
			rs.add(dateMap);
			return rs;
		}
		// 若干天
		// 第一天从开始时间到当天17:30，其它天8:30-17:30
		// 获取第一天时间
		calendar.set(year, month, day, 17, 30, 0);
		dateMap.put("startDate", start);
		dateMap.put("endDate", calendar.getTime());
		rs.add(dateMap);
		// 之后每天从8:30开始，结束时间不超过请假结束时间
		for (int i = 1; i <= daysBetween; i++) {
			LinkedHashMap<String, Date> nextDateMap = new LinkedHashMap<String, Date>();
			Calendar calendarStart = Calendar.getInstance();
			calendarStart.set(year, month, day, 8, 30, 0);
			calendarStart.add(Calendar.DATE, 1);
			Date newStartDate = calendarStart.getTime();
			Calendar calendarEnd = Calendar.getInstance();
			calendarEnd.set(year, month, day, 17, 30, 0);
			calendarEnd.add(Calendar.DATE, 1);
			Date newEndDate = calendarEnd.getTime();
			// 重新计算日期
			year = calendarStart.get(Calendar.YEAR);
			month = calendarStart.get(Calendar.MONTH);
			day = calendarStart.get(Calendar.DAY_OF_MONTH);
			// The lunch window for each later day is the previous window shifted forward by
			// exactly 24 hours in milliseconds.
			Date newLunchStartDate = new Date(lunchStartDate.getTime() + (24 * 3600 * 1000));
			nextDateMap.put("lunchStartDate", newLunchStartDate);
			lunchStartDate = newLunchStartDate;
			Date newLunchEndDate = new Date(lunchEndDate.getTime() + (24 * 3600 * 1000));
			nextDateMap.put("lunchEndDate", newLunchEndDate);
			lunchEndDate = newLunchEndDate;
			// A day whose 17:30 is not after the leave end keeps the full 8:30-17:30 span;
			// otherwise that day ends at the leave end.
			if (newEndDate.compareTo(end) < 1) {
				nextDateMap.put("startDate", newStartDate);
				nextDateMap.put("endDate", newEndDate);
				rs.add(nextDateMap);
			} else {
				nextDateMap.put("startDate", newStartDate);
				nextDateMap.put("endDate", end);
				rs.add(nextDateMap);
			}
		}
		return rs;
	}

	/**
	 * Returns the hours between the two times, each part rounded to two decimals, minus whatever
	 * part of the lunch window the interval overlaps.
	 */
	public static double getLeaveHoursBetween(Date startTime, Date endTime, Date lunchStart, Date lunchEnd) {
		long workDiffInMilliseconds = Math.abs(endTime.getTime() - startTime.getTime());
		BigDecimal work = new BigDecimal(workDiffInMilliseconds);
		BigDecimal workHour = work.divide(hours, 2, RoundingMode.HALF_UP);
		// Spans the whole break, so the full break is subtracted: 8:30 to 17:30 gives 9.00 - 1.50
		// = 7.5.
		if (startTime.before(lunchStart) && endTime.after(lunchEnd)) {
			long diffInMilliseconds = Math.abs(lunchEnd.getTime() - lunchStart.getTime());
			BigDecimal noWork = new BigDecimal(diffInMilliseconds);
			BigDecimal noWorkHours = noWork.divide(hours, 2, RoundingMode.HALF_UP);
			return workHour.subtract(noWorkHours).doubleValue();
		} else if (startTime.after(lunchStart) && startTime.before(lunchEnd) && endTime.after(lunchEnd)) {
			long diffInMilliseconds = Math.abs(lunchEnd.getTime() - startTime.getTime());
			BigDecimal noWork = new BigDecimal(diffInMilliseconds);
			BigDecimal noWorkHours = noWork.divide(hours, 2, RoundingMode.HALF_UP);
			return workHour.subtract(noWorkHours).doubleValue();
		} else if (startTime.before(lunchStart) && endTime.before(lunchEnd) && endTime.after(lunchStart)) {
			long diffInMilliseconds = Math.abs(endTime.getTime() - lunchStart.getTime());
			BigDecimal noWork = new BigDecimal(diffInMilliseconds);
			BigDecimal noWorkHours = noWork.divide(hours, 2, RoundingMode.HALF_UP);
			return workHour.subtract(noWorkHours).doubleValue();

		}
		// All comparisons are strict, so an interval that starts or ends exactly on 12:00 or
		// 13:30, or lies wholly inside the break, matches no branch and has nothing subtracted.
		return workHour.doubleValue();
	}

	/**
	 * Returns the days strictly between start and end, each with the start's time of day; for
	 * example, a start on the 1st and an end on the 4th, both at midnight, give the 2nd and the
	 * 3rd.
	 */
	private List<Date> getBetweenDates(Date start, Date end) {
		List<Date> result = new ArrayList<Date>();
		Calendar tempStart = Calendar.getInstance();
		tempStart.setTime(start);
		tempStart.add(Calendar.DAY_OF_YEAR, 1);
		Calendar tempEnd = Calendar.getInstance();
		tempEnd.setTime(end);
		while (tempStart.before(tempEnd)) {
			result.add(tempStart.getTime());
			tempStart.add(Calendar.DAY_OF_YEAR, 1);
		}
		return result;
	}

	public ArrayList<String> getcolNamesAction(Date startDate, Date endDate)
			throws SHRWebException {
		// The five fixed headers must stay in the same order as the fixed entries of
		// getcolModelAction, because the grid pairs names and models by position.
		ArrayList<String> list = new ArrayList<String>();
		list.add("StaffID");
		list.add("Name");
		list.add("Title");
		list.add("Academic Title");
		list.add("Program");
		List<String> dateList = getDateList(startDate, endDate, "dd/MM");
		for (String localDate : dateList) {
			list.add(localDate);
		}
		return list;
	}

	/**
	 * Adds the leave hours of one segment into data, keyed first by the day of start as formatted
	 * by sdf2 and then by leave type.
	 */
	private static void getDate(String staffId, Map<String, Object> data, String type, SimpleDateFormat sdf,
			SimpleDateFormat sdf2, Date start, Date end, Date lunchStart, Date lunchEnd) {
		double leaveHoursBetween = getLeaveHoursBetween(start, end, lunchStart, lunchEnd);
		String key = sdf2.format(start);
		// If the day already holds hours for the same type, the new hours are added to the stored
		// total.
		if (data.containsKey(key)) {
			@SuppressWarnings("unchecked")
			Map<String, Double> holidayTypeAndHours = (Map<String, Double>) data.get(key);
			if (holidayTypeAndHours.containsKey(type)) {
				Double holidayHoursHis = holidayTypeAndHours.get(type);
				holidayTypeAndHours.put(type, holidayHoursHis + leaveHoursBetween);
			} else {
				holidayTypeAndHours = new HashMap<String, Double>();
				holidayTypeAndHours.put(type, leaveHoursBetween);
			}
			data.put(key, holidayTypeAndHours);
		} else {
			Map<String, Double> holidayTypeAndHours = new HashMap<String, Double>();
			holidayTypeAndHours.put(type, leaveHoursBetween);
			data.put(key, holidayTypeAndHours);

		}

	}

	/**
	 * Lists both ends and every day between them as local dates in the system time zone, so a
	 * three-day span gives three labels; an end before the start gives an empty list.
	 */
	public List<String> getDateList(Date startDate, Date endDate, String format) {
		List<String> dateList = new ArrayList<String>();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		LocalDate startLocal = Instant.ofEpochMilli(startDate.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
		LocalDate endLocal = Instant.ofEpochMilli(endDate.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
		long daysBetween = ChronoUnit.DAYS.between(startLocal, endLocal);
		for (int i = 0; i <= daysBetween; i++) {
			LocalDate date = startLocal.plusDays(i);
			String tofromat = date.format(formatter);
			dateList.add(tofromat);
		}
		return dateList;
	}
	
	
	/**
	 * Maps the holiday type name to one letter, so that only the two names tested here get A or B
	 * and every other name gets O. type must not be null, since calling equals on null throws a
	 * NullPointerException.
	 */
	public String getLeaveType(String type) {
		// 休假类型 A-Annual leave B-Business trip O-Other
		String leavetype = null;
		if (type.equals("年假")) {
			leavetype = "A";
		} else if (type.equals("出差")) {
			leavetype = "B";
		} else {
			leavetype = "O";
		}
		return leavetype;

	}
	public List<Map<String, Object>> getcolModelAction(Date startDate, Date endDate) {
		List<Map<String, Object>> modelColList = new ArrayList<Map<String, Object>>();
		// The fixed columns are 120 wide and each day column is 60 wide; index, name and label all
		// carry the same text, which is also the key that the data rows use.
		modelColList.add(buildColModelMap("StaffID", "StaffID", 120));
		modelColList.add(buildColModelMap("Name", "Name", 120));
		modelColList.add(buildColModelMap("Title", "Title", 120));
		modelColList.add(buildColModelMap("Academic Title", "Academic Title", 120));
		modelColList.add(buildColModelMap("Program", "Program", 120));
		List<String> dateList = getDateList(startDate, endDate, "dd/MM");
		for (String localDate : dateList) {
			String local = localDate;
			modelColList.add(buildColModelMap(localDate, localDate, 60));
		}
		return modelColList;
	}

	private Map<String, Object> buildColModelMap(String index, String label, int width) {
		return buildColModelMap(index, label, width, false, false, false);
	}

	/**
	 * Each flag is written only when it is true, so a false flag is left out of the column's JSON
	 * entirely.
	 */
	private Map<String, Object> buildColModelMap(String index, String label, int width, boolean rowspan, boolean isKey,
			boolean isHedden) {
		Map<String, Object> gridIdMap = new LinkedHashMap<String, Object>();
		gridIdMap.put("index", index);
		gridIdMap.put("name", index);
		gridIdMap.put("label", label);
		gridIdMap.put("width", Integer.valueOf(width));
		if (rowspan) {
			gridIdMap.put("rowspan", Boolean.valueOf(rowspan));
		}
		if (isKey) {
			gridIdMap.put("key", Boolean.valueOf(isKey));
		}
		if (isHedden) {
			gridIdMap.put("hidden", Boolean.valueOf(isHedden));
		}
		return gridIdMap;
	}

    
	/**
	 * Reads all remaining rows and returns, for each StaffID, a map from day-plus-StaffID keys to
	 * leave letters. Each StaffID is also added to numberSet.
	 */
	public Map<String,Map<String,String>> getAllmap(IRowSet rs,Set<String> numberSet,List<String> fiterDate) throws SQLException{
		boolean first=true;
		Map<String,Map<String,String>> numberMap=new HashMap<>();
		while(rs.next()){
			// A ConcurrentHashMap is used because the loop further down puts new keys into this
			// map while iterating over it, and its iterator does not throw
			// ConcurrentModificationException when that happens.
			Map<String,String> dateMap=new ConcurrentHashMap<String,String>();		
			String fnumber=rs.getString("StaffID");
			numberSet.add(fnumber);
            Date fbegintime = rs.getDate("FBEGINTIME");
            Date fendtime = rs.getDate("FENDTIME");
            String atsType = rs.getString("ATSTYPE");
            // The dd/MM label of every day this leave row covers, from its begin date to its end
            // date inclusive.
            List<String> dateList = getDateList(fbegintime, fendtime, "dd/MM");
            String leaveType=getLeaveType(atsType);
            // The first row always takes this path while numberMap is still empty, which does the
            // same work as the branch for a staff member not yet seen.
            if(first) {
            	first=false;
        		for (String fiterdate : fiterDate) {
        			for (String datelist : dateList) {
        				if (fiterdate.equals(datelist)) {
        					dateMap.put(datelist + "" + fnumber, leaveType);
        				}
        			}
        		}
            	numberMap.put(fnumber, dateMap);
            }else {
            	if (numberMap.containsKey(fnumber)) {
            		Map<String,String> todatemap=numberMap.get(fnumber);
					synchronized (todatemap) {	
						for(Map.Entry<String, String> entry:todatemap.entrySet()) {
							String key = entry.getKey();
							String subKey = key.substring(0, 5);
							String value=entry.getValue();
							for (String datelist : dateList) {
								if (subKey.equals(datelist)) {
									// Two different leaves on the same day are joined; for
									// example, an existing A followed by a B leave becomes AB.
									if(!value.equals(leaveType)) {									
										todatemap.put(key, value+leaveType);
									}
								}else {
									// This path adds days not yet in the map, without checking
									// them against the requested range.
									todatemap.putIfAbsent(datelist + "" + fnumber, leaveType);
								}						
							}		
							
						}
					}
            		numberMap.put(fnumber, todatemap);		
				}else {
            		for (String fiterdate : fiterDate) {
            			for (String datelist : dateList) {
            				if (fiterdate.equals(datelist)) {
            					dateMap.put(datelist + "" + fnumber, leaveType);
            				}
            			}
            		}
            		numberMap.put(fnumber, dateMap);	      			
				}
            }			            
		}
		return numberMap;		
	}
	/**
	 * Selects leave entries together with the person, the most recent org relation of assign type
	 * 1 (with position, unit, category and academic title), and the holiday type. Its aliases
	 * StaffID, name, Title, AcademicTitle, Program and atsType are the columns that the handlers
	 * read.
	 */
	@SuppressWarnings("unchecked")
	private String getSql(Map<String, Object> params) {
		StringBuffer sql = new StringBuffer();
		sql.append(
				"SELECT  b.FPERSONID,b.FBEGINTIME,b.FENDTIME,d.fnumber as StaffID,d.fname_l1 name,e.FName_L1 as Program,c.FName_L1 as Title,p.FName_L1 as AcademicTitle,\r\n"
						+ "f.fnumber holidayTypeNumber,f.fname_l2 as atsType, f.fname_l1 HolidayName FROM T_HR_ATS_LeaveBill a \r\n"
						+ "left join T_HR_ATS_LeaveBillentry b on a.fid=b.fbillid \r\n"
						+ "\t\tleft join (select b.fpersonid, d.cflongname_l1 positionName,e.fname_l1 depName  ,at.FName_l1 as AcademicTitle,c.CFAcademicTitleID,d.FName_L1  from \r\n"
						+ "\t\t(SELECT FPERSONID,max(FleFFDT) as maxDate FROM T_HR_EmpOrgRelation where fassignType = '1' group by FPERSONID ) b \r\n"
						+ "\t\tleft join T_HR_EmpOrgRelation c on b.fpersonid = c.fpersonid and b.maxdate=FleFFDT \r\n"
						+ "\t\tleft join CT_MP_AcademicTitle at on at.fid = c.CFAcademicTitleID\r\n"
						+ "\t\tleft join T_ORG_Position d on c.fpositionid=d.fid \r\n"
						+ "\t\tleft join T_ORG_BaseUnit e on e.fid = c.FAdminOrgID \r\n"
						+ "\t\tleft join CT_MP_WorkerCategory f on f.fid=c.CFWorkercategoryID where c.fassignType = '1' and f.fnumber = 'GTIIT_FACULTY') c \r\n"
						+ "\t\ton b.fpersonid = c.fpersonid \r\n" + "\tleft join T_BD_Person d on d.fid=b.fpersonid \r\n"
						+ "left join T_HR_ATS_HolidayPolicy e on e.fid=b.fpolicyid \r\n"
						+ "left join T_HR_ATS_HolidayType f on f.fid=e.fholidaytypeid\r\n"
						+ "left join CT_MP_AcademicTitle p on c.CFAcademicTitleID=p.fid");
		// 日期来自请求参数，以参数绑定
		sql.append(" where b.FEndTime>=?");
		// With the end parameter moved one day on by getSqlParams, these two bounds keep every
		// entry that overlaps the requested span, including any that begin before it or end after
		// it.
		sql.append(" and b.FBeginTime<?");
		System.out.println(sql.toString());
		return sql.toString();
	}

	@SuppressWarnings("unchecked")
	private Object[] getSqlParams(Map<String, Object> params) {
		// The values are read from the "queryTime" entry built by RptUtils.getRptSQLFilterate.
		// Each is sent as its string form. The end is moved to the following day so that the
		// whole selected end day is covered.
		Map<String, Object> contractDateMap = (Map<String, Object>) params.get("queryTime");
		String endDate = String.valueOf(contractDateMap.get("endDate"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(endDate));
			cal.add(Calendar.DATE, 1);
			endDate = sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The order matches the placeholders: the start for FEndTime>=? first, then the adjusted
		// end for FBeginTime<?. An end on the last day of a month rolls over to the first day of
		// the next.
		return new Object[] { String.valueOf(contractDateMap.get("startDate")), endDate };
	}
    public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
            throws BOSException, SQLException, SHRWebException, ParseException {
        List<String> qfNames = new ArrayList<String>();
        qfNames.add("queryTime");
        String parameter = request.getParameter("fastFilterItems");
        JSONObject paramJson = JSON.parseObject(parameter);
        Map<String, Object> rptSQLFilterate = RptUtils.getRptSQLFilterate(paramJson, qfNames);
        JSONObject queyTimeJson = paramJson.getJSONObject("queryTime");
        String pervalues = queyTimeJson.getString("values");
        String tostartDate = null;
        String toendDate = null;
        if (pervalues != null && !pervalues.equals("")) {
            JSONObject queryTimeValues = queyTimeJson.getJSONObject("values");
            tostartDate = queryTimeValues.getString("startDate");
            toendDate = queryTimeValues.getString("endDate");
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDates = sdf.parse(tostartDate);
        Date endDates = sdf.parse(toendDate);
        // Both span ends are formatted as dd/MM/yyyy and passed on to the export.
        SimpleDateFormat tosdf = new SimpleDateFormat("dd/MM/yyyy");
        String formatstartDate = tosdf.format(startDates);
        String formatendDate = tosdf.format(endDates);
        List<String> fiterDate = getDateList(startDates, endDates, "dd/MM");
        String sqlInfo = getSql(rptSQLFilterate);
        IRowSet rs = DbUtil.executeQuery(ctx, sqlInfo, getSqlParams(rptSQLFilterate));
        // A LinkedHashMap keeps insertion order: the five fixed fields first, then one entry per
        // day, each tagged with the String_@ type.
        LinkedHashMap<String, String> selectFieldsTypeMap =new  LinkedHashMap<String, String>();
		String stringType="String_@";
		selectFieldsTypeMap.put("StaffID", stringType);
		selectFieldsTypeMap.put("name", stringType);
		selectFieldsTypeMap.put("title", stringType);
		selectFieldsTypeMap.put("AcademicTitle", stringType);
		selectFieldsTypeMap.put("program", stringType);
		List<String> dateList = getDateList(startDates, endDates, "dd/MM");
		for(String localDate:dateList) {
			selectFieldsTypeMap.put(localDate, stringType);
		}
		Set<String> numberSet = new HashSet<String>();
		// A first pass collects every StaffID. The rewind that follows lets getAllmap read the
		// same rows again.
		while (rs.next()) {
			String fnumber = rs.getString("StaffID");
			numberSet.add(fnumber);
		}
		rs.beforeFirst();
        Map<String,Map<String,String>> allmap=getAllmap(rs, numberSet, fiterDate);       
        ArrayList<String> list=getcolNamesAction(startDates, endDates);
		// The workbook is written through the response passed to morisExportData, so the method
		// returns null.
		ExportAllUtils.morisExportData(response, rs, "FacultyAbsenceReport.xlsx",selectFieldsTypeMap,list,allmap,numberSet,formatstartDate,formatendDate);
        return null;
    }

}
