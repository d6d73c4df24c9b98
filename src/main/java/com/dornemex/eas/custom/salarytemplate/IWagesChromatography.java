/*
 * Business interface of the payslip print records, adding a batch add-new that takes a whole
 * collection.
 */
package com.dornemex.eas.custom.salarytemplate;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.ICoreBase;

/**
 * 工资套打（工资单）业务接口
 */
public interface IWagesChromatography extends ICoreBase {
	void addnewBatchData(CoreBaseCollection collection) throws BOSException, EASBizException;
}
