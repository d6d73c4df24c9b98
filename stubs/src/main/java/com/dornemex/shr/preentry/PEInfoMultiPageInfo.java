// Stand-in for the platform's record of a pre-entry person shown as a row of a multi-row page.
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.CoreBaseInfo;

public class PEInfoMultiPageInfo extends CoreBaseInfo {
}
