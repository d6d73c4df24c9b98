// Stand-in for the platform's factory of the batch submission bill service, over table
// T_HR_SBatchSubmitShemeBill with its entries in T_HR_SchemeBillEntry. A submit stamps the bill's submit time.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

import java.util.Date;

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

		@Override
		public IObjectPK submit(CoreBaseInfo model) throws BOSException {
			model.put("submitTime", new Date());
			return super.submit(model);
		}
	}
}
