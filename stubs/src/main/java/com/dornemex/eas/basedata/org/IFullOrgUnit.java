// Stand-in for the platform's organisation unit service.
package com.dornemex.eas.basedata.org;

import com.dornemex.bos.BOSException;

public interface IFullOrgUnit {
	FullOrgUnitCollection getFullOrgUnitCollection(String oql) throws BOSException;
}
