// Stand-in for the platform's factory of the PersonOtherInfo service, over table T_HR_PersonOtherInfo.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class PersonOtherInfoFactory {
	public static IPersonOtherInfo getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<PersonOtherInfoInfo> implements IPersonOtherInfo {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_PersonOtherInfo", PersonOtherInfoInfo::new), PersonOtherInfoCollection::new);
		}
	}
}
