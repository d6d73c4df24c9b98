// Stand-in for the platform's multi-row handler of an employee's records (degrees, contacts ...): the entity
// is the one of the UI view named by uipk.
package com.dornemex.eas.hr.emp.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

public class EmployeeMultiRowHandler extends EditHandler {
}
