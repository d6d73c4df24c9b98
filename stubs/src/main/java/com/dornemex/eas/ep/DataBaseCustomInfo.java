// Stand-in for the platform's value of a basic data of a custom entity, which carries its entity's type.
package com.dornemex.eas.ep;

import com.dornemex.bos.BOSObjectType;
import com.dornemex.eas.framework.CoreBaseInfo;

public class DataBaseCustomInfo extends CoreBaseInfo {
	public void setBOSType(BOSObjectType type) {
		put("bosType", type.toString());
	}
}
