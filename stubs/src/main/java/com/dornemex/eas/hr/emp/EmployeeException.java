// Stand-in for the platform's checked refusal of an employee's data.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.common.EASBizException;

public class EmployeeException extends EASBizException {
	public EmployeeException(String message) {
		super(message);
	}
}
