// Stand-in for the platform's HR bill states (column FBillState).
package com.dornemex.eas.hr.base;

import com.dornemex.util.enums.IntEnum;

public class HRBillStateEnum extends IntEnum {
	public static final HRBillStateEnum SAVED = new HRBillStateEnum("saved", 0);
	public static final HRBillStateEnum SUBMITED = new HRBillStateEnum("submited", 1);

	private HRBillStateEnum(String name, int value) {
		super(name, value);
	}
}
