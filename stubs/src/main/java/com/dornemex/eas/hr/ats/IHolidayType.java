// Stand-in for the platform's business interface of holiday types.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.framework.ICoreBase;

public interface IHolidayType extends ICoreBase {
	HolidayTypeInfo getHolidayTypeInfo(IObjectPK pk) throws BOSException;
}
