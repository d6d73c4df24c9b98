// Stand-in for the platform's JobGrade service.
package com.dornemex.eas.hr.org;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

public interface IJobGrade extends ICoreBase {
	JobGradeInfo getJobGradeInfo(IObjectPK pk) throws BOSException, EASBizException;

	JobGradeCollection getJobGradeCollection(String oql) throws BOSException;
}
