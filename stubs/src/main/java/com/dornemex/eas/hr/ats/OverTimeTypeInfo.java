// Stand-in for the platform's overtime type (table T_HR_ATS_OverTimeType).
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseInfo;

public class OverTimeTypeInfo extends CoreBaseInfo {
}
