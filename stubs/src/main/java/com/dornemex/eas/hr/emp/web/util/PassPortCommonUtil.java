// Stand-in for the platform's passport checks.
package com.dornemex.eas.hr.emp.web.util;

import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;

public class PassPortCommonUtil {
	/** Refuses a passport number that holds Chinese characters. */
	public static void checkPassPortContainsChinese(String passportNO) throws ShrWebBizException {
		if (passportNO.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) {
			throw new ShrWebBizException("The passport number " + passportNO + " must not contain Chinese characters");
		}
	}
}
