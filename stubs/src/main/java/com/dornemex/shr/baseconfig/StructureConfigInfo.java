// Stand-in for the platform's structure config (table T_BC_StructureConfig): one entity of an import scheme,
// found by its client number, with its parent config and the filter columns that tie it to the parent.
package com.dornemex.shr.baseconfig;

import com.dornemex.eas.framework.CoreBaseInfo;

public class StructureConfigInfo extends CoreBaseInfo {
	public String getEntityName() {
		return getString("entityName");
	}

	public boolean isBaseData() {
		return getBoolean("isBaseData");
	}

	public StructureConfigInfo getParent() {
		return (StructureConfigInfo) get("parent");
	}

	public String getName() {
		return getString("name");
	}

	public String getClientNumber() {
		return getString("number");
	}

	public String getAlias() {
		return getString("alias");
	}

	public boolean isMultiRow() {
		return getBoolean("isMultiRow");
	}

	public boolean isSupportSingleView() {
		return getBoolean("isSupportSingleView");
	}

	public String getSingleCondition() {
		return getString("singleCondition");
	}

	public String getSingleFields() {
		return getString("singleFields");
	}

	/** The properties (comma-separated) whose values find an existing record of the entity. */
	public String getKeyFields() {
		return getString("keyFields");
	}

	public StructureConfigFilterColumnCollection getFilterColumn() {
		return (StructureConfigFilterColumnCollection) get("filterColumn");
	}

	public StructureConfigSchemeInfo getScheme() {
		StructureConfigSchemeInfo scheme = new StructureConfigSchemeInfo();
		scheme.put("number", getString("schemeNumber"));
		return scheme;
	}
}
