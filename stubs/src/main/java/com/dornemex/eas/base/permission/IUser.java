// Stand-in for the platform's user service.
package com.dornemex.eas.base.permission;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;

public interface IUser {
	UserInfo getUserInfo(IObjectPK pk) throws BOSException;
}
