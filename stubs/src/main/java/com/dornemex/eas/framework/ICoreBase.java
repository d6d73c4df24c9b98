// Stand-in for the platform's business interface of an entity: its reads and writes.
package com.dornemex.eas.framework;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.eas.common.EASBizException;

public interface ICoreBase {
	CoreBaseInfo getValue(IObjectPK pk) throws BOSException, EASBizException;

	CoreBaseCollection getCollection(String oql) throws BOSException;

	CoreBaseCollection getCollection(EntityViewInfo view) throws BOSException;

	IObjectPK addnew(CoreBaseInfo model) throws BOSException, EASBizException;

	IObjectPK save(CoreBaseInfo model) throws BOSException, EASBizException;

	void update(IObjectPK pk, CoreBaseInfo model) throws BOSException, EASBizException;

	void delete(IObjectPK pk) throws BOSException, EASBizException;

	IObjectPK submit(CoreBaseInfo model) throws BOSException, EASBizException;

	IObjectPK submitEffect(CoreBaseInfo model) throws BOSException, EASBizException;
}
