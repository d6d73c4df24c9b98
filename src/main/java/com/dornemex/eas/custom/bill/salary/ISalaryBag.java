/*
 * Business interface of the salary package: one package read by primary key, or the packages
 * matching an OQL query as a typed collection.
 */
package com.dornemex.eas.custom.bill.salary;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.ICoreBase;

/**
 * 工资包业务接口
 */
public interface ISalaryBag extends ICoreBase {
	SalaryBagInfo getSalaryBagInfo(IObjectPK pk) throws BOSException, EASBizException;

	SalaryBagCollection getSalaryBagCollection(String oql) throws BOSException;
}
