// Stand-in for the platform's import error: unchecked, as the importers' catch blocks require; its message
// is the refused row's message in the import summary.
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
