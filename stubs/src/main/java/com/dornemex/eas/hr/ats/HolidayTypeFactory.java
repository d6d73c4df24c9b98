// Stand-in for the platform's factory of holiday types, over table T_HR_ATS_HolidayType.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class HolidayTypeFactory {
	public static IHolidayType getLocalInstance(Context ctx) {
		return new HolidayType(ctx);
	}

	private static class HolidayType extends EntityService<HolidayTypeInfo> implements IHolidayType {
		HolidayType(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ATS_HolidayType", HolidayTypeInfo::new), CoreBaseCollection::new);
		}

		public HolidayTypeInfo getHolidayTypeInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}
	}
}
