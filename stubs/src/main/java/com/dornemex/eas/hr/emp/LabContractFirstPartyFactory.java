// Stand-in for the platform's factory of the labour contract first party service, over table T_HR_LabContractFirstParty.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class LabContractFirstPartyFactory {
	public static ILabContractFirstParty getLocalInstance(Context ctx) {
		return new LabContractFirstParty(ctx);
	}

	private static class LabContractFirstParty extends EntityService<LabContractFirstPartyInfo> implements ILabContractFirstParty {
		LabContractFirstParty(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_LabContractFirstParty", LabContractFirstPartyInfo::new), LabContractFirstPartyCollection::new);
		}

		@Override
		public LabContractFirstPartyCollection getLabContractFirstPartyCollection(String oql) throws BOSException {
			return (LabContractFirstPartyCollection) getCollection(oql);
		}
	}
}
