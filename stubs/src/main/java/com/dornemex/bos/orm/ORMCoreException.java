// Stand-in for the platform's unchecked error of its object-relational layer.
package com.dornemex.bos.orm;

public class ORMCoreException extends RuntimeException {
	public ORMCoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
