// Stand-in for the platform's factory of the payroll calculation scheme service, over table T_HR_SCalScheme.
package com.dornemex.shr.compensation;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;
import com.dornemex.shr.base.syssetting.context.SHRContext;

public class CalSchemeFactory {
	public static ICalScheme getRemoteInstance() {
		return new CalScheme(SHRContext.getInstance().getContext());
	}

	private static class CalScheme extends EntityService<CalSchemeInfo> implements ICalScheme {
		CalScheme(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_SCalScheme", CalSchemeInfo::new), CoreBaseCollection::new);
		}

		public CalSchemeInfo getCalSchemeInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
