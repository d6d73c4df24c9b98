// Stand-in for the platform's factory of the pre-entry degree service, over table T_HR_PEPersonDegree.
package com.dornemex.shr.preentry;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class PEPersonDegreeFactory {
	public static IPEPersonDegree getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<PEPersonDegreeInfo> implements IPEPersonDegree {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_PEPersonDegree", PEPersonDegreeInfo::new), PEPersonDegreeCollection::new);
		}

		@Override
		public PEPersonDegreeCollection getPEPersonDegreeCollection(EntityViewInfo view) throws BOSException {
			return (PEPersonDegreeCollection) getCollection(view);
		}
	}
}
