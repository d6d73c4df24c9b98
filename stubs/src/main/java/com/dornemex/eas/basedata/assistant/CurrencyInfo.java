// Stand-in for the platform's currency.
package com.dornemex.eas.basedata.assistant;

import com.dornemex.eas.framework.CoreBaseInfo;

public class CurrencyInfo extends CoreBaseInfo {
	public void setName(String name) {
		put("name", name);
	}
}
