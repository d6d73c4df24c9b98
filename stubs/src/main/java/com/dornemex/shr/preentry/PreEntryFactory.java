// Stand-in for the platform's factory of the PreEntry service, over table T_HR_PreEntry.
package com.dornemex.shr.preentry;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class PreEntryFactory {
	public static IPreEntry getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<PreEntryInfo> implements IPreEntry {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_PreEntry", PreEntryInfo::new), PreEntryCollection::new);
		}
	}
}
