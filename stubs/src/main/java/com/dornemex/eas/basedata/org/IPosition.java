// Stand-in for the platform's position service.
package com.dornemex.eas.basedata.org;

import com.dornemex.bos.BOSException;

public interface IPosition {
	PositionCollection getPositionCollection(String oql) throws BOSException;
}
