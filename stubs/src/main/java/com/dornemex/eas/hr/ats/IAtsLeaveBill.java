// Stand-in for the platform's business interface of leave bills.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface IAtsLeaveBill extends ICoreBase {
	AtsLeaveBillCollection getAtsLeaveBillCollection(String oql) throws BOSException;
}
