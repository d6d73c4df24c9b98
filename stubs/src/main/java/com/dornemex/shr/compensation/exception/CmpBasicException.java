// Stand-in for the platform's compensation exception: a message pattern of its kind and the pattern's values.
package com.dornemex.shr.compensation.exception;

import java.text.MessageFormat;

public class CmpBasicException extends Exception {
	public static final String EXPORTFAIL = "Export failed: at most {0} columns can be exported";

	public CmpBasicException(String kind, Object[] values) {
		super(MessageFormat.format(kind, values));
	}
}
