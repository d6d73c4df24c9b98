// Stand-in for the platform's web-layer exception; the launcher answers it with status 500 and its message.
package com.dornemex.shr.base.syssetting.exception;

public class SHRWebException extends Exception {
	public SHRWebException(String message) {
		super(message);
	}

	public SHRWebException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public SHRWebException(String message, Throwable cause) {
		super(message, cause);
	}
}
