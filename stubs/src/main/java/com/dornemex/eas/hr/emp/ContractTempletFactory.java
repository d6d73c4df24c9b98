// Stand-in for the platform's factory of the contract template service, over table T_HR_ContractTemplet.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class ContractTempletFactory {
	public static IContractTemplet getLocalInstance(Context ctx) {
		return new ContractTemplet(ctx);
	}

	private static class ContractTemplet extends EntityService<ContractTempletInfo> implements IContractTemplet {
		ContractTemplet(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ContractTemplet", ContractTempletInfo::new), ContractTempletCollection::new);
		}

		@Override
		public ContractTempletCollection getContractTempletCollection(String oql) throws BOSException {
			return (ContractTempletCollection) getCollection(oql);
		}
	}
}
