// Stand-in for the platform's protection of sensitive data: whether exported files must carry a password is the
// system parameter exportInProtected (T_BAS_Param, true or 1).
package com.dornemex.shr.base.syssetting.sensitive;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.base.param.ParamControlFactory;
import com.dornemex.eas.common.EASBizException;

import javax.servlet.http.HttpServletRequest;

public class ShrSensitiveServiceUtil {
	public static boolean isExportInProtected(Context ctx, HttpServletRequest request) throws EASBizException, BOSException {
		String value = ParamControlFactory.getLocalInstance(ctx).getParamValue(null, "exportInProtected");
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}
}
