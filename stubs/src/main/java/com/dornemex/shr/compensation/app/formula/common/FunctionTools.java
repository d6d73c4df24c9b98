// Stand-in for the platform's formula functions of compensation.
package com.dornemex.shr.compensation.app.formula.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FunctionTools {
	/** The value rounded half up to this many decimal places, as text. */
	public static String getRound(int precision, double value) {
		return BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).toPlainString();
	}
}
