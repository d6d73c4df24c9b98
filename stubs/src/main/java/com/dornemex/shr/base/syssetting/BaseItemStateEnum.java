// Stand-in for the platform's states of a basic-data item (column FState): enabled (1) or disabled (2).
package com.dornemex.shr.base.syssetting;

import com.dornemex.util.enums.IntEnum;

public class BaseItemStateEnum extends IntEnum {
	public static final BaseItemStateEnum ENABLE = new BaseItemStateEnum("enable", 1);
	public static final BaseItemStateEnum DISABLE = new BaseItemStateEnum("disable", 2);

	private BaseItemStateEnum(String name, int value) {
		super(name, value);
	}

	public static BaseItemStateEnum getEnum(int value) {
		return value == 1 ? ENABLE : value == 2 ? DISABLE : null;
	}
}
