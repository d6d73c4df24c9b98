/*
 * Extends a holiday-limit list handler with web actions that recompute leave balances directly in
 * the database and answer with JSON true. The annual-leave action runs two SQL updates on one
 * holiday policy: current-year rows get a capped carry-forward from last year's balance, then last
 * year's rows record that same amount and drop it from their own balance. The second update reads
 * CFLastCarryforward written by the first, so their order matters. The nursing-leave action lists
 * qualifying persons, merges their family-record periods inside the current year into a month
 * count and turns that into a day quota through getLeaveDay.
 */
package com.dornemex.shr.ats.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.custom.facade.leave.LeaveAllowanceFacadeFactory;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.util.DateTimeUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class HolidayLimitListHandlerEx extends HolidayLimitListHandler{
	
	// 年假结转action
	@SuppressWarnings("unused")
	@Override
	public String annualLeaveAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap model)
			throws SHRWebException, BOSException {
	 Context ctx = SHRContext.getInstance().getContext();
		Calendar cal = Calendar.getInstance();//使用日历类 
		// The year comes from the server clock; the SQL uses year for the current balance and
		// year-1 for the one carried from.
		int year = cal.get(Calendar.YEAR);
      StringBuffer annualSql = new StringBuffer();
      // For each current-year row, lastRemainLimit is last year's FRemainLimit unless that plus
      // this year's standard exceeds the cap. The cap is the person's CFFae for categories
      // GTIIT_FACULTY and GTIIT_OTHER and 30 otherwise; when exceeded, the carry is cap minus last
      // year's standard. Example: remain 12, standard 25, last standard 20, cap 30: 37 > 30, so
      // the carry is 10 and FRemainLimit becomes 25 + 10 minus used, frozen and pre-overdraft.
      annualSql.append("  /*dialect*/ update a set a.CFLastCarryforward = b.lastRemainLimit ,  ")
    	  .append("a.FRemainLimit = (a.FStandardLimit + b.lastRemainLimit - a.FUsedLimit - a.FreezeLimit - a.FPreOverdraftLimit)  ")
    	  .append(" from  T_HR_ATS_HolidayLimit as a ")
    	  .append(" left join  ( ")
    	  .append("  select  case when d.FNumber = 'GTIIT_FACULTY' or d.FNumber = 'GTIIT_OTHER'   ")
    	  .append("   then (case when (isnull(b.FRemainLimit,0) + a.FStandardLimit) > c.CFFae ")
    	  .append(" then (c.CFFae - isnull(b.FStandardLimit,0)) ")
    	  .append("else isnull(b.FRemainLimit,0) end )  ")
    	  .append("  else (case when (isnull(b.FRemainLimit,0) + a.FStandardLimit) > 30 then (30 - isnull(b.FStandardLimit,0))  else isnull(b.FRemainLimit,0) end ) end as lastRemainLimit ,a.fid  ")
    	  .append("  from T_HR_ATS_HolidayLimit a  ")
    	  .append("  left join (select * from T_HR_ATS_HolidayLimit where FYear = '")
    	  .append(year-1).append("' and FHolidayPolicyID = 'G+WlV0oQT9WDnd/Wk4hxgV/BCRA=' ) as b on a.FProposerID = b.FProposerID ")
    	  .append(" inner join  t_bd_person as c  on  a.FProposerID = c.fid    ")
    	  .append("  left join CT_MP_WorkerCategory d on c.CFWorkercategoryID = d.fid   ")
    	  .append(" where a.FYear = '").append(year).append("'  and a.FHolidayPolicyID = 'G+WlV0oQT9WDnd/Wk4hxgV/BCRA='  ")
    	  .append(") b on a.FID  = b.fid ")
    	  .append(" where a.FYear = '").append(year).append("'  and a.FHolidayPolicyID = 'G+WlV0oQT9WDnd/Wk4hxgV/BCRA='  ");
      System.out.println("年假额度生成："+annualSql);
      DbUtil.execute(ctx,annualSql.toString());
      StringBuffer lastAnnualSql = new StringBuffer();
      // Each previous-year row takes the current year's CFLastCarryforward for the same proposer,
      // or 0 if none. It stores that as CFCarryforward and subtracts it from FRealLimit less used
      // and frozen, so the moved days are not counted twice.
      lastAnnualSql.append("  /*dialect*/ update a set ")
      .append(" CFCarryforward = isnull(b.lastRemainLimit,0) , FRemainLimit = FRealLimit - FUsedLimit - FreezeLimit - isnull(b.lastRemainLimit,0)  ")
      .append(" from T_HR_ATS_HolidayLimit a ")
      .append(" left join ( select b.CFLastCarryforward as lastRemainLimit ,a.fid  ")
      .append(" from T_HR_ATS_HolidayLimit a ")
      .append(" left join (select * from T_HR_ATS_HolidayLimit where FYear = '")
      .append(year).append("' and FHolidayPolicyID = 'G+WlV0oQT9WDnd/Wk4hxgV/BCRA=' ) as b on a.FProposerID = b.FProposerID ")
      .append(" where a.FYear = '").append(year-1).append("'  and a.FHolidayPolicyID = 'G+WlV0oQT9WDnd/Wk4hxgV/BCRA=' ")
      .append(" ) as b on a.FID  = b.fid ")
      .append(" where a.FYear = '").append(year-1).append("'  and a.FHolidayPolicyID = 'G+WlV0oQT9WDnd/Wk4hxgV/BCRA='  ");
      System.out.println("更新上一年结转"+lastAnnualSql);
      DbUtil.execute(ctx,lastAnnualSql.toString());
		// Success is written once both updates return; failures from DbUtil propagate as
		// BOSException instead.
		JSONUtils.writeJson(response, true);
		return null;
	}
	
	/**
	 * 生成年假开结存方法
	 */
	@Override
	public String generateAnnualLeaveAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modelMap) throws SHRWebException, BOSException {	
		Context ctx = SHRContext.getInstance().getContext();
			int year = DateTimeUtils.getYear(new Date());
			// The current year is passed with a null second argument; the quota rules live in the
			// facade.
			LeaveAllowanceFacadeFactory.getLocalInstance(ctx).createAnnualLeave(year, null);
			JSONUtils.writeJson(response, true);
			return null;
	}

	@SuppressWarnings("null")
	@Override
	public void creareNursingLeaveAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap model)
			throws BOSException {
		try {			
			// 获取当年有护理假记录的人员
			List<String> personList = getPersonData(ctx,"P");		
			for(String personId : personList) {
				// Rows are sorted by start date so the overlap logic below sees periods in order.
				// A null end becomes 2199-12-31, which getEndDate then clamps to December.
				String selData = "select  CFStartTime,isnull(CFEndTime,'2199-12-31') as CFEndTime from T_HR_PersonFamily  where FPERSONID = '"
						+ personId + "' and CFCnleave = 'P' "  
						+ " and (year(CFEndTime) >= YEAR(getdate()) or CFEndTime is null) "// 在当年在有效期内
						+ " and year(CFStartTime) <= YEAR(getdate())  "// 起始时间不晚于当年

						+ " order by CFStartTime ";
				// 执行数据
				IRowSet rs = DbUtil.executeQuery(ctx, selData);
				// sumMonth collects months across periods; lastEndDate holds the latest clamped
				// end seen so far.
				int sumMonth = 0;
				Date lastEndDate = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
				while(rs.next()) {
					System.out.println("查询接口开始时间："+sdf.format(rs.getDate("CFStartTime")));
					// Both dates are clamped into the current year: start to at least 31 January,
					// end to at most 1 December. getMonth then yields indices 0 to 11, and
					// comparing months needs no year.
					Date startDate = getStartDate(rs.getDate("CFStartTime"));
					System.out.println("开始时间："+sdf.format(startDate));
					System.out.println("查询接口结束时间："+sdf.format(rs.getDate("CFEndTime")));
					Date endDate = getEndDate(rs.getDate("CFEndTime"));
					System.out.println("结束时间："+sdf.format(endDate));
					/******** 计算安置期间的月份 **********/
					int nowMonth = 0;
					// 判断是否有安置期间的交集?(设置为空说明只有第一个期间)
					if(lastEndDate != null) {
						// 判断开始时间月份是否相等？(相等则最后的减去第一个的月份即可)
						if(lastEndDate.getMonth() == startDate.getMonth()) {
							// When a period starts in the month the last one ended, the shared
							// month is not added again, so no +1.
							nowMonth = endDate.getMonth() - startDate.getMonth();
						} else {
							// 判断是否有交叉时间?
							 if (lastEndDate.after(startDate)) {
								 // For an overlap, only months past the last end count, never
								 // below zero. Example: last end in June, next period May to
								 // August: 7 - 5 = 2.
								 nowMonth = Math.max(0, endDate.getMonth() - lastEndDate.getMonth());							 
								} else {
									// A period separate from the last counts inclusively; March to
									// June gives 5 - 2 + 1 = 4.
									nowMonth = endDate.getMonth() - startDate.getMonth() + 1;
								}
						}
					} else { // 第一次循环取结束时间-开始时间的位置不可变以免影响之后的判断?
						nowMonth = endDate.getMonth() - startDate.getMonth() + 1;
					}
					// 总期间长度计算
					sumMonth = sumMonth + nowMonth;
					System.out.println("当前计算月数："+nowMonth);
					System.out.println("总月数："+sumMonth);
					/******** 计算安置期间的月份 END **********/
					if(sumMonth >= 12) {
						break;
					} else {
						// 给开始时间结束时间赋值用于下面的判断
						if (lastEndDate == null || endDate.after(lastEndDate)) {
							lastEndDate = endDate;
						}
					}		
				}
				
				// 计算假期额度
				double ceil = getLeaveDay(5, sumMonth);
				// 回写
				String updateSql = "update T_HR_ATS_HolidayLimit set FStandardLimit = '" + ceil + "'"
				+ " where FProposerID = '" + personId + "' and FHolidayPolicyID = 'c9IJLg55RPKXG4Jo9HQld1/BCRA=' "
				+ " and FYear =  YEAR(getdate()) ";
				
				// This writes the quota to the current-year row of the nursing-leave policy. A
				// person with no matching rows gets 0.
				System.out.println("更新护理假" + updateSql);
				DbUtil.execute(ctx, updateSql);
			}

		} catch (BOSException e) {
			// Errors are printed and swallowed; the loop ends at the first one and no response is
			// written.
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This returns each person at most once. Only rows whose end year is the current year or later or whose
	 * end date is null qualify, and the listed employee types are excluded.
	 */
	private List<String> getPersonData(Context ctx, String Cnleave) throws BOSException, SQLException {		
		
		// Unlike the per-person query, there is no start-year condition here. A person whose only
		// rows start after this year is still listed and gets a quota of 0.
		String nursingSql = " select distinct a.FPERSONID from T_HR_PersonFamily as a, t_bd_person as b "
		+ " where a.FPERSONID  = b.fid and CFCnleave = '"+ Cnleave + "' and (year(CFEndTime) >= YEAR(getdate()) or CFEndTime is null) "
		+ " and b.FEMPLOYEETYPEID not in ('00000000-0000-0000-0000-000000000006A29E85B3','00000000-0000-0000-0000-000000000007A29E85B3',"
		+ "'00000000-0000-0000-0000-000000000008A29E85B3','FTCmJT3SSRi1twufIaRb56KehbM=')";

		IRowSet rs = DbUtil.executeQuery(ctx, nursingSql);

		List<String> personList = new ArrayList<String>();
		while (rs.next()) {
			personList.add(rs.getString("FPERSONID"));
		}
		return personList;
	}
	
   /**
    * 获取开始时间
    * @return
    */
	private static Date getStartDate(Date startDate) {		
		// 获取当前年份
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		// This computes 31 January at midnight. clear() zeros the fields, adding a month gives 1
		// February, and day 0 steps back to the last day of January.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// 获取当前年份的1月31日
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.add(Calendar.MONTH, + 1);
		calendar.set(Calendar.DATE, 0);
		System.out.println("获取开始时间："+sdf.format(startDate));
		System.out.println("获取开始时间："+sdf.format(calendar.getTime()));
		// Only earlier dates are raised, so a start in January or before counts from month index
		// 0.
		if (startDate.before(calendar.getTime())) {
			startDate = calendar.getTime();
		}
		return startDate;
	}

	/**
	 * 获取结束时间
	 * @return
	 */
	private static Date getEndDate(Date endDate) {
		// 获取当前年份
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// 获取当前年的12月1日
		calendar.set(Calendar.YEAR, year);
		// The calendar keeps the current time of day, so the clamp is 1 December at that time,
		// month index 11.
		calendar.roll(Calendar.DAY_OF_YEAR, -1);
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);// 设置十二月
		calendar.set(Calendar.DAY_OF_MONTH, 1);// 设置日
		if (endDate.after(calendar.getTime())) {
			endDate = calendar.getTime();
		}
		return endDate;
	}

	/**
	 * The day allowance is prorated over twelve months, then cut down to a multiple of 0.5.
	 * Example: getLeaveDay(5, 7) is 2.9166, so i is 2, k is 0.9166, and it returns 2.5. One month
	 * gives 0.4166, which returns 0.
	 */
	public double getLeaveDay(double day , int month) {
		// 按照月份计算年假
		double leaveDay = (day / 12) * month;
		// 按照“当可休假期不足0.5时不休，满0.5天以上且不满1天时按半天计算”的规则，取整或是取0.5的整数倍
		int i = (int) leaveDay;
		double k = leaveDay - i;
		if (k < 0.5) {
			System.out.print("可休假额度："+i);
			return i;
		} else {
			System.out.print("可休假额度："+i +0.5);
			return i + 0.5;
		}
	}
}
