// Stand-in for the platform's JSON exception, named in the throws clauses of list actions.
package com.dornemex.eas.base.form.json;

public class JSONException extends RuntimeException {
	public JSONException(String message) {
		super(message);
	}
}
