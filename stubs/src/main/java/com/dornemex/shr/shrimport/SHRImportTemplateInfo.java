// Stand-in for the platform's import template (table T_BS_ImportTemplate): the import service it is for
// (FNumber, the service's class name), its UI view, its number, its structure-config scheme and permission item.
package com.dornemex.shr.shrimport;

import com.dornemex.eas.framework.CoreBaseInfo;

public class SHRImportTemplateInfo extends CoreBaseInfo {
	public String getUIPK() {
		return getString("uipk");
	}

	public String getImportNum() {
		return getString("importNum");
	}

	public String getSchemeNumber() {
		return getString("schemeNumber");
	}

	public String getPermItemId() {
		return getString("permItemID");
	}
}
