// Stand-in for the platform's compensation relation of a person (table T_HR_SCmpEmpORelation).
package com.dornemex.shr.compensation;

import com.dornemex.eas.framework.CoreBaseInfo;

public class CmpEmpORelationInfo extends CoreBaseInfo {
}
