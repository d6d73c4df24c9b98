// Stand-in for the platform's coding rules.
package com.dornemex.eas.base.codingrule;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectValue;
import com.dornemex.eas.common.EASBizException;

public interface ICodingRuleManager {
	boolean isExist(IObjectValue value, String orgId) throws EASBizException, BOSException;

	String getNumber(IObjectValue value, String orgId) throws EASBizException, BOSException;
}
