// Stand-in for the platform's import entity: one entity of a structure-config scheme with the sheet's columns
// that write to it.
package com.dornemex.shr.base.syssetting.app.io.fileImport;

import com.dornemex.shr.baseconfig.StructureConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class ImportEntityInfo {
	String entityAliasName;
	private StructureConfigInfo configInfo;
	private String entityFullName;
	private boolean multiRow;
	private boolean mainEntity;
	private String singleShowCondition;
	private String singleFields;
	private String relationName;
	private final List<BaseColumnInfo> importColumn = new ArrayList<>();

	public String getEntityAliasName() {
		return entityAliasName;
	}

	public void setEntityAliasName(String entityAliasName) {
		this.entityAliasName = entityAliasName;
	}

	public void setConfigInfo(StructureConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	public String getEntityFullName() {
		return entityFullName;
	}

	public void setEntityFullName(String entityFullName) {
		this.entityFullName = entityFullName;
	}

	public boolean isMultiRow() {
		return multiRow;
	}

	public void setMultiRow(boolean multiRow) {
		this.multiRow = multiRow;
	}

	public boolean isMainEntity() {
		return mainEntity;
	}

	public void setMainEntity(boolean mainEntity) {
		this.mainEntity = mainEntity;
	}

	public void setSingleShowCondition(String singleShowCondition) {
		this.singleShowCondition = singleShowCondition;
	}

	public void setSingleFields(String singleFields) {
		this.singleFields = singleFields;
	}

	public String getRelationName() {
		return relationName;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	public void addImportColumn(BaseColumnInfo column) {
		importColumn.add(column);
	}

	public List<BaseColumnInfo> getImportColumn() {
		return importColumn;
	}

	/** The columns that find an existing record: those the structure config names as its key fields. */
	public List<BaseColumnInfo> getKeyColumn() {
		List<BaseColumnInfo> keys = new ArrayList<>();
		String fields = configInfo == null ? null : configInfo.getKeyFields();
		for (BaseColumnInfo column : importColumn) {
			String prop = column.getPropName().substring(column.getPropName().indexOf('.') + 1);
			if (fields != null && ("," + fields.toLowerCase() + ",").contains("," + prop.toLowerCase() + ",")) {
				keys.add(column);
			}
		}
		return keys;
	}
}
