// Stand-in for the platform's payroll calculation scheme service.
package com.dornemex.shr.compensation;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface ICalScheme extends ICoreBase {
	CalSchemeInfo getCalSchemeInfo(IObjectPK pk) throws BOSException, EASBizException;
}
