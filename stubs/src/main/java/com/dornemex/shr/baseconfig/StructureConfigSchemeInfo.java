// Stand-in for the platform's structure-config scheme, known by its number.
package com.dornemex.shr.baseconfig;

import com.dornemex.eas.framework.CoreBaseInfo;

public class StructureConfigSchemeInfo extends CoreBaseInfo {
	public String getNumber() {
		return getString("number");
	}
}
