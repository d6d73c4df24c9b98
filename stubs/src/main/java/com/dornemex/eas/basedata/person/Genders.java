// Stand-in for the platform's genders (column FGender).
package com.dornemex.eas.basedata.person;

import com.dornemex.util.enums.IntEnum;

public class Genders extends IntEnum {
	public static final Genders Male = new Genders("Male", 1);
	public static final Genders Female = new Genders("Female", 2);

	private Genders(String name, int value) {
		super(name, value);
	}

	public static Genders getEnum(int value) {
		return value == 1 ? Male : value == 2 ? Female : null;
	}
}
