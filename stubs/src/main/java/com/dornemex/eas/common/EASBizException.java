// Stand-in for the platform's checked business exception.
package com.dornemex.eas.common;

public class EASBizException extends Exception {
	public EASBizException(String message) {
		super(message);
	}
}
