// Stand-in for the platform's column set of a grid: the captions (colNames) and the column models
// (colModel) in the order they were added.
package com.dornemex.shr.compensation.util.columnModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CmpColumnModels {
	private final List<String> colNames = new ArrayList<>();
	private final List<Map<String, Object>> colModel = new ArrayList<>();

	public void add(String colName, Map<String, Object> model) {
		colNames.add(colName);
		colModel.add(model);
	}

	public List<String> getColNames() {
		return colNames;
	}

	public List<Map<String, Object>> getColModel() {
		return colModel;
	}
}
