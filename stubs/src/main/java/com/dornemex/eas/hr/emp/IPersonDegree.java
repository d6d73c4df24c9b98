// Stand-in for the platform's degree service.
package com.dornemex.eas.hr.emp;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.eas.framework.ICoreBase;

public interface IPersonDegree extends ICoreBase {
	PersonDegreeCollection getPersonDegreeCollection(EntityViewInfo view) throws BOSException;
}
