// Stand-in for the platform's permission item service.
package com.dornemex.eas.base.permission;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;

public interface IPermItem {
	PermItemInfo getPermItemInfo(IObjectPK pk) throws BOSException;
}
