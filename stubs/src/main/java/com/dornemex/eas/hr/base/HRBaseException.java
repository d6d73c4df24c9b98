// Stand-in for the platform's error of the HR basics: each code is the message pattern of its case.
package com.dornemex.eas.hr.base;

import com.dornemex.eas.common.EASBizException;

import java.text.MessageFormat;

public class HRBaseException extends EASBizException {
	public static final String PERSONPLANISOVER = "{0}";

	public HRBaseException(String code) {
		this(code, null, null);
	}

	public HRBaseException(String code, Object[] params) {
		this(code, null, params);
	}

	public HRBaseException(String code, Throwable cause, Object[] params) {
		super(params == null ? code : MessageFormat.format(code, params));
		initCause(cause);
	}
}
