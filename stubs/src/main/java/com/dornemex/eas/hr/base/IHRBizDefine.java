// Stand-in for the platform's HRBizDefine service.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface IHRBizDefine extends ICoreBase {
	HRBizDefineCollection getHRBizDefineCollection(String oql) throws BOSException;

	HRBizDefineInfo getHRBizDefineInfo(IObjectPK pk) throws BOSException, EASBizException;
}
