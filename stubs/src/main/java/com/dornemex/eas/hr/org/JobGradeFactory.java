// Stand-in for the platform's factory of the JobGrade service, over table T_HR_JobGrade.
package com.dornemex.eas.hr.org;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class JobGradeFactory {
	public static IJobGrade getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<JobGradeInfo> implements IJobGrade {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_JobGrade", JobGradeInfo::new), JobGradeCollection::new);
		}

		@Override
		public JobGradeInfo getJobGradeInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}

		@Override
		public JobGradeCollection getJobGradeCollection(String oql) throws BOSException {
			return (JobGradeCollection) getCollection(oql);
		}
	}
}
