// Stand-in for the platform's error of a batch of HR affairs: each code is the message pattern of its case.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.common.EASBizException;

import java.text.MessageFormat;

public class EmpBatchAffairBizException extends EASBizException {
	public static final String CANNOT_IMPORT_LINE = "The row cannot be imported: {0}";
	public static final String EXCEPTION67 = "The current user matches no workflow process of the bill";

	public EmpBatchAffairBizException(String code) {
		this(code, null, null);
	}

	public EmpBatchAffairBizException(String code, Object[] params) {
		this(code, null, params);
	}

	public EmpBatchAffairBizException(String code, Throwable cause, Object[] params) {
		super(params == null ? code : MessageFormat.format(code, params));
		initCause(cause);
	}
}
