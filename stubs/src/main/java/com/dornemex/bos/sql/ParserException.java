// Stand-in for the platform's exception of a filter text that does not parse.
package com.dornemex.bos.sql;

public class ParserException extends Exception {
	public ParserException(String message) {
		super(message);
	}
}
