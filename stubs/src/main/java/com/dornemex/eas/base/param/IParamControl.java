// Stand-in for the platform's system parameter service.
package com.dornemex.eas.base.param;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;

public interface IParamControl {
	/** The value of the parameter with this number; orgPK null means the parameter of the whole system. */
	String getParamValue(IObjectPK orgPK, String number) throws EASBizException, BOSException;
}
