// Stand-in for the platform's service of the persons that a payroll scheme holds.
package com.dornemex.shr.compensation;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.common.EASBizException;

public interface ICmpSchemePersonHasFacade {
	/** Removes these calculation rows (ids joined by commas) from the scheme. */
	void delete(String permItemId, String ids, String calSchemeId, boolean force, String caller) throws BOSException, EASBizException;
}
