// Stand-in for the platform's UI view store: a view is the file uiview/<uipk>.xml among the resources.
package com.dornemex.shr.base.syssetting.web.dynamic.util;

import com.dornemex.bos.Context;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.dynamic.model.UIViewInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class UIViewUtil {
	/** The view of this uipk, or null when there is none. */
	public static UIViewInfo getUIViewInfoByUIPK(Context ctx, String uipk) throws SHRWebException {
		if (uipk == null) {
			return null;
		}
		try (InputStream in = UIViewUtil.class.getResourceAsStream("/uiview/" + uipk + ".xml")) {
			return in == null ? null : new UIViewInfo(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new SHRWebException(e);
		}
	}
}
