// Stand-in for the platform's filter column of a structure config (table T_BC_StructureConfigFilterColumn): the
// parent's column that the config's own (client) column refers to.
package com.dornemex.shr.baseconfig;

import com.dornemex.eas.framework.CoreBaseInfo;

public class StructureConfigFilterColumnInfo extends CoreBaseInfo {
	public String getParentColumn() {
		return getString("parentColumn");
	}

	public String getClientColumn() {
		return getString("clientColumn");
	}
}
