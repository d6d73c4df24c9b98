// Stand-in for the platform's service of pre-entry persons' degrees.
package com.dornemex.shr.preentry;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.eas.framework.ICoreBase;

public interface IPEPersonDegree extends ICoreBase {
	PEPersonDegreeCollection getPEPersonDegreeCollection(EntityViewInfo view) throws BOSException;
}
