// Stand-in for the platform's value of a basic-data item of a custom entity, which carries its entity's type.
package com.dornemex.shr.base.syssetting;

import com.dornemex.bos.BOSObjectType;
import com.dornemex.eas.framework.CoreBaseInfo;

public class BaseItemCustomInfo extends CoreBaseInfo {
	public void setBOSType(BOSObjectType type) {
		put("bosType", type.toString());
	}
}
