// Stand-in for the platform's report query helper: runs a report's SQL in the current Context.
package com.dornemex.shr.compensation.util.report;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

public class CommonSQLUtil {
	public static IRowSet executeQuery(String sql) throws SHRWebException {
		try {
			return DbUtil.executeQuery(SHRContext.getInstance().getContext(), sql);
		} catch (BOSException e) {
			throw new SHRWebException(e);
		}
	}
}
