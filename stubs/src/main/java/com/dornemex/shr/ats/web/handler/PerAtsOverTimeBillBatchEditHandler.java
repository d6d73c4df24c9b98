// Stand-in for the platform's edit handler of the overtime bill for several people, on the employee's own pages.
package com.dornemex.shr.ats.web.handler;

public class PerAtsOverTimeBillBatchEditHandler extends AtsOverTimeBillBatchEditHandler {
}
