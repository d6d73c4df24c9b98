// Stand-in for the platform's edit handler of the overtime bill.
package com.dornemex.shr.ats.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

public class AtsOverTimeBillEditHandler extends EditHandler {
}
