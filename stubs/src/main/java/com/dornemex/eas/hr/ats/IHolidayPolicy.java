// Stand-in for the platform's business interface of holiday policies.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface IHolidayPolicy extends ICoreBase {
	HolidayPolicyInfo getHolidayPolicyInfo(IObjectPK pk) throws BOSException, EASBizException;
}
