// Stand-in for the platform's fact field behind a query field: the structure config that holds it.
package com.dornemex.shr.baseconfig;

public class FactFieldInfo {
	private final StructureConfigInfo structureConfig;

	public FactFieldInfo(StructureConfigInfo structureConfig) {
		this.structureConfig = structureConfig;
	}

	public StructureConfigInfo getStructureConfig() {
		return structureConfig;
	}
}
