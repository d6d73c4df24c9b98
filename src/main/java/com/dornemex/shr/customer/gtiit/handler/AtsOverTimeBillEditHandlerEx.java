/*
 * Looks up the overtime type for the date in the "otDate" request parameter and writes the chosen
 * type's field map as JSON. The type maps come from BaseUtil.getOverTimeType, keyed by type code.
 * workMultipleAction picks the code from the active legal-holiday items that cover the date.
 * jobTypeAction picks it from the day of the week alone. The two actions share only the logger.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.ats.web.handler.AtsOverTimeBillEditHandler;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.customer.gtiit.util.BaseUtil;
import com.dornemex.shr.customer.gtiit.util.DateTimeUtils;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class AtsOverTimeBillEditHandlerEx extends AtsOverTimeBillEditHandler{
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.handler.AtsOverTimeBillEditHandlerEx");

	/**
	 * Maps CFWORKMULTIPLE "1", "2" and "3" to type codes "001", "002" and "003". Any other value
	 * leaves the current result unchanged.
	 */
	public void workMultipleAction(HttpServletRequest request, HttpServletResponse response, ModelMap map)
			throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		String otDate = request.getParameter("otDate");
		logger.error("加班日期："+otDate);
		// The same otDate string is bound to both placeholders, so a row matches when its start is
		// on or before the date and its end is on or after it. Only groups with FSTATE '1' are
		// searched.
		String sql = "SELECT b.CFWORKMULTIPLE FROM T_HR_ATS_LegalHoliday a left join T_HR_ATS_LegalHolidayItem b on a.fid = b.FGROUPID "
				+ "where a.FSTATE = '1' and b.FSTARTDATE <= ? and b.FENDDATE >= ?";
		logger.error("查询加班类型SQL："+sql);
		// 加班类型Map，按加班类型编码取值
		Map<String, Map<String, String>> overTimeTypeMap = BaseUtil.getOverTimeType(ctx);
		// Starts as an empty map, so an empty JSON object is written when no row matches or the
		// query fails.
		Map<String,String> returnMap = new HashMap<String,String>();
		try {
			IRowSet iRowSet = DbUtil.executeQuery(ctx,sql,new Object[]{otDate, otDate});
			// Each matching row overwrites returnMap, so with overlapping items the last row read
			// wins. The query has no ORDER BY, so which row comes last is not fixed.
			while (iRowSet.next()) {
				// A null CFWORKMULTIPLE from the left join matches none of the codes below,
				// since equals is called on the constant.
				if("1".equals(iRowSet.getString("CFWORKMULTIPLE"))) {
					 returnMap = overTimeTypeMap.get("001");// 平常加班
				}else if ("2".equals(iRowSet.getString("CFWORKMULTIPLE"))) {
					returnMap = overTimeTypeMap.get("002");// 假日加班
				}else if("3".equals(iRowSet.getString("CFWORKMULTIPLE"))) {
					returnMap = overTimeTypeMap.get("003");// 节日加班
				}
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
        JSONUtils.writeJson(response, returnMap);
	}

	
	/**
	 * 加班日期change事件
	 */
	public void jobTypeAction(HttpServletRequest request, HttpServletResponse response, ModelMap map)
			throws SHRWebException {
		// 判断周六或周日
		Calendar calendar = Calendar.getInstance();
		// Only the weekday decides the code here; holiday items are not consulted.
		Context ctx = SHRContext.getInstance().getContext();
		// 加班类型Map，按加班类型编码取值
		Map<String, Map<String, String>> overTimeTypeMap = BaseUtil.getOverTimeType(ctx);
		Map<String,String> returnMap = new HashMap<String,String>();
		// 加班日期
		String otDate = request.getParameter("otDate");
		logger.error("加班日期:"+otDate);
		Date parseDate = DateTimeUtils.parseDate(otDate, "yyyy-MM-dd");
		calendar.setTime(parseDate);
		// DAY_OF_WEEK uses the default Calendar. For example, a Sunday gives Calendar.SUNDAY (1)
		// and selects "002", while a Wednesday gives 4 and selects "001".
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
			// If the type map has no entry for the code, get returns null and returnMap becomes
			// null before it is written.
			returnMap = overTimeTypeMap.get("002");// 周六周日加班为假日加班
		} else {
			returnMap = overTimeTypeMap.get("001");// 非周六周日加班为平常加班
		}
		JSONUtils.writeJson(response, returnMap);
	}
	
}
