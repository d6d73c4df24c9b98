// Stand-in for the platform's factory of the compensation files' list, over view V_HR_CmpEmpFiles.
package com.dornemex.shr.compensation;

import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.ICoreBase;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

public class CmpEmpFilesFactory {
	public static ICoreBase getLocalInstance(Context ctx) {
		return new EntityService<>(new EntityTable<>(ctx, "V_HR_CmpEmpFiles", CmpEmpFilesInfo::new), CoreBaseCollection::new);
	}
}
