// Stand-in for the platform's JobLevel value (table T_HR_JobLevel).
package com.dornemex.eas.hr.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class JobLevelInfo extends CoreBaseInfo {
}
