// Stand-in for the platform's factory of the Bank service, over table T_HR_BDBank.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class BankFactory {
	public static IBank getLocalInstance(Context ctx) {
		return new Service(ctx);
	}

	private static class Service extends EntityService<BankInfo> implements IBank {
		Service(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_BDBank", BankInfo::new), BankCollection::new);
		}
	}
}
