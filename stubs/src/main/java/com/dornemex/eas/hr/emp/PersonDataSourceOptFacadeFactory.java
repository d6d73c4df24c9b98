// Stand-in for the platform's factory of the writes of a person's data sources: each model is saved, in the
// map's order, through its entity's business interface.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSObjectFactory;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectValue;
import com.dornemex.bos.metadata.MetaDataPK;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.framework.ICoreBase;

import java.util.Map;

public class PersonDataSourceOptFacadeFactory {
	public static IPersonDataSourceOptFacade getLocalInstance(Context ctx) {
		return models -> {
			for (Map.Entry<String, IObjectValue> model : models.entrySet()) {
				((ICoreBase) BOSObjectFactory.createCommonBOSObject(ctx, MetaDataPK.create(model.getKey()))).save((CoreBaseInfo) model.getValue());
			}
		};
	}
}
