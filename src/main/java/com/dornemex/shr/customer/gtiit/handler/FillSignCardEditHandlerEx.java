/*
 * Rejects a fill-sign card bill when any employee would have more than three entries with reason
 * number 001 in one calendar month, and then hands over to the inherited check. The count adds the
 * bill's own entries to those already stored on bills in state 2 or 3. All counts live in one map
 * keyed by person ID followed by yyyyMM: the bill loop fills it first, and the query loop only
 * adds to keys already there. A second action returns the toremarks value of each entry of a bill
 * as JSON keyed by entry ID.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.ats.FillSignCardEntryCollection;
import com.dornemex.eas.hr.ats.FillSignCardEntryFactory;
import com.dornemex.eas.hr.ats.FillSignCardEntryInfo;
import com.dornemex.eas.hr.ats.FillSignCardInfo;
import com.dornemex.eas.hr.ats.FillSignReasonFactory;
import com.dornemex.eas.hr.ats.FillSignReasonInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.ats.web.handler.FillSignCardEditHandler;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.customer.gtiit.util.BaseUtil;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class FillSignCardEditHandlerEx extends FillSignCardEditHandler {
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.handler.FillSignCardEditHandlerEx");

	/**
	 * Runs the monthly-limit check before super.verifyModel, so the inherited validation is
	 * reached only when no person-month exceeds three.
	 */
	@Override
	protected void verifyModel(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
		logger.error("进入补签卡校验");
		Context ctx= SHRContext.getInstance().getContext();
		
		// The cast assumes the submitted model is a fill-sign card bill.
		FillSignCardInfo fillSignCardInfo = ((FillSignCardInfo) model);
		FillSignCardEntryCollection entries = fillSignCardInfo.getEntries();
		Set<String> personIdSet = new HashSet<String>();
		Map<String,Integer> personMap = new HashMap<String,Integer>();
		for (int i = 0; i < entries.size(); i++) {
			String personId = entries.get(i).getPerson().getId().toString();
			Date day = entries.get(i).getAttendDate();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(day);
			// Calendar.MONTH is zero-based, hence the +1, and months below 10 get a leading zero
			// (month 3 gives "03"), so every key ends in exactly six yyyyMM characters.
			String month = calendar.get(Calendar.MONTH) + 1 > 9 ? String.valueOf(calendar.get(Calendar.MONTH) + 1) : "0" + String.valueOf(calendar.get(Calendar.MONTH) + 1);
			String key = personId + calendar.get(Calendar.YEAR) + month;
			personIdSet.add(personId);
			// The reason is loaded by ID for each entry; if the lookup fails, the error is only
			// printed and that entry is not counted.
			FillSignReasonInfo fillSignReasonInfo = null;
			try {
				fillSignReasonInfo = FillSignReasonFactory.getLocalInstance(ctx).getFillSignReasonInfo(new ObjectUuidPK(entries.get(i).getReason().getId().toString()));
			} catch (EASBizException e1) {
				e1.printStackTrace();
			} catch (BOSException e1) {
				e1.printStackTrace();
			}
			// Only entries whose reason number is "001" are counted; other entries still add their
			// person ID, for the history query and the name lookup.
			if (fillSignReasonInfo != null && "001".equals(fillSignReasonInfo.getNumber())) {
				if(personMap.containsKey(key))
					personMap.put(key, (personMap.get(key) + 1));
				else
					personMap.put(key, 1);
			}
		}
		// Maps person ID to the value used as the employee's name in the error message.
		Map<String,String> personNameMap = BaseUtil.getPersonIdByName(ctx, personIdSet);
		logger.error("人员ID集合：" + personIdSet);
		logger.error("补卡信息集合：" + personMap);
		
		StringBuffer str = new StringBuffer();
		// Builds a quoted, comma-separated ID list; the trailing comma is cut off by the substring
		// in the query.
		for(String personId : personIdSet)
			str.append("'" + personId + "',");
		// An empty list means the bill had no entries, so the history query is skipped.
		if (str.length() > 0) {
			//按人员和月份统计已有的补签次数（原因编码001）
			String sql = new StringBuilder()
			.append("SELECT b.FPERSONID,count(1) count,year(b.FATTENDDATE) year ,month(b.FATTENDDATE) month ")
			.append("FROM T_HR_ATS_FillSignCard a ")
			.append("left join T_HR_ATS_FillSignCardEntry b on a.fid=b.fbillid ")
			.append("left join T_HR_ATS_FillSignReason c on c.fid=b.freasonid ")
			.append("where c.FNUMBER = '001' and a.FBILLSTATE in ('2','3') and b.FPERSONID in (").append(str.substring(0, str.length() - 1)).append(") ")
			.append("group by b.FPERSONID,year(b.FATTENDDATE),month(b.FATTENDDATE) ").toString();
			logger.error("查询补签信息SQL：" + sql);
			IRowSet rowSet;
			try {
				rowSet = DbUtil.executeQuery(ctx, sql);
				while(rowSet.next()){
					int count = rowSet.getInt("count");
					String personId = rowSet.getString("FPERSONID");
					// Pads the month returned by SQL the same way as the bill loop, so the keys
					// match.
					String month = rowSet.getString("month").length() > 1 
							? rowSet.getString("month") : "0" + rowSet.getString("month");
					String key = personId + rowSet.getString("year") + month;
					// Only person-months that already have at least one 001 entry in this bill
					// receive history; months that exist only in stored bills are ignored.
					if(personMap.containsKey(key))
						personMap.put(key, (personMap.get(key) == null ? 0 : personMap.get(key) + count));
				}
			} catch (BOSException e) {
				logger.error("查询补签信息失败", e);
				throw new ShrWebBizException("Failed to query the forgot-to-clock-in history: " + e.getMessage());
			} catch (SQLException e) {
				logger.error("查询补签信息失败", e);
				throw new ShrWebBizException("Failed to query the forgot-to-clock-in history: " + e.getMessage());
			}
		}
		logger.error("人员ID集合：" + personIdSet);
		logger.error("人员编码映射：" + personNameMap);
		logger.error("补卡信息集合：" + personMap);
		
		// The first key found over three throws; HashMap order is not fixed, so when several
		// person-months exceed the limit, the one reported can vary.
		for(String key : personMap.keySet()){
			if(personMap.get(key) > 3){
				// Splits the key back into its trailing yyyyMM part and its leading person ID.
				String formatMonth = key.substring(key.length() -6);
				String personId = key.substring(0, key.length() - 6);
				String personName = personNameMap.get(personId);
				throw new ShrWebBizException("Employee ("+personName+") forgot to clock in more than three times during the period ("+formatMonth+")");
			}
		}
		super.verifyModel(request, response, model);
	}
	
	/**
	 * 获取补签卡分录备注，按分录ID返回
	 * @throws SHRWebException
	 */
	public void getToremarksAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		Context ctx= SHRContext.getInstance().getContext();
		String billId = null;
		try {
			billId = request.getParameter("billId");
			// A blank billId returns without writing any response body.
			if (StringUtils.isBlank(billId)) {
				return;
			}
			// Single quotes in billId are doubled before it is placed inside the quoted filter
			// value.
			FillSignCardEntryCollection entryColl = FillSignCardEntryFactory.getLocalInstance(ctx).getFillSignCardEntryCollection("where bill = '" + billId.replace("'", "''") + "'");
			for(int i =0;i < entryColl.size();i++){
				FillSignCardEntryInfo fillSignCardEntryInfo = entryColl.get(i);
					// Each entry's dynamic "toremarks" property is stored under the entry ID
					// string.
					modelMap.put(fillSignCardEntryInfo.getId().toString(), fillSignCardEntryInfo.get("toremarks"));
			}
		} catch (BOSException e) {
			// On failure the error is only printed, and whatever entries were already added are
			// still written as JSON.
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, modelMap);
	}
}
