// Stand-in for the platform's factory of the contract type service, over table T_HR_ContractType.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class ContractTypeFactory {
	public static IContractType getLocalInstance(Context ctx) {
		return new ContractType(ctx);
	}

	private static class ContractType extends EntityService<ContractTypeInfo> implements IContractType {
		ContractType(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_ContractType", ContractTypeInfo::new), ContractTypeCollection::new);
		}

		@Override
		public ContractTypeCollection getContractTypeCollection(String oql) throws BOSException {
			return (ContractTypeCollection) getCollection(oql);
		}
	}
}
