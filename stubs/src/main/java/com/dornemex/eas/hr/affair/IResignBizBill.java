// Stand-in for the platform's ResignBizBill service.
package com.dornemex.eas.hr.affair;

import com.dornemex.eas.framework.ICoreBase;

public interface IResignBizBill extends ICoreBase {
}
