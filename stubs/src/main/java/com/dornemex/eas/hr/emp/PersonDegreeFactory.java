// Stand-in for the platform's factory of the degree service, over table T_HR_PersonDegree.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class PersonDegreeFactory {
	public static IPersonDegree getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<PersonDegreeInfo> implements IPersonDegree {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_PersonDegree", PersonDegreeInfo::new), PersonDegreeCollection::new);
		}

		@Override
		public PersonDegreeCollection getPersonDegreeCollection(EntityViewInfo view) throws BOSException {
			return (PersonDegreeCollection) getCollection(view);
		}
	}
}
