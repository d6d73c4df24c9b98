// Stand-in for the platform's factory of the diploma modality service, over table T_BD_HRDiplomaModality.
package com.dornemex.eas.basedata.hraux;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class DiplomaModalityFactory {
	public static IDiplomaModality getLocalInstance(Context ctx) {
		return new DiplomaModality(ctx);
	}

	private static class DiplomaModality extends EntityService<DiplomaModalityInfo> implements IDiplomaModality {
		DiplomaModality(Context ctx) {
			super(new EntityTable<>(ctx, "T_BD_HRDiplomaModality", DiplomaModalityInfo::new), DiplomaModalityCollection::new);
		}

		@Override
		public DiplomaModalityCollection getDiplomaModalityCollection(String oql) throws BOSException {
			return (DiplomaModalityCollection) getCollection(oql);
		}
	}
}
