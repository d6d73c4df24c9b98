// Stand-in for the platform's AffairActionReason value (table T_HR_AffairActionReason).
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseInfo;

public class AffairActionReasonInfo extends CoreBaseInfo {
}
