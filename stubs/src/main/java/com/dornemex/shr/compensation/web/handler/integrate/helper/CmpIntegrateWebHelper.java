// Stand-in for the platform's helpers of batch submission pages, reading a scheme's items.
package com.dornemex.shr.compensation.web.handler.integrate.helper;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.host.EntityTable;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.compensation.app.integrate.CalSchemeItemForF7Info;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CmpIntegrateWebHelper {
	/** The entry columns (S + field number) of the scheme's items that are calculated, not entered. */
	public static Set<String> getCalItemPropNames(Context ctx, String submitSchemeId) throws SHRWebException {
		Set<String> names = new HashSet<>();
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, "select item.FIELDSN from T_HR_SCalSubmitSchemeItem schemeItem inner join T_HR_SCalSubmitItem item"
					+ " on item.FID = schemeItem.FCalSubmitItemID where schemeItem.FCalSubmitSchemeID = ? and schemeItem.FIsCalItem = 1",
					new Object[] { submitSchemeId });
			while (rs.next()) {
				names.add("S" + rs.getString("FIELDSN"));
			}
		} catch (BOSException | SQLException e) {
			throw new SHRWebException(e);
		}
		return names;
	}

	/** The pickers of the scheme's F7 items, by the item's id. */
	public static Map<String, CalSchemeItemForF7Info> getItemAndItemForF7Map(Context ctx, String submitSchemeId) throws SHRWebException {
		Map<String, CalSchemeItemForF7Info> map = new HashMap<>();
		try {
			for (CalSchemeItemForF7Info info : new EntityTable<>(ctx, "T_HR_SCalSchemeItemForF7", CalSchemeItemForF7Info::new).collection(
					"where calSubmitItem in (select FCalSubmitItemID from T_HR_SCalSubmitSchemeItem where FCalSubmitSchemeID = ?)",
					new Object[] { submitSchemeId }, new ArrayList<CalSchemeItemForF7Info>())) {
				map.put(info.getString("calSubmitItemID"), info);
			}
		} catch (BOSException e) {
			throw new SHRWebException(e);
		}
		return map;
	}
}
