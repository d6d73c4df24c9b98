// Stand-in for the platform's business refusal of an employee's data, made from its code.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.common.EASBizException;

public class EmployeeBizException extends EASBizException {
	public static final String NEED_HIGH_EDU = "NEED_HIGH_EDU: one of the degrees must be marked as the highest";

	public EmployeeBizException(String code) {
		super(code);
	}
}
