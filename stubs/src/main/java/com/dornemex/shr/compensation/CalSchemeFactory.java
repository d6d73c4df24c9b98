// Stand-in for the platform's factory of the payroll calculation scheme service, over table T_HR_SCalScheme.
package com.dornemex.shr.compensation;

import com.dornemex.host.EntityTable;
import com.dornemex.shr.base.syssetting.context.SHRContext;

public class CalSchemeFactory {
	public static ICalScheme getRemoteInstance() {
		return new EntityTable<>(SHRContext.getInstance().getContext(), "T_HR_SCalScheme", CalSchemeInfo::new)::get;
	}
}
