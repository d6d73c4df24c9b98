// Stand-in for the platform's org unit (table T_ORG_BaseUnit).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class OrgUnitInfo extends CoreBaseInfo {
}
