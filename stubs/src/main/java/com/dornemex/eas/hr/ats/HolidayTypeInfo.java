// Stand-in for the platform's holiday type (table T_HR_ATS_HolidayType).
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseInfo;

public class HolidayTypeInfo extends CoreBaseInfo {
}
