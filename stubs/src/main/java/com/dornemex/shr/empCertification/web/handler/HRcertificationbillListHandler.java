// Stand-in for the platform's list handler of employee certification bills.
package com.dornemex.shr.empCertification.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.ListHandler;

public class HRcertificationbillListHandler extends ListHandler {
}
