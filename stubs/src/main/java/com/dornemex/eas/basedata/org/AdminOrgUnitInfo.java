// Stand-in for the platform's AdminOrgUnit value (table T_ORG_Admin).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class AdminOrgUnitInfo extends CoreBaseInfo {
}
