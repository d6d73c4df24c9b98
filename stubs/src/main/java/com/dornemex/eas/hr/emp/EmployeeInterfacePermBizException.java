// Stand-in for the platform's refusal of an employee interface call for want of permission.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.common.EASBizException;

import java.text.MessageFormat;

public class EmployeeInterfacePermBizException extends EASBizException {
	/** Arguments: the user's name, the permission item's alias. */
	public static final String NO_FUNCTION_PERMISSION = "NO_FUNCTION_PERMISSION: user {0} holds no function permission {1}";

	public EmployeeInterfacePermBizException(String code, Object[] args) {
		super(MessageFormat.format(code, args));
	}
}
