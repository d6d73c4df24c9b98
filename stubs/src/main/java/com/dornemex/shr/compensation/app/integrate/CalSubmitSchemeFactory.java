// Stand-in for the platform's factory of the submit scheme service, over table T_HR_SCalSubmitScheme.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class CalSubmitSchemeFactory {
	public static ICalSubmitScheme getLocalInstance(Context ctx) {
		return new CalSubmitScheme(ctx);
	}

	private static class CalSubmitScheme extends EntityService<CalSubmitSchemeInfo> implements ICalSubmitScheme {
		CalSubmitScheme(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_SCalSubmitScheme", CalSubmitSchemeInfo::new), CalSubmitSchemeCollection::new);
		}

		public CalSubmitSchemeInfo getCalSubmitSchemeInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}

		/** The one scheme the OQL selects. */
		public CalSubmitSchemeInfo getCalSubmitSchemeInfo(String oql) throws EASBizException, BOSException {
			CalSubmitSchemeCollection schemes = (CalSubmitSchemeCollection) getCollection(oql);
			if (schemes.size() != 1) {
				throw new EASBizException("No single submit scheme " + oql);
			}
			return (CalSubmitSchemeInfo) schemes.get(0);
		}
	}
}
