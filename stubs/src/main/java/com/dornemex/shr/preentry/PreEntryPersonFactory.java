// Stand-in for the platform's factory of the PreEntryPerson service, over table T_HR_PreEntryPerson.
package com.dornemex.shr.preentry;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class PreEntryPersonFactory {
	public static IPreEntryPerson getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<PreEntryPersonInfo> implements IPreEntryPerson {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_PreEntryPerson", PreEntryPersonInfo::new), PreEntryPersonCollection::new);
		}
	}
}
