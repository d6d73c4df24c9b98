// Stand-in for the platform's dynamic model of an import row: the values by entity, and those to save in order.
package com.dornemex.shr.base.syssetting.web.dynamic.model;

import com.dornemex.bos.dao.IObjectValue;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DynamicModelInfo {
	private HashMap<String, IObjectValue> valueMap;
	private LinkedHashMap<String, IObjectValue> saveModelMap;

	public HashMap<String, IObjectValue> getValueMap() {
		return valueMap;
	}

	public void setValueMap(HashMap<String, IObjectValue> valueMap) {
		this.valueMap = valueMap;
	}

	public HashMap<String, IObjectValue> getSaveModelMap() {
		return saveModelMap;
	}

	public void setSaveModelMap(LinkedHashMap<String, IObjectValue> saveModelMap) {
		this.saveModelMap = saveModelMap;
	}
}
