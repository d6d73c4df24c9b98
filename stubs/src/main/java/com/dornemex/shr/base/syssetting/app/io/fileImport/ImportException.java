// Stand-in for the platform's import exception: unchecked, a refusal with a message for the user.
package com.dornemex.shr.base.syssetting.app.io.fileImport;

public class ImportException extends RuntimeException {
	public ImportException(String message) {
		super(message);
	}

	public ImportException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImportException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
