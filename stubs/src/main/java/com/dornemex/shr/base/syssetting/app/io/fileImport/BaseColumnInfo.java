// Stand-in for the platform's import column: a field key (propName) of the sheet's first row and its place.
package com.dornemex.shr.base.syssetting.app.io.fileImport;

public class BaseColumnInfo {
	private final String propName;
	private String name;
	private final boolean necessary;
	private int dataType;
	private int columnIndex;
	private boolean multiLanFieldSupport;

	public BaseColumnInfo(String propName, String name, boolean necessary, int dataType, Object format) {
		this.propName = propName;
		this.name = name;
		this.necessary = necessary;
		this.dataType = dataType;
	}

	public static BaseColumnInfo createDynamicColumn(String propName, String name, boolean necessary) {
		return new BaseColumnInfo(propName, name, necessary, 0, null);
	}

	public String getPropName() {
		return propName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNecessary() {
		return necessary;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public void setMultiLanFieldSupport(boolean multiLanFieldSupport) {
		this.multiLanFieldSupport = multiLanFieldSupport;
	}
}
