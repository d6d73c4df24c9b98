// Stand-in for the platform's PersonOtherInfo value (table T_HR_PersonOtherInfo).
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseInfo;

public class PersonOtherInfoInfo extends CoreBaseInfo {
}
