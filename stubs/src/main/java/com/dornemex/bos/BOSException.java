// Stand-in for the platform's checked exception of its business object services.
package com.dornemex.bos;

public class BOSException extends Exception {
	public BOSException(String message) {
		super(message);
	}

	public BOSException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public BOSException(String message, Throwable cause) {
		super(message, cause);
	}
}
