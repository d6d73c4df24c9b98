// Part of the platform's stand-in: the business interface of an entity over its EntityTable. Submitting a
// bill sets its state to submitted (1); submitting it to take effect sets it to approved (3).
package com.dornemex.host;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.framework.ICoreBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class EntityService<I extends CoreBaseInfo> implements ICoreBase {
	protected final EntityTable<I> table;
	private final Supplier<? extends CoreBaseCollection> collection;

	public EntityService(EntityTable<I> table, Supplier<? extends CoreBaseCollection> collection) {
		this.table = table;
		this.collection = collection;
	}

	@Override
	public I getValue(IObjectPK pk) throws BOSException {
		return table.get(pk);
	}

	@Override
	public CoreBaseCollection getCollection(String oql) throws BOSException {
		return table.collection(oql, collection.get());
	}

	/** The values that the OQL selects, its "?" marks taking the params in order. */
	public CoreBaseCollection getCollection(String oql, Object[] params) throws BOSException {
		return table.collection(oql, params, collection.get());
	}

	/** The values that the view's filter selects; its values are compared as a column holds them (a reference as its id). */
	@Override
	public CoreBaseCollection getCollection(EntityViewInfo view) throws BOSException {
		List<Object> params = new ArrayList<>();
		String where = view.getFilter() == null ? "" : view.getFilter().toOql(params);
		params.replaceAll(EntityTable::columnValue);
		return getCollection(where.isEmpty() ? "" : "where " + where, params.toArray());
	}

	@Override
	@SuppressWarnings("unchecked")
	public IObjectPK addnew(CoreBaseInfo model) throws BOSException {
		return table.addnew((I) model);
	}

	@Override
	@SuppressWarnings("unchecked")
	public IObjectPK save(CoreBaseInfo model) throws BOSException {
		return table.save((I) model);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void update(IObjectPK pk, CoreBaseInfo model) throws BOSException {
		table.update(pk, (I) model);
	}

	@Override
	public void delete(IObjectPK pk) throws BOSException {
		table.delete(pk);
	}

	@Override
	public IObjectPK submit(CoreBaseInfo model) throws BOSException {
		model.put("billState", 1);
		return save(model);
	}

	@Override
	public IObjectPK submitEffect(CoreBaseInfo model) throws BOSException {
		model.put("billState", 3);
		return save(model);
	}
}
