// Stand-in for the platform's labour contract first party service.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface ILabContractFirstParty extends ICoreBase {
	LabContractFirstPartyCollection getLabContractFirstPartyCollection(String oql) throws BOSException;
}
