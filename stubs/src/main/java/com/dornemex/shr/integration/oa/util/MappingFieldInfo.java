// Stand-in for the platform's mapping of one field of another system to a column expression of this one.
package com.dornemex.shr.integration.oa.util;

public class MappingFieldInfo {
	private String oaField;
	private String shrField;

	public String getOaField() {
		return oaField;
	}

	public void setOaField(String oaField) {
		this.oaField = oaField;
	}

	public String getShrField() {
		return shrField;
	}

	public void setShrField(String shrField) {
		this.shrField = shrField;
	}
}
