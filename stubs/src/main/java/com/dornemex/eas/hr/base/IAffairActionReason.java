// Stand-in for the platform's AffairActionReason service.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface IAffairActionReason extends ICoreBase {
	AffairActionReasonCollection getAffairActionReasonCollection(String oql) throws BOSException;

	AffairActionReasonInfo getAffairActionReasonInfo(IObjectPK pk) throws BOSException, EASBizException;
}
