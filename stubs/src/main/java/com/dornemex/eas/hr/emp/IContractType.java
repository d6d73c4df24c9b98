// Stand-in for the platform's contract type service.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface IContractType extends ICoreBase {
	ContractTypeCollection getContractTypeCollection(String oql) throws BOSException;
}
