// Stand-in for the platform's submit scheme item service.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface ICalSubmitSchemeItem extends ICoreBase {
	CalSubmitSchemeItemCollection getCalSubmitSchemeItemCollection(String oql) throws BOSException;
}
