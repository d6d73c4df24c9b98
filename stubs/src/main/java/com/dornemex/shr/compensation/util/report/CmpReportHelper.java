// Stand-in for the platform's report helper: which grid columns are number-type compensation items.
package com.dornemex.shr.compensation.util.report;

import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.util.Arrays;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class CmpReportHelper {
	/** The FieldSn of each number-type item. */
	public static Integer[] getNumberTypeItemFieldSnArray(HttpServletRequest request) throws SHRWebException {
		return DataCacheManager.getNumberTypeCmpItemMapInSession(request).keySet().stream()
				.map(key -> Integer.valueOf(key.substring(1))).toArray(Integer[]::new);
	}

	/** Whether the column (S12, or t.s12 with an alias) is the field of one of these items. */
	public static boolean isNumberTypeSN(Integer[] fieldSns, String name) {
		String field = name.substring(name.indexOf('.') + 1).toUpperCase(Locale.ENGLISH);
		return field.matches("S\\d+") && Arrays.asList(fieldSns).contains(Integer.valueOf(field.substring(1)));
	}
}
