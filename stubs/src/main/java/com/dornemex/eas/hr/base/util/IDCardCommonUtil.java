// Stand-in for the platform's reading of a resident ID card number (18 characters): the birthday (characters
// 7-14), the gender (character 17, odd for male) and, when verified, the check character.
package com.dornemex.eas.hr.base.util;

import com.dornemex.eas.basedata.person.Genders;
import com.dornemex.eas.hr.base.BaseException;

public class IDCardCommonUtil {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECKS = "10X98765432";
	private final String number;

	public IDCardCommonUtil(String number, boolean verify) throws BaseException {
		this.number = number.trim().toUpperCase();
		if (verify && !valid(this.number)) {
			throw new BaseException(BaseException.IDCARD_NUMERROR);
		}
	}

	private static boolean valid(String number) {
		if (!number.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (number.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECKS.charAt(sum % 11) == number.charAt(17);
	}

	/** The birthday as yyyy-MM-dd, or null when the number is not of 18 characters. */
	public String getBirthday() {
		return number.length() != 18 ? null : number.substring(6, 10) + "-" + number.substring(10, 12) + "-" + number.substring(12, 14);
	}

	public Genders getGenders() {
		return number.length() != 18 ? null : (number.charAt(16) - '0') % 2 == 1 ? Genders.Male : Genders.Female;
	}
}
