// Stand-in for the platform's handler of fixed-salary adjustments; the project adds its actions to it.
package com.dornemex.shr.cmpdesign.web.handler.fix;

public class FixAdjustSalaryHandler {
}
