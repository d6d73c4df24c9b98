// Stand-in for the platform's formula functions: a number rounded half up to the given decimals, as text.
package com.dornemex.shr.compensation.app.formula.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FunctionTools {
	public static String getRound(int precision, double value) {
		return BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).toPlainString();
	}
}
