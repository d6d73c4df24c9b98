// Stand-in for the platform's factory of the fill-sign card service, over table T_HR_ATS_FillSignCard and its
// entries in T_HR_ATS_FillSignCardEntry.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.ICoreBase;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class FillSignCardFactory {
	public static ICoreBase getLocalInstance(Context ctx) {
		return new EntityService<>(new EntityTable<>(ctx, "T_HR_ATS_FillSignCard", FillSignCardInfo::new).entries("entries",
				new EntityTable<>(ctx, "T_HR_ATS_FillSignCardEntry", FillSignCardEntryInfo::new), FillSignCardEntryCollection::new),
				CoreBaseCollection::new);
	}
}
