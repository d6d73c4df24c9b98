/*
 * Builds the local salary package service on the header table CT_SAL_SalaryBag. The header carries
 * its entries from CT_SAL_SalaryBagEntry under the key "entrys", gathered as a
 * SalaryBagEntryCollection, and package queries are built as SalaryBagCollection.
 */
package com.dornemex.eas.custom.bill.salary;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

/**
 * 工资包（CT_SAL_SalaryBag，分录 CT_SAL_SalaryBagEntry）
 */
public class SalaryBagFactory {
	public static ISalaryBag getLocalInstance(Context ctx) {
		return new SalaryBag(ctx);
	}

	private static class SalaryBag extends EntityService<SalaryBagInfo> implements ISalaryBag {
		SalaryBag(Context ctx) {
			super(new EntityTable<>(ctx, "CT_SAL_SalaryBag", SalaryBagInfo::new).entries("entrys",
					new EntityTable<>(ctx, "CT_SAL_SalaryBagEntry", SalaryBagEntryInfo::new), SalaryBagEntryCollection::new),
					SalaryBagCollection::new);
		}

		public SalaryBagInfo getSalaryBagInfo(IObjectPK pk) throws BOSException {
			return getValue(pk);
		}

		public SalaryBagCollection getSalaryBagCollection(String oql) throws BOSException {
			// The cast relies on SalaryBagCollection::new being the collection factory passed to
			// the constructor.
			return (SalaryBagCollection) getCollection(oql);
		}
	}
}
