// Stand-in for the platform's factory of the EnrollSource service, over table T_HR_BDEnrollSource.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class EnrollSourceFactory {
	public static IEnrollSource getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<EnrollSourceInfo> implements IEnrollSource {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_BDEnrollSource", EnrollSourceInfo::new), EnrollSourceCollection::new);
		}
	}
}
