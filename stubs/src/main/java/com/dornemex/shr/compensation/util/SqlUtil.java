// Stand-in for the platform's compensation SQL helper: a query with its parameters.
package com.dornemex.shr.compensation.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.privacy.ParamData;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

public class SqlUtil {
	public static IRowSet executeQuery(Context ctx, String sql, ParamData paramData) throws BOSException {
		return DbUtil.executeQuery(ctx, sql, paramData == null ? null : paramData.toArray());
	}
}
