// Stand-in for the platform's web-layer business exception: a refusal with a message for the user.
package com.dornemex.shr.base.syssetting.exception;

public class ShrWebBizException extends SHRWebException {
	public ShrWebBizException(String message) {
		super(message);
	}

	public ShrWebBizException(Throwable cause) {
		super(cause);
	}

	public ShrWebBizException(String message, Throwable cause) {
		super(message, cause);
	}
}
