// Stand-in for the platform's EnrollSource value (table T_HR_BDEnrollSource).
package com.dornemex.eas.hr.base;

import com.dornemex.shr.base.syssetting.SHRBaseItemInfo;

public class EnrollSourceInfo extends SHRBaseItemInfo {
}
