/*
 * Adds a user-name uniqueness check to employee validation, before the inherited checks run.
 */
package com.dornemex.eas.hr.emp.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.shr.affair.web.handler.util.EmployeeUtil;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EmployeeEditHandlerEx extends EmployeeEditHandler {

	@Override
    protected void verifyModel(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
		PersonInfo personInfo = (PersonInfo) model;
		EmployeeUtil employeeUtil=new EmployeeUtil();
   	 	try {
   	 		// A person without a userName skips the check. Otherwise checkUserName gets the name,
   	 		// the person id (or an empty string for a new person) and the person number, and a
   	 		// false result means the name is taken.
   	 		Boolean isUniqueCheck = personInfo.get("userName") == null || employeeUtil.checkUserName(personInfo.get("userName").toString(), personInfo.getId() == null ? "" : personInfo.getId().toString(),personInfo.getNumber());
   	 		if(!isUniqueCheck) {
   	 		throw new ShrWebBizException("This user name："+personInfo.get("userName")+"already exists");
   	 		}
   	 	} catch (BOSException e) {
   	 		// Query failures are only printed, so validation goes on to the inherited checks.
   	 		e.printStackTrace();
   	 	} catch (SQLException e) {
   	 		e.printStackTrace();
   	 	}
		super.verifyModel(request, response, model);
	}
	
}
