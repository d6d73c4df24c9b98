// Stand-in for the platform's error of the HR basic data: each code is the message pattern of its case.
package com.dornemex.eas.hr.base;

import com.dornemex.eas.common.EASBizException;

import java.text.MessageFormat;

public class BaseException extends EASBizException {
	public static final String IDCARD_NUMERROR = "The ID card number is not valid";

	public BaseException(String code) {
		this(code, null, null);
	}

	public BaseException(String code, Object[] params) {
		this(code, null, params);
	}

	public BaseException(String code, Throwable cause, Object[] params) {
		super(params == null ? code : MessageFormat.format(code, params));
		initCause(cause);
	}
}
