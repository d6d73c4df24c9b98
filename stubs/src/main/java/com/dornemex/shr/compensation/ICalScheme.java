// Stand-in for the platform's payroll calculation scheme service.
package com.dornemex.shr.compensation;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;

public interface ICalScheme {
	CalSchemeInfo getCalSchemeInfo(IObjectPK pk) throws BOSException, EASBizException;
}
