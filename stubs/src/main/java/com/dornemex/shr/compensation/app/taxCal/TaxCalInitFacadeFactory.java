// Stand-in for the platform's factory of the service of the tax calculation's persons (T_HR_STaxCalPerson): a
// calculation row whose tax person is already calculated (FState 1) stays; the others' tax persons are deleted.
package com.dornemex.shr.compensation.app.taxCal;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class TaxCalInitFacadeFactory {
	public static ITaxCalInitFacade getLocalInstance(Context ctx) {
		return ids -> {
			HashSet<String> succList = new HashSet<>();
			HashSet<String> failList = new HashSet<>();
			for (String quoted : ids.split(",")) {
				String id = quoted.trim().replaceAll("^'|'$", "");
				try {
					if (DbUtil.executeQuery(ctx, "select FID from T_HR_STaxCalPerson where FCmpCalTableID = ? and FState = 1", new Object[] { id }).next()) {
						failList.add(id);
						continue;
					}
				} catch (SQLException e) {
					throw new BOSException(e);
				}
				DbUtil.execute(ctx, "delete from T_HR_STaxCalPerson where FCmpCalTableID = ?", new Object[] { id });
				succList.add(id);
			}
			Map<String, Object> result = new HashMap<>();
			result.put("succList", succList);
			result.put("failList", failList);
			return result;
		};
	}
}
