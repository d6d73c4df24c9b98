// Stand-in for the platform's service of fill-sign card reasons.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface IFillSignReason extends ICoreBase {
	FillSignReasonInfo getFillSignReasonInfo(IObjectPK pk) throws BOSException, EASBizException;
}
