// Stand-in for the platform's Person service.
package com.dornemex.eas.basedata.person;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface IPerson extends ICoreBase {
	PersonCollection getPersonCollection(String oql) throws BOSException;
}
