// Stand-in for the platform's factory of the batch submission bill service, over table
// T_HR_SBatchSubmitShemeBill with its entries in T_HR_SchemeBillEntry.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class BatchSubmitShemeBillFactory {
	public static IBatchSubmitShemeBill getLocalInstance(Context ctx) {
		return new BatchSubmitShemeBill(ctx);
	}

	private static class BatchSubmitShemeBill extends EntityService<BatchSubmitShemeBillInfo> implements IBatchSubmitShemeBill {
		BatchSubmitShemeBill(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_SBatchSubmitShemeBill", BatchSubmitShemeBillInfo::new).entries("entry",
					new EntityTable<>(ctx, "T_HR_SchemeBillEntry", BatchSubmitShemeBillEntryInfo::new),
					BatchSubmitShemeBillEntryCollection::new), BatchSubmitShemeBillCollection::new);
		}

		public BatchSubmitShemeBillInfo getBatchSubmitShemeBillInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
