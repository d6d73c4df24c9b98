// Stand-in for the platform's field of a UI view: name, label (alias), type and further attributes.
package com.dornemex.shr.base.syssetting.web.dynamic.model;

import java.util.Map;

public class FieldInfo {
	private String name;
	private String alias;
	private String type;
	private Map<String, String> attributes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}
}
