// Stand-in for the platform's picker of a submit item of type F7 (table T_HR_SCalSchemeItemForF7): the picker's
// view, whether it picks basic data, and the table the picked values come from.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.framework.CoreBaseInfo;

public class CalSchemeItemForF7Info extends CoreBaseInfo {
	public String getUipk() {
		return getString("uipk");
	}

	public boolean isIsBasic() {
		return getBoolean("isBasic");
	}
}
