// Stand-in for the platform's submit scheme service.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface ICalSubmitScheme extends ICoreBase {
	CalSubmitSchemeInfo getCalSubmitSchemeInfo(IObjectPK pk) throws EASBizException, BOSException;

	CalSubmitSchemeInfo getCalSubmitSchemeInfo(String oql) throws EASBizException, BOSException;
}
