// Stand-in for the platform's employee-type setting of a business type: 10 leaves the type to the person's
// record, 20 takes it from the bill.
package com.dornemex.eas.hr.base;

import com.dornemex.util.enums.IntEnum;

public class EmpTypeEnum extends IntEnum {
	public static final EmpTypeEnum FROM_PERSON = new EmpTypeEnum("fromPerson", 10);
	public static final EmpTypeEnum FROM_BILL = new EmpTypeEnum("fromBill", 20);

	private EmpTypeEnum(String name, int value) {
		super(name, value);
	}

	public static EmpTypeEnum getEnum(int value) {
		return value == 10 ? FROM_PERSON : FROM_BILL;
	}
}
