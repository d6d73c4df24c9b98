/*
 * Builds a month-by-month back-pay table for one person. A lump sum from the request is split over
 * the months from the effect month through the adjustment month. For each month, the stored
 * payroll figures are read from T_HR_SCMPCALTABLE and recomputed from that month's share, and the
 * differences are written to CT_CUS_PersonPayForm. getPayFieldSn first turns nine parameter names
 * into calc-table column names, so the select, the per-row map and the per-month lookups all use
 * the same column keys. Rows already stored for the period are deleted in the same execute that
 * inserts the new ones.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.base.param.IParamControl;
import com.dornemex.eas.base.param.ParamControlFactory;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.cmpdesign.web.handler.fix.FixAdjustSalaryHandler;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class FixAdjustSalaryHandlerEx extends FixAdjustSalaryHandler {
	/**
	 * Expects effectDay and retroactiveDate as yyyy-MM-dd, plus personId and a numeric money
	 * value. Returns null on every path; a parse failure is only printed and writes nothing.
	 */
	public String addReviewDataAction(HttpServletRequest request,HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		Context ctx= SHRContext.getInstance().getContext();
		SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd" ); 
		String effectDay = request.getParameter("effectDay");//生效日期
		String retroactiveDate = request.getParameter("retroactiveDate");//调整月
		String personId = request.getParameter("personId");
		// Single quotes are doubled because personId is embedded in the quoted SQL literals below.
		if(personId != null) personId = personId.replace("'", "''");
		String money = request.getParameter("money");
		try {
			
			// The full retroactive date is parsed before it is truncated, so its day can be stored
			// as CFFormMonth on every inserted row.
			Date formMonthDate = sdf.parse(retroactiveDate);
			
			// Both dates are cut to yyyy-MM; from here on only their months matter.
			effectDay = effectDay.substring(0,7);
			retroactiveDate = retroactiveDate.substring(0,7);
			int endYear = Integer.valueOf(retroactiveDate.substring(0,4));
			int endMonth = Integer.valueOf(retroactiveDate.substring(5,7));
			
			// startDate is the first day of the effect month, and endDate is the last day of the
			// adjustment month.
			Date startDate = sdf.parse(effectDay+"-01");
			Date endDate = sdf.parse(YearMonth.of(endYear, endMonth).atEndOfMonth().toString());
			Calendar calendar1 = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();
			calendar1.setTime(startDate);
			calendar2.setTime(endDate);
			LocalDate date1 = new java.sql.Date(startDate.getTime()).toLocalDate();
			LocalDate date2 = new java.sql.Date(endDate.getTime()).toLocalDate();
			
			// mbetween counts the month steps between the two first-of-month dates: effect month 1
			// to adjustment month 3 of the same year gives 2, so the loop covers 3 months.
			long mbetween = ChronoUnit.MONTHS.between(date1.withDayOfMonth(1), date2.withDayOfMonth(1));
			
			
			// The share is rounded to a whole number with HALF_DOWN; for example, 1000 over 3
			// months gives 333, and the last month later takes the remainder.
			BigDecimal monthlyPay = new BigDecimal(money).divide(BigDecimal.valueOf(mbetween+1),0,BigDecimal.ROUND_HALF_DOWN);
			
			
			// Each field becomes "s" plus the pay item's FieldSn, or "" if the lookup fails.
			String monthPayField = getPayFieldSn(ctx,"monthPayField");
			String overPayField = getPayFieldSn(ctx,"overPayField");
			String overHourField = getPayFieldSn(ctx,"overHourField");
			String restOverPayField = getPayFieldSn(ctx,"restOverPayField");
			String restHourField = getPayFieldSn(ctx,"restHourField");
			String holidaysPayField = getPayFieldSn(ctx,"holidaysPayField");
			String holidaysHourField = getPayFieldSn(ctx,"holidaysHourField");
			String unLeavePayField = getPayFieldSn(ctx,"unLeavePayField");
			String unLeaveHourField = getPayFieldSn(ctx,"unLeaveHourField");
			
			String feilds = monthPayField+","+overPayField+","+
					overHourField+","+restOverPayField+","+
					restHourField+","+holidaysPayField+","+
					holidaysHourField+","+unLeavePayField+","+
					unLeaveHourField;
			// Selects only payroll rows whose period lies wholly between startDate and endDate.
			String sql = "SELECT fid,fpersonid,fperiodyear,fperiodmonth,fisgive,"+feilds+" FROM T_HR_SCMPCALTABLE where FPERSONID = '"+personId+"' and FBEGINDATE >='"+sdf.format(startDate)+"'  and FENDDATE <= '"+sdf.format(endDate)+"'";
			IRowSet iRowSet = DbUtil.executeQuery(ctx, sql);
			Map<String,Map<String,Object>>  map = new HashMap<String,Map<String,Object>>();
			while(iRowSet.next()) {
				Map<String,Object> valueMap = new HashMap<String,Object>();
				// A null fisgive is treated like any value other than "Y" and stored as "0".
				String isGive = iRowSet.getString("fisgive") == null ? "" : iRowSet.getString("fisgive");
				valueMap.put("fisgive", isGive.equals("Y") ?  "1" :  "0");
				valueMap.put(monthPayField, iRowSet.getObject(monthPayField));
				valueMap.put(overPayField, iRowSet.getObject(overPayField));
				valueMap.put(overHourField, iRowSet.getObject(overHourField));
				valueMap.put(restOverPayField, iRowSet.getObject(restOverPayField));
				valueMap.put(restHourField, iRowSet.getObject(restHourField));
				valueMap.put(holidaysPayField, iRowSet.getObject(holidaysPayField));
				valueMap.put(holidaysHourField, iRowSet.getObject(holidaysHourField));
				valueMap.put(unLeavePayField, iRowSet.getObject(unLeavePayField));
				valueMap.put(unLeaveHourField, iRowSet.getObject(unLeaveHourField));
				// The key joins the year and month strings as they come from the database, with no
				// padding.
				map.put(iRowSet.getString("fperiodyear") + iRowSet.getString("fperiodmonth"), valueMap);
			}
			
			StringBuffer insertBuffer = new StringBuffer();
			
			// Inclusive bound: the loop runs mbetween + 1 times, once per month.
			for(int i = 0; i <= mbetween; i ++) {
				BigDecimal thatMonthPay = BigDecimal.ZERO;						//	 CFThatMonthPay  月薪
				BigDecimal thatOvertimePay = BigDecimal.ZERO;					//	 CFThatOvertimePay  加班工资
				BigDecimal thatOvertimeHour = BigDecimal.ZERO;					//	 CFThatOvertimeHour  加班小时数
				BigDecimal thatRestOverPay = BigDecimal.ZERO;					//	 CFThatRestOverPay  休息日加班工资
				BigDecimal restOverHour = BigDecimal.ZERO;						//	 CFRestOverHour  休息日加班小时数
				BigDecimal thatHolidaysOverPay = BigDecimal.ZERO;				//	 CFThatHolidaysOverPay  法定假日加班工资
				BigDecimal holidaysOverHour = BigDecimal.ZERO;					//	 CFHolidaysOverHour  法定假日加班小时数
				BigDecimal thatUnpaidDeduction = BigDecimal.ZERO;				//	 CFThatUnpaidDeduction  无薪假扣款
				BigDecimal thatUnLeaveHour = BigDecimal.ZERO;					//	 CFThatUnLeaveHour  无薪假小时数
				BigDecimal reissueMonthPay = BigDecimal.ZERO;					//	 CFReissueMonthPay  补发月薪
				BigDecimal reissueOverPay = BigDecimal.ZERO;					//	 CFReissueOverPay  补发加班工资
				BigDecimal reissueRestOverPay = BigDecimal.ZERO;				//	 CFReissueRestOverPay  补发休息日加班工资
				BigDecimal reissueHolidaysOverPay = BigDecimal.ZERO;			//	 CFReissueHolidaysOverPay  补发法定假日加班工资
				BigDecimal reissueUnLeaveDeduction = BigDecimal.ZERO;			//	 CFReissueUnLeaveDeduction  补发无薪假扣款
				BigDecimal reissueTotal = BigDecimal.ZERO;						//	 CFReissueTotal  总合计
				String isGive = "";							//	 CFPayroll  是否发放工资
				// calendar1 starts on the first day of the effect month, so the first pass uses
				// that month and each later pass moves one month on.
				if(i!=0) {
					calendar1.add(Calendar.MONTH, 1);
				}
				if(i==mbetween) {
					// The last month gets money minus the other shares, so the months add up to
					// money exactly: 1000 - 333 × 2 = 334.
					monthlyPay = new BigDecimal(money).subtract(monthlyPay.multiply(BigDecimal.valueOf(mbetween)));
				}
				
				
				// The key is built without zero-padding the month, so it matches the concatenation
				// made when the rows were read.
				Map<String,Object> valueMap = map.get(calendar1.get(Calendar.YEAR)+""+(calendar1.get(Calendar.MONTH)+1)+"");
				
				// With no payroll row for the month, all figures stay zero and isGive stays "",
				// but a row is still inserted.
				if(valueMap !=null) {
					isGive = (String)valueMap.get("fisgive");
					// setScale(2) with no rounding mode throws ArithmeticException if a stored
					// value has more than two decimals; each non-null value must also be a
					// BigDecimal for the cast.
					thatMonthPay =  valueMap.get(monthPayField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(monthPayField)).setScale(2);
					thatOvertimePay = valueMap.get(overPayField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(overPayField)).setScale(2);
					thatOvertimeHour = valueMap.get(overHourField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(overHourField)).setScale(2);
					thatRestOverPay = valueMap.get(restOverPayField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(restOverPayField)).setScale(2);
					restOverHour = valueMap.get(restHourField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(restHourField)).setScale(2);
					thatHolidaysOverPay = valueMap.get(holidaysPayField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(holidaysPayField)).setScale(2);
					holidaysOverHour = valueMap.get(holidaysHourField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(holidaysHourField)).setScale(2);
					thatUnpaidDeduction = valueMap.get(unLeavePayField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(unLeavePayField)).setScale(2);
					thatUnLeaveHour = valueMap.get(unLeaveHourField) == null ? BigDecimal.ZERO : ((BigDecimal)valueMap.get(unLeaveHourField)).setScale(2);
					
					reissueMonthPay = monthlyPay.subtract(thatMonthPay).setScale(2);
					// The hourly rate is the month's share divided by 174, rounded to 2 places;
					// for example, 8700 gives 50.00, and 10 overtime hours with 300 paid gives 500
					// - 300 = 200.00.
					reissueOverPay = monthlyPay.divide(BigDecimal.valueOf(174),2,BigDecimal.ROUND_HALF_UP).multiply(thatOvertimeHour).subtract(thatOvertimePay).setScale(2,BigDecimal.ROUND_HALF_UP);
					reissueRestOverPay = monthlyPay.divide(BigDecimal.valueOf(174), 2, BigDecimal.ROUND_HALF_UP).multiply(restOverHour).subtract(thatRestOverPay).setScale(2,BigDecimal.ROUND_HALF_UP);
					reissueHolidaysOverPay = monthlyPay.divide(BigDecimal.valueOf(174), 2, BigDecimal.ROUND_HALF_UP).multiply(holidaysOverHour).subtract(thatHolidaysOverPay).setScale(2,BigDecimal.ROUND_HALF_UP);
					// Hours that are an exact multiple of 7.5 (zero included) are charged per unit
					// of 7.5 at share / 21.75. For example, 15 hours with a share of 8700 gives
					// 400.00 × 2 = 800.00 before subtracting what was deducted. Any other hours
					// are charged at the hourly rate.
					if(thatUnLeaveHour.remainder(BigDecimal.valueOf(7.5)).compareTo(BigDecimal.ZERO)==0) {
						reissueUnLeaveDeduction = monthlyPay.divide(BigDecimal.valueOf(21.75),2,BigDecimal.ROUND_HALF_UP).multiply(thatUnLeaveHour.divide(BigDecimal.valueOf(7.5),2,BigDecimal.ROUND_HALF_UP)).subtract(thatUnpaidDeduction).setScale(2,BigDecimal.ROUND_HALF_UP);
					}else {
						reissueUnLeaveDeduction = monthlyPay.divide(BigDecimal.valueOf(174),2,BigDecimal.ROUND_HALF_UP).multiply(thatUnLeaveHour).subtract(thatUnpaidDeduction).setScale(2,BigDecimal.ROUND_HALF_UP);
					}
					reissueTotal = reissueMonthPay.add(reissueOverPay).add(reissueRestOverPay).add(reissueHolidaysOverPay).add(reissueUnLeaveDeduction).setScale(2);
				}
				
				// CFMonth is the first day of each month, which falls inside the delete range
				// below, so re-running for the same period replaces the earlier rows.
				String insertSql = "INSERT INTO CT_CUS_PersonPayForm("
						+ "fid,CFPersonID,CFMonth,CFPayroll,CFThatMonthPay,CFThatOvertimePay,CFThatOvertimeHour,"
						+ "CFThatRestOverPay,CFRestOverHour,CFThatHolidaysOverPay,CFHolidaysOverHour,CFThatUnpaidDeduction,"
						+ "CFThatUnLeaveHour,CFReissueMonthPay,CFReissueOverPay,CFReissueRestOverPay,"
						+ "CFReissueHolidaysOverPay,CFReissueUnLeaveDeduction,CFReissueTotal,CFFormMonth"
						+ " ) VALUES ("
						+ "newbosid('5FB9A7AC'),'"+personId+"','"+sdf.format(calendar1.getTime())+"','"+isGive+"',"+thatMonthPay.toPlainString()+","+thatOvertimePay.toPlainString()+","+thatOvertimeHour.toPlainString()+","+
						thatRestOverPay.toPlainString()+","+restOverHour.toPlainString()+","+thatHolidaysOverPay.toPlainString()+","+holidaysOverHour.toPlainString()+","+thatUnpaidDeduction.toPlainString()+","+
						thatUnLeaveHour.toPlainString()+","+reissueMonthPay.toPlainString()+","+reissueOverPay.toPlainString()+","+reissueRestOverPay.toPlainString()+","+
						reissueHolidaysOverPay.toPlainString()+","+reissueUnLeaveDeduction.toPlainString()+","+reissueTotal.toPlainString()+",'"+sdf.format(formMonthDate)+"' );";
				insertBuffer.append(insertSql);
			}
			// Clears the person's rows between the first day of the effect month and the last day
			// of the adjustment month, the same span the loop rebuilds.
			String delteSql = "delete from CT_CUS_PersonPayForm where cfpersonid='"+personId+"' and cfmonth>='"+sdf.format(startDate)+"' and cfmonth<='"+sdf.format(endDate)+"'";
			// One execute, so that a failed insert leaves the stored rows in place.
			DbUtil.execute(ctx, delteSql + ";" + insertBuffer.toString());
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (BOSException e) {
			e.printStackTrace();
			throw new SHRWebException(e.getMessage());
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SHRWebException(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Reads the pay item number stored under the given parameter name, finds its FieldSn, and
	 * returns it prefixed with "s" as a calc-table column name.
	 */
	public String getPayFieldSn(Context ctx,String param) {
		try {
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			String projectNumber = ipc.getParamValue(null, param);
			String sql = "select FieldSn from T_HR_SCmpItem where fnumber = '"+projectNumber+"'";
			IRowSet iRowSet = DbUtil.executeQuery(ctx, sql);
			if(iRowSet.next()) {
				// A null FieldSn yields just "s".
				String fieldSn = iRowSet.getObject("FieldSn") == null ? "" : iRowSet.getString("FieldSn");
				return "s"+fieldSn;
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Reached when no pay item row matches or a lookup fails; errors are only printed.
		return "";
	}
}
