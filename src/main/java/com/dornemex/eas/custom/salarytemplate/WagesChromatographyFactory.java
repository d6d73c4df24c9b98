/*
 * Builds the local payslip service on table CT_SAL_WagesChromatography, with results built as
 * WagesChromatographyCollection. The batch add-new hands a collection's records to the inherited
 * addnew one by one.
 */
package com.dornemex.eas.custom.salarytemplate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

/**
 * 工资套打（CT_SAL_WagesChromatography）
 */
public class WagesChromatographyFactory {
	public static IWagesChromatography getLocalInstance(Context ctx) {
		return new WagesChromatography(ctx);
	}

	private static class WagesChromatography extends EntityService<WagesChromatographyInfo> implements IWagesChromatography {
		WagesChromatography(Context ctx) {
			super(new EntityTable<>(ctx, "CT_SAL_WagesChromatography", WagesChromatographyInfo::new), WagesChromatographyCollection::new);
		}

		/** 逐条新增集合中的工资单 */
		public void addnewBatchData(CoreBaseCollection collection) throws BOSException, EASBizException {
			for (CoreBaseInfo info : collection) {
				// Records go in collection order; an exception from one ends the loop after the
				// earlier ones have already been through addnew.
				addnew(info);
			}
		}
	}
}
