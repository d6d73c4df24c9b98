// Stand-in for the platform's business interface of leave bill entries.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface IAtsLeaveBillEntry extends ICoreBase {
	AtsLeaveBillEntryCollection getAtsLeaveBillEntryCollection(String oql) throws BOSException;
}
