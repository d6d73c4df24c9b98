// Stand-in for the platform's interface of services offered to other systems; the launcher serves them at
// /shr/osf?service=CLASS.
package com.dornemex.bos.bsf.service.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;

import java.util.Map;

public interface IHRMsfService {
	Object process(Context ctx, Map params) throws EASBizException, BOSException;
}
