/*
 * Business interface of the same-day leave details, adding a delete by OQL condition.
 */
package com.dornemex.eas.custom.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

/**
 * 假期单据同一天明细业务接口
 */
public interface IAtsLeaveBillDetailSame extends ICoreBase {
	void delete(String oql) throws BOSException;
}
