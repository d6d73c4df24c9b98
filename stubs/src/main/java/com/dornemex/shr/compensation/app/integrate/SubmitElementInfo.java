// Stand-in for the platform's submit element of a batch submission.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.framework.CoreBaseInfo;

public class SubmitElementInfo extends CoreBaseInfo {
	public void setName(String name) {
		put("name", name);
	}
}
