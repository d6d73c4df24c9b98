// Stand-in for the platform's edit handler of the transfer bill as the HR manager sees it.
package com.dornemex.shr.affair.web.handler.hrman;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

public class FluctuationBizBillHrManEditHandler extends EditHandler {
}
