/*
 * Checks a batch fill-sign-card bill before the parent's own verification. It counts, per person
 * and calendar month, the bill's entries whose reason number is "001". It then adds the "001"
 * entries of saved bills in states '2' or '3'. If any person-month exceeds three, it throws. Keys
 * are the person id followed by a four-digit year and a two-digit month, built the same way from
 * entries and from query rows so the two sources line up.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.ats.FillSignCardEntryCollection;
import com.dornemex.eas.hr.ats.FillSignCardInfo;
import com.dornemex.eas.hr.ats.FillSignReasonFactory;
import com.dornemex.eas.hr.ats.FillSignReasonInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.ats.web.handler.FillSignCardBatchNewEditHandler;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.customer.gtiit.util.BaseUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FillSignCardBatchNewEditHandlerEx extends FillSignCardBatchNewEditHandler{

	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.handler.FillSignCardBatchNewEditHandlerEx");
	
	/**
	 * The parent verifyModel runs only if no person-month goes over three.
	 */
	@Override
	protected void verifyModel(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model)
			throws SHRWebException {
		
		logger.error("进入多人补签卡校验");
		Context ctx = SHRContext.getInstance().getContext();
		// The model must be a FillSignCardInfo, or the cast throws ClassCastException.
		FillSignCardInfo fillSignCardInfo = (FillSignCardInfo) model;
		// 补签信息集合
		FillSignCardEntryCollection fillSignCardEntryCollection = fillSignCardInfo.getEntries();
		// 人员ID集合
		Set<String> personIdSet = new HashSet<String>();
		// 补签信息集合：String:人员ID+年+月，对应map为当前人员当前月补签次数
		Map<String,Integer> personMap = new HashMap<String,Integer>();
		for (int i = 0; i < fillSignCardEntryCollection.size(); i++) {
			// 补签人员ID
			String personId = fillSignCardEntryCollection.get(i).getPerson().getId().toString();
			// 考勤日期
			Date attendDate = fillSignCardEntryCollection.get(i).getAttendDate();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(attendDate);
			// 月份
			String month = calendar.get(Calendar.MONTH)+1>9?String.valueOf(calendar.get(Calendar.MONTH)+1):"0"+String.valueOf(calendar.get(Calendar.MONTH)+1);
			String mapKey = personId+calendar.get(Calendar.YEAR)+month;// key
			personIdSet.add(personId);
			FillSignReasonInfo fillSignReasonInfo = null ;
			// If the reason lookup fails, the error is printed, the reason stays null and the
			// entry is not counted.
			try {
				 fillSignReasonInfo = FillSignReasonFactory
						.getLocalInstance(ctx).getFillSignReasonInfo(new ObjectUuidPK(fillSignCardEntryCollection.get(i).getReason().getId().toString()));
			} catch (EASBizException e) {
				e.printStackTrace();
			} catch (BOSException e) {
				e.printStackTrace();
			}
			// Only reason number "001" counts toward the limit; other entries still add their
			// person to personIdSet.
			if(fillSignReasonInfo!=null && "001".equals(fillSignReasonInfo.getNumber())) {// 忘打卡
				if(personMap.containsKey(mapKey)) {// 人员ID已存在，则补签次数 +1
					personMap.put(mapKey, personMap.get(mapKey)+1);
				}else {// 人员ID不存在，补签次数为1
					personMap.put(mapKey, 1);
				}
			}
		}
		// 按人员ID查询人员映射
		Map<String, String> personNameMap = BaseUtil.getPersonIdByName(ctx, personIdSet);
		logger.error("人员ID集合："+personIdSet);
		logger.error("补卡信息集合："+personMap);
		// 拼接人员ID参数，用于查询历史忘打卡补签次数
		StringBuffer personIdText = new StringBuffer();
		List<Object> personIdParams = new ArrayList<Object>();
		for(String personId : personIdSet) {
			personIdText.append("?,");
			personIdParams.add(personId);
		}
		// Skips the history query when the bill has no entries.
		if(personIdText.length()>0) {
			String sql = "SELECT b.FPERSONID,count(1) count,year(b.FATTENDDATE) year ,month(b.FATTENDDATE) month FROM T_HR_ATS_FillSignCard a "
					+ "left join T_HR_ATS_FillSignCardEntry b on a.fid=b.fbillid "
					+ "left join T_HR_ATS_FillSignReason c on c.fid=b.freasonid "
					+ "where c.FNUMBER = '001' and a.FBILLSTATE in ('2','3') and b.FPERSONID in ("+personIdText.substring(0,personIdText.length()-1)+") "
					+ "group by b.FPERSONID,year(b.FATTENDDATE),month(b.FATTENDDATE) ";
			logger.error("查询补签信息SQL："+sql);
			try {
				IRowSet rowSet = DbUtil.executeQuery(ctx, sql, personIdParams.toArray());
				while(rowSet.next()) {
					int count = rowSet.getInt("count");
					String personId = rowSet.getString("FPERSONID");
					// The database month is not padded, so "3" becomes "03" to match the keys
					// built from entries.
					String month = rowSet.getString("month").length()>1?rowSet.getString("month"):"0"+rowSet.getString("month");
					String mapKey = personId+rowSet.getString("year")+month;//人员ID+补签年月，人员存在一个月只能补签三次卡
					// Only person-months already counted in this bill are updated; history for
					// other months is ignored.
					if(personMap.containsKey(mapKey)) {
						// Adds the saved count to the bill's count. For example, two entries now
						// plus two saved give 4, which fails the check below.
						personMap.put(mapKey, personMap.get(mapKey)==null?0:personMap.get(mapKey)+count);
					}
				}
				
			} catch (BOSException e) {
				logger.error("查询补签信息失败", e);
				throw new ShrWebBizException("Failed to query the forgot-to-clock-in history: " + e.getMessage());
			} catch (SQLException e) {
				logger.error("查询补签信息失败", e);
				throw new ShrWebBizException("Failed to query the forgot-to-clock-in history: " + e.getMessage());
			}
		}
		logger.error("人员ID集合："+personIdSet);
		logger.error("人员编码映射："+personNameMap);
		logger.error("补卡信息集合："+personMap);
		
		// 校验补签信息，某人月补签次数大于三次
		for(String key : personMap.keySet()) {
			if(personMap.get(key)>3) {
				// The last six characters are the year and month, and the rest is the person id.
				// The name lookup yields null for a person missing from personNameMap.
				String period = key.substring(key.length()-6);
				String personId = key.substring(0,key.length()-6);
				String personName = personNameMap.get(personId);
				throw new ShrWebBizException(new StringBuilder("Employee (").append(personName).append(") forgot to clock in more than three times during the period (").append(period).append(")").toString());
			}
		}
		super.verifyModel(request, response, model);
	}

	
}
