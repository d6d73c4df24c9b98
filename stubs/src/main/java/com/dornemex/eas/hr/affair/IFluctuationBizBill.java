// Stand-in for the platform's FluctuationBizBill service.
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.framework.ICoreBase;

public interface IFluctuationBizBill extends ICoreBase {
}
