// Stand-in for the platform's HR organisation unit service.
package com.dornemex.eas.basedata.org;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;

public interface IHROrgUnit {
	HROrgUnitInfo getHROrgUnitInfo(IObjectPK pk) throws BOSException, EASBizException;
}
