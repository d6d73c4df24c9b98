// Stand-in for the platform's diploma modality (table T_BD_HRDiplomaModality).
package com.dornemex.eas.basedata.hraux;

import com.dornemex.eas.framework.CoreBaseInfo;

public class DiplomaModalityInfo extends CoreBaseInfo {
}
