// Stand-in for the platform's error of the employee business: each code is the message pattern of its case.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.common.EASBizException;

import java.text.MessageFormat;

public class EmployeeBizException extends EASBizException {
	public static final String CONNOT_IMPORT_LINE = "The row cannot be imported: {0}";
	public static final String LAST_WORKDAY_MUST_CURRENT = "{0} must be the leaving date or one day after it";
	public static final String ENTRY_POSI_ORG_NOT_IN = "The HR organisation is not in the range of the current user";
	public static final String BILL_NUM_NULL_NO_COD_RULE = "The bill has no number and no coding rule gives one";
	public static final String CANNOT_GET_TARGET = "No HR organisation manages the position {0}";
	public static final String INVITE_SOURCE_BASE = "The enrol source {0} is not available in {1}";
	public static final String TEL_IS_NULL = "The cell phone and its area code are required";

	public EmployeeBizException(String code) {
		this(code, null, null);
	}

	public EmployeeBizException(String code, Object[] params) {
		this(code, null, params);
	}

	public EmployeeBizException(String code, Throwable cause, Object[] params) {
		super(params == null ? code : MessageFormat.format(code, params));
		initCause(cause);
	}
}
