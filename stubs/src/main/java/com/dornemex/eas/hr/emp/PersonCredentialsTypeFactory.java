// Stand-in for the platform's factory of the PersonCredentialsType service, over table T_HR_PersonCredentialsType.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class PersonCredentialsTypeFactory {
	public static IPersonCredentialsType getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<PersonCredentialsTypeInfo> implements IPersonCredentialsType {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_PersonCredentialsType", PersonCredentialsTypeInfo::new), PersonCredentialsTypeCollection::new);
		}
	}
}
