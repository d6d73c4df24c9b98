// Stand-in for the platform's field permission check of the current user (rules in T_PM_FieldPerm).
package com.dornemex.shr.base.permission.field.form;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.app.filter.HRFilterUtils;

import java.sql.SQLException;
import java.util.Map;

public class ShrFieldPermForm {
	private final Context ctx;

	public ShrFieldPermForm(Context ctx, Object form, String entityName) {
		this.ctx = ctx;
	}

	/** False when the user has a rule on the field that does not allow viewing it. */
	public boolean isAllowView(String entityName, String field, Map<String, Object> values) throws BOSException {
		IRowSet rs = DbUtil.executeQuery(ctx, "select FAllowView from T_PM_FieldPerm where FUserID = ? and FEntityName = ? and FFieldName = ?",
				new Object[] { HRFilterUtils.getCurrentUserId(ctx), entityName, field });
		try {
			while (rs.next()) {
				if (rs.getInt("FAllowView") != 1) {
					return false;
				}
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
		return true;
	}
}
