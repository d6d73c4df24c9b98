// Stand-in for the platform's edit handler of holiday limits.
package com.dornemex.shr.ats.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

public class HolidayLimitEditHandler extends EditHandler {
}
