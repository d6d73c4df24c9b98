// Stand-in for the platform's check of data a user reaches through workflow: the session keeps, per view,
// the ids of the bills the user may see in each kind of workflow list.
package com.dornemex.shr.base.syssetting.permission.data;

import com.dornemex.bos.Context;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;

import java.util.Map;
import java.util.Set;

public class ShrCheckDataPermissionUtil {
	/** Whether the session's map of this kind holds the id under the view. */
	public static boolean sessionDataCheckHandler(Context ctx, Map<String, Set<String>> map, String uipk, String id,
			String kind) throws ShrWebBizException {
		if (map == null || id == null) {
			return false;
		}
		Set<String> ids = map.get(uipk);
		return ids != null && ids.contains(id);
	}
}
