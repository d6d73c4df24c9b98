// Stand-in for the platform's overtime compensation (table T_HR_ATS_OverTimeCompens).
package com.dornemex.eas.hr.ats;

import com.dornemex.eas.framework.CoreBaseInfo;

public class OverTimeCompensInfo extends CoreBaseInfo {
}
