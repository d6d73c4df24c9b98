// Stand-in for the platform's import value conversion: the cell text that asks an update to clear a field.
package com.dornemex.shr.base.syssetting.app.io.fileImport;

public class ValueCovertUtils {
	public static final String UPDATE_BLANK_FLAG = "#BLANK#";
}
