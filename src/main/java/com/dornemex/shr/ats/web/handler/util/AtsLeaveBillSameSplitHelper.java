package com.dornemex.shr.ats.web.handler.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.custom.ats.AtsLeaveBillDetailSameFactory;
import com.dornemex.eas.custom.ats.AtsLeaveBillDetailSameInfo;
import com.dornemex.eas.custom.ats.IAtsLeaveBillDetailSame;
import com.dornemex.eas.hr.ats.AtsLeaveBillEntryInfo;
import com.dornemex.eas.hr.ats.AtsLeaveBillInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;

/**
 * 同一天请不同类假期：把假期单分录按天切分到明细表
 * <p>
 * Splits one entry of a leave bill into one row a day in CT_ATS_AtsLeaveBillDetailSame, from the day of its begin
 * time to the day of its end time: the entry's length is shared evenly over the days (two decimals), the last day
 * taking what remains, so that the rows add up to the entry.
 */
public class AtsLeaveBillSameSplitHelper {
	private final Context ctx;
	private final AtsLeaveBillInfo billInfo;
	private final AtsLeaveBillEntryInfo entryInfo;

	public AtsLeaveBillSameSplitHelper(Context ctx, AtsLeaveBillInfo billInfo, AtsLeaveBillEntryInfo entryInfo) {
		this.ctx = ctx;
		this.billInfo = billInfo;
		this.entryInfo = entryInfo;
	}

	public void splitLeaveBill() throws BOSException, EASBizException {
		// Begin and end are cut to midnight so the hours do not change the day count.
		Calendar day = dayOf(entryInfo.getBeginTime());
		Calendar lastDay = dayOf(entryInfo.getEndTime());
		// Counts calendar days inclusive: the same day gives 1, Monday to Wednesday 3. An end
		// before the begin also gives 1.
		int days = 1;
		for (Calendar d = (Calendar) day.clone(); d.before(lastDay); d.add(Calendar.DATE, 1)) {
			days++;
		}
		// The length must not be null, or divide throws.
		BigDecimal length = entryInfo.getLeaveLength();
		// Rounds down so the earlier days never overshoot: 1 over 3 days gives 0.33, 0.33 and the
		// last 1 - 0.66 = 0.34.
		BigDecimal share = length.divide(BigDecimal.valueOf(days), 2, RoundingMode.DOWN);
		IAtsLeaveBillDetailSame detailSame = AtsLeaveBillDetailSameFactory.getLocalInstance(ctx);
		// day was left untouched by the counting loop, which worked on a clone.
		for (int i = 0; i < days; i++, day.add(Calendar.DATE, 1)) {
			AtsLeaveBillDetailSameInfo detail = new AtsLeaveBillDetailSameInfo();
			detail.setLeaveBill(billInfo.getId().toString());
			detail.setPolicy(entryInfo.getPolicy().getId().toString());
			detail.setProposer(entryInfo.getPerson().getId().toString());
			detail.setLeaveDate(day.getTime());
			detail.setLeaveLenght(i < days - 1 ? share : length.subtract(share.multiply(BigDecimal.valueOf(days - 1))));
			detailSame.addnew(detail);
		}
	}

	private static Calendar dayOf(Date time) {
		// Uses the JVM's default time zone to decide where a day begins.
		Calendar day = Calendar.getInstance();
		day.setTime(time);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}
}
