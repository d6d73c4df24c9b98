// Stand-in for the platform's EmployeeType service.
package com.dornemex.eas.hr.base;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface IEmployeeType extends ICoreBase {
	EmployeeTypeCollection getEmployeeTypeCollection(String oql) throws BOSException;

	EmployeeTypeInfo getEmployeeTypeInfo(IObjectPK pk) throws BOSException, EASBizException;
}
