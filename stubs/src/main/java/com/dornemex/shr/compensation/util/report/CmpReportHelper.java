// Stand-in for the platform's report helpers: which entry columns (S + field number) hold number-type items.
package com.dornemex.shr.compensation.util.report;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class CmpReportHelper {
	/** The field numbers of the number-type items cached for the user's grid. */
	public static Integer[] getNumberTypeItemFieldSnArray(HttpServletRequest request) {
		List<Integer> fieldSns = new ArrayList<>();
		for (String column : DataCacheManager.getNumberTypeCmpItemMapInSession(request).keySet()) {
			if (column.matches("[sS]\\d+")) {
				fieldSns.add(Integer.valueOf(column.substring(1)));
			}
		}
		return fieldSns.toArray(new Integer[0]);
	}

	public static boolean isNumberTypeSN(Integer[] fieldSns, String column) {
		if (fieldSns == null || column == null || !column.matches("[sS]\\d+")) {
			return false;
		}
		for (Integer fieldSn : fieldSns) {
			if (fieldSn.intValue() == Integer.parseInt(column.substring(1))) {
				return true;
			}
		}
		return false;
	}
}
