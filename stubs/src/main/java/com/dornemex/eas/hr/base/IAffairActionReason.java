// Stand-in for the platform's affair action reason service.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface IAffairActionReason extends ICoreBase {
	AffairActionReasonCollection getAffairActionReasonCollection(String oql) throws BOSException;
}
