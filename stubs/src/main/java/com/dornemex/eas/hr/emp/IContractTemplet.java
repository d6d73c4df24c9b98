// Stand-in for the platform's contract template service.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface IContractTemplet extends ICoreBase {
	ContractTempletCollection getContractTempletCollection(String oql) throws BOSException;
}
