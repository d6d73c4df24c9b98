// Stand-in for the platform's query field of a scheme: a field key "config.property" and its config.
package com.dornemex.shr.baseconfig;

public class QueryConfigFieldInfo {
	private final FactFieldInfo factField;

	public QueryConfigFieldInfo(StructureConfigInfo config) {
		this.factField = new FactFieldInfo(config);
	}

	public FactFieldInfo getFactField() {
		return factField;
	}
}
