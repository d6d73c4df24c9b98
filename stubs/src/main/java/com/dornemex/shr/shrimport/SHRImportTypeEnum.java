// Stand-in for the platform's import types: add (10), cover (20), update (30), add or update (40).
package com.dornemex.shr.shrimport;

import com.dornemex.util.enums.IntEnum;

public class SHRImportTypeEnum extends IntEnum {
	public static final SHRImportTypeEnum ADD = new SHRImportTypeEnum("add", 10);
	public static final SHRImportTypeEnum COVER = new SHRImportTypeEnum("cover", 20);
	public static final SHRImportTypeEnum UPDATE = new SHRImportTypeEnum("update", 30);
	public static final SHRImportTypeEnum ADD_UPDATE = new SHRImportTypeEnum("addUpdate", 40);

	private SHRImportTypeEnum(String name, int value) {
		super(name, value);
	}
}
