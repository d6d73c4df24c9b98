// Stand-in for the platform's compensation business exception: a code and the values of its message.
package com.dornemex.shr.compensation.exception;

import com.dornemex.eas.common.EASBizException;

import java.text.MessageFormat;

public class CmpBasicException extends EASBizException {
	public static final String EXPORTFAIL = "Export failed: more than {0} columns.";

	public CmpBasicException(String code, Object[] params) {
		super(MessageFormat.format(code, params));
	}
}
