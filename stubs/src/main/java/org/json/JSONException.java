// Stand-in for org.json's exception as the platform bundles it: unchecked, as the reports use it (they neither
// declare nor catch it), beside the lenient org.json release that the build takes, whose own copy is checked.
// This class takes the place of that copy (the build's classes come first on the class path).
package org.json;

public class JSONException extends RuntimeException {
	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
