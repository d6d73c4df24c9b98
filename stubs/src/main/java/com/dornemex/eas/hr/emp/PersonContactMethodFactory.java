// Stand-in for the platform's factory of the contact method service, over table T_HR_PersonContactMethod.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.ICoreBase;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class PersonContactMethodFactory {
	public static ICoreBase getLocalInstance(Context ctx) {
		return new EntityService<>(new EntityTable<>(ctx, "T_HR_PersonContactMethod", PersonContactMethodInfo::new), CoreBaseCollection::new);
	}
}
