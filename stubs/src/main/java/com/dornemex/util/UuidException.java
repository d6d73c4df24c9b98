// Stand-in for the platform's unchecked error of a malformed entity id.
package com.dornemex.util;

public class UuidException extends RuntimeException {
	public UuidException(String message) {
		super(message);
	}
}
