// Stand-in for the platform's value of a dynamic entity, which carries its own type.
package com.dornemex.bos;

import com.dornemex.bos.metadata.MetaDataPK;

public interface ICommonBOSType {
	void setBOSType(BOSObjectType type);

	void setPK(MetaDataPK pk);
}
