// Stand-in for the platform's factory of the fill-sign card entry service, over table T_HR_ATS_FillSignCardEntry.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class FillSignCardEntryFactory {
	public static IFillSignCardEntry getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<FillSignCardEntryInfo> implements IFillSignCardEntry {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ATS_FillSignCardEntry", FillSignCardEntryInfo::new), FillSignCardEntryCollection::new);
		}

		@Override
		public FillSignCardEntryCollection getFillSignCardEntryCollection(String oql) throws BOSException {
			return (FillSignCardEntryCollection) getCollection(oql);
		}
	}
}
