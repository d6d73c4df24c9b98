// Stand-in for the platform's row of the compensation files' list (view V_HR_CmpEmpFiles).
package com.dornemex.shr.compensation;

import com.dornemex.eas.framework.CoreBaseInfo;

public class CmpEmpFilesInfo extends CoreBaseInfo {
}
