// Stand-in for the platform's error of an organisation import: each code is the message pattern of its case.
package com.dornemex.eas.hr.org;

import com.dornemex.eas.common.EASBizException;

import java.text.MessageFormat;

public class OrgnizationImportBizException extends EASBizException {
	public static final String EXCEPTION116 = "A parameter cannot be read: {0}";

	public OrgnizationImportBizException(String code) {
		this(code, null, null);
	}

	public OrgnizationImportBizException(String code, Object[] params) {
		this(code, null, params);
	}

	public OrgnizationImportBizException(String code, Throwable cause, Object[] params) {
		super(params == null ? code : MessageFormat.format(code, params));
		initCause(cause);
	}
}
