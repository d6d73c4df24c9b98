// Stand-in for the platform's factory of the submit scheme item service, over table T_HR_SCalSubmitSchemeItem.
// An OQL may start with its selector ("select calSubmitItem.*, isRequired where ..."): the rows are read whole,
// and a reference selected with .* is read from its table (the submit item, T_HR_SCalSubmitItem).
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalSubmitSchemeItemFactory {
	private static final Pattern SELECTOR = Pattern.compile("(?is)^\\s*select\\s+(.*?)\\s*(?=\\bwhere\\b|\\border\\b|$)");

	public static ICalSubmitSchemeItem getLocalInstance(Context ctx) {
		return new CalSubmitSchemeItem(ctx);
	}

	private static class CalSubmitSchemeItem extends EntityService<CalSubmitSchemeItemInfo> implements ICalSubmitSchemeItem {
		private final EntityTable<CalSubmitItemInfo> items;

		CalSubmitSchemeItem(Context ctx) {
			super(new EntityTable<>(ctx, "T_HR_SCalSubmitSchemeItem", CalSubmitSchemeItemInfo::new), CalSubmitSchemeItemCollection::new);
			items = new EntityTable<>(ctx, "T_HR_SCalSubmitItem", CalSubmitItemInfo::new);
		}

		public CalSubmitSchemeItemCollection getCalSubmitSchemeItemCollection(String oql) throws BOSException {
			Matcher selector = SELECTOR.matcher(oql);
			String selected = "";
			if (selector.find()) {
				selected = selector.group(1);
				oql = oql.substring(selector.end());
			}
			boolean withItem = selected.toLowerCase().contains("calsubmititem.*");
			CalSubmitSchemeItemCollection rows = (CalSubmitSchemeItemCollection) getCollection(oql);
			for (CoreBaseInfo row : rows) {
				if (withItem && row.get("calSubmitItemID") != null) {
					row.put("calSubmitItem", items.get(new ObjectUuidPK(row.getString("calSubmitItemID"))));
				}
			}
			return rows;
		}
	}
}
