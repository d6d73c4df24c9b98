// Stand-in for the platform's HR org.
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;

public class HROrgUnitInfo extends CoreBaseInfo {
}
