// Stand-in for the platform's writes of a person's data sources.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectValue;
import com.dornemex.eas.common.EASBizException;

import java.util.HashMap;

public interface IPersonDataSourceOptFacade {
	void saveDataSource(HashMap<String, IObjectValue> models) throws BOSException, EASBizException;
}
