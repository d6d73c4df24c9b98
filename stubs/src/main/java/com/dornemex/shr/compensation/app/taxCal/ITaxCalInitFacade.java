// Stand-in for the platform's service of the tax calculation's persons.
package com.dornemex.shr.compensation.app.taxCal;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.common.EASBizException;

public interface ITaxCalInitFacade {
	/** Releases these calculation rows ('id1','id2') from the tax calculation; gives {succList, failList}. */
	Object deleteTaxCalPerson(String ids) throws BOSException, EASBizException;
}
