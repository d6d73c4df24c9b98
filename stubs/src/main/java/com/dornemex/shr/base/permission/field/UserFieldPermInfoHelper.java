// Stand-in for the platform's field permissions: rules of a user on an entity's fields are rows of
// T_PM_FieldPerm.
package com.dornemex.shr.base.permission.field;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class UserFieldPermInfoHelper {
	/** The fields of the entity on which the user has a rule. */
	public static Set<String> getUserEntityFields(Context ctx, String userId, String entityName) throws EASBizException, BOSException {
		Set<String> fields = new HashSet<>();
		IRowSet rs = DbUtil.executeQuery(ctx, "select FFieldName from T_PM_FieldPerm where FUserID = ? and FEntityName = ?",
				new Object[] { userId, entityName });
		try {
			while (rs.next()) {
				fields.add(rs.getString("FFieldName"));
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
		return fields;
	}
}
