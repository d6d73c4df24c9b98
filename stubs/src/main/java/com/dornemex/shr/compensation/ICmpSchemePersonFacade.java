// Stand-in for the platform's service that adds persons to a payroll scheme.
package com.dornemex.shr.compensation;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.common.EASBizException;

import java.util.List;
import java.util.Map;

public interface ICmpSchemePersonFacade {
	void addPerson(String permItemId, String calSchemeId, List<Map> persons) throws BOSException, EASBizException;
}
