/*
 * Gives local access to the same-day leave detail table: getLocalInstance builds a new private
 * service bound to CT_ATS_AtsLeaveBillDetailSame. That service keeps the inherited entity
 * operations and adds a delete driven by an OQL condition.
 */
package com.dornemex.eas.custom.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

/**
 * 假期单据同一天明细（CT_ATS_AtsLeaveBillDetailSame）
 */
public class AtsLeaveBillDetailSameFactory {
	public static IAtsLeaveBillDetailSame getLocalInstance(Context ctx) {
		return new AtsLeaveBillDetailSame(ctx);
	}

	private static class AtsLeaveBillDetailSame extends EntityService<AtsLeaveBillDetailSameInfo> implements IAtsLeaveBillDetailSame {
		AtsLeaveBillDetailSame(Context ctx) {
			super(new EntityTable<>(ctx, "CT_ATS_AtsLeaveBillDetailSame", AtsLeaveBillDetailSameInfo::new), CoreBaseCollection::new);
		}

		public void delete(String oql) throws BOSException {
			table.delete(oql, null);
		}
	}
}
