// Stand-in for the platform's EmployeeType value (table T_HR_BDEmployeeType).
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseInfo;

public class EmployeeTypeInfo extends CoreBaseInfo {
}
