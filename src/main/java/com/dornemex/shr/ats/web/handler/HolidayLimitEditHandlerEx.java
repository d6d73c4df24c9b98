/*
 * Extends the holiday-limit edit handler with one JSON action. It returns the carry-forward amount
 * still available on a holiday-limit record, read by joining the record to its policy and holiday
 * type. The result is written as carryLimit and defaults to zero.
 */
package com.dornemex.shr.ats.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.math.BigDecimal;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class HolidayLimitEditHandlerEx extends HolidayLimitEditHandler{
	
	/**
	 * 获取上期可结转数据
	 * 
	 * @param request
	 * @param response
	 * @param modelMap
	 * @throws EASBizException  
	 * @throws BOSException
	 * @throws SHRWebException
	 */
	public void getCarryLimitAction( HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws EASBizException ,BOSException ,SHRWebException{
		Context ctx = SHRContext.getInstance().getContext();
		String  billId  = request.getParameter("billId");
		// auualLimit is the last carry-forward minus the current carry-forward, with nulls counted
		// as 0: 5 and 2 give 3, and 5 and null give 5. A row comes back only when the record's
		// holiday type number is JQLX000001Y; otherwise carryLimit stays zero.
		String sql = "/*dialect*/SELECT COALESCE(a.CFLASTCARRYFORWARD,0) - COALESCE(a.CFCARRYFORWARD,0) as auualLimit "
				+" FROM T_HR_ATS_HolidayLimit a"
				+" left join T_HR_ATS_HolidayPolicy b on a.FHOLIDAYPOLICYID = b.fid"
				+" left join T_HR_ATS_HolidayType c on b.FHOLIDAYTYPEID = c.fid "
				+" where a.fid = ? and c.FNUMBER = 'JQLX000001Y'";
		IRowSet rowSet = DbUtil.executeQuery(ctx, sql, new Object[] { String.valueOf(billId) });
		BigDecimal carryLimit = BigDecimal.ZERO;
		try {
			if(rowSet.next()){
				carryLimit = rowSet.getBigDecimal("auualLimit")==null?BigDecimal.ZERO:rowSet.getBigDecimal("auualLimit");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		modelMap.put("carryLimit", carryLimit);
		JSONUtils.writeJson(response, modelMap);
		
	}
}
