// Stand-in for the platform's management relations: an admin org is managed by the HR org it names
// (T_ORG_Admin.FHROrgUnitID), else by its parent's.
package com.dornemex.eas.hr.emp.app.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.host.EntityTable;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;

public class SHREmpOptBizManageTool {
	public static HROrgUnitInfo getManageHROByAdminOrg(Context ctx, String adminOrgId) throws BOSException {
		try {
			for (String id = adminOrgId; id != null;) {
				IRowSet rs = DbUtil.executeQuery(ctx, "select FHROrgUnitID, FParentID from T_ORG_Admin where FID = ?", new Object[] { id });
				if (!rs.next()) {
					return null;
				}
				if (rs.getString("FHROrgUnitID") != null) {
					return new EntityTable<>(ctx, "T_ORG_HRO", HROrgUnitInfo::new).get(new ObjectUuidPK(rs.getString("FHROrgUnitID")));
				}
				id = rs.getString("FParentID");
			}
			return null;
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}
}
