// Stand-in for the platform's batch submission bill service.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface IBatchSubmitShemeBill extends ICoreBase {
	BatchSubmitShemeBillInfo getBatchSubmitShemeBillInfo(IObjectPK pk) throws EASBizException, BOSException;
}
