// Stand-in for the platform's factory of the Person service, over table T_BD_Person.
package com.dornemex.eas.basedata.person;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class PersonFactory {
	public static IPerson getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<PersonInfo> implements IPerson {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_BD_Person", PersonInfo::new), PersonCollection::new);
		}

		@Override
		public PersonCollection getPersonCollection(String oql) throws BOSException {
			return (PersonCollection) getCollection(oql);
		}
	}
}
