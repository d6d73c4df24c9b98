// Stand-in for the platform's factory of the coding rules: a rule is a row of T_BAS_CodingRule for the value's
// class and an org, giving the prefix and the next serial number of a bill number.
package com.dornemex.eas.base.codingrule;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectValue;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;

public class CodingRuleManagerFactory {
	public static ICodingRuleManager getLocalInstance(Context ctx) {
		return new ICodingRuleManager() {
			@Override
			public boolean isExist(IObjectValue value, String orgId) throws BOSException {
				try {
					return rule(value, orgId).next();
				} catch (SQLException e) {
					throw new BOSException(e);
				}
			}

			@Override
			public String getNumber(IObjectValue value, String orgId) throws BOSException {
				try {
					IRowSet rs = rule(value, orgId);
					if (!rs.next()) {
						return null;
					}
					DbUtil.execute(ctx, "update T_BAS_CodingRule set FNextSerial = FNextSerial + 1 where FID = ?", new Object[] { rs.getString("FID") });
					return rs.getString("FPrefix") + String.format("%05d", rs.getInt("FNextSerial"));
				} catch (SQLException e) {
					throw new BOSException(e);
				}
			}

			private IRowSet rule(IObjectValue value, String orgId) throws BOSException {
				return DbUtil.executeQuery(ctx, "select FID, FPrefix, FNextSerial from T_BAS_CodingRule where FEntityName = ? and FOrgID = ?",
						new Object[] { value.getClass().getName(), orgId });
			}
		};
	}
}
