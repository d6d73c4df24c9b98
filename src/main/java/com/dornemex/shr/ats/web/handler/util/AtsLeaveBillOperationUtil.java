/*
 * Runs after a leave bill is added, changed or deleted. saveInfo reloads the bill's stored entries
 * and passes each one, with the bill, to AtsLeaveBillSameSplitHelper for splitting. deleteInfo
 * removes the split detail rows that belong to the given bills. Both methods log any exception and
 * do not rethrow it, so a failure here never reaches the caller.
 */
package com.dornemex.shr.ats.web.handler.util;

import com.dornemex.bos.Context;
import com.dornemex.eas.custom.ats.AtsLeaveBillDetailSameFactory;
import com.dornemex.eas.hr.ats.AtsLeaveBillEntryCollection;
import com.dornemex.eas.hr.ats.AtsLeaveBillEntryFactory;
import com.dornemex.eas.hr.ats.AtsLeaveBillInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtsLeaveBillOperationUtil {

	private static final Logger logger = LoggerFactory
			.getLogger(AtsLeaveBillOperationUtil.class);

	/**
	 * 新增、修改单据后执行保存处理同一天请不同类假期业务
	 * @param ctx
	 * @param atsLeaveBillInfo
	 */
	public static void saveInfo(Context ctx, AtsLeaveBillInfo atsLeaveBillInfo) {
		try {
			logger.info("AtsLeaveBillOperationUtil....saveInfo....start");
			int size = atsLeaveBillInfo.getEntries().size();
			// Entries are read back from storage by the bill's id, so the bill must already be
			// saved and have an id before this runs.
			AtsLeaveBillEntryCollection billEntryColl = AtsLeaveBillEntryFactory
					.getLocalInstance(ctx).getAtsLeaveBillEntryCollection(
							" where bill='" + atsLeaveBillInfo.getId().toString() + "'");
			for (int i = 0; i < size; i++) {
				AtsLeaveBillSameSplitHelper atsLeaveBillSplitHelper = new AtsLeaveBillSameSplitHelper(
						ctx, atsLeaveBillInfo, billEntryColl.get(i));
				atsLeaveBillSplitHelper.splitLeaveBill();
			}
		} catch (Exception e) {
			logger.info("AtsLeaveBillOperationUtil....saveInfo...", e);
		}

	}

	/**
	 * 删除假期单据同时，将生成的假期单据明细表总额切分删除
	 * @param ctx
	 * @param Id
	 */
	public static void deleteInfo(Context ctx, String Id) {
		try {
			// Id goes straight after "in", so the caller must pass a parenthesised, quoted list
			// such as ('a','b').
			String sql = " where leavebill in " + Id + " ";
			AtsLeaveBillDetailSameFactory.getLocalInstance(ctx).delete(sql);
		} catch (Exception e) {
			logger.info("AtsLeaveBillOperationUtil....deleteInfo...", e);
		}
	}
}
