/*
 * Holds helpers for employee onboarding checks that run plain SQL through DbUtil under the current
 * SHRContext context. One method proposes the next employee number from the largest number across
 * persons, pre-entries and enrolment bill entries. Two uniqueness checks return false when another
 * person or pre-entry already holds a user name or work email, ignoring case and the record
 * identified by fid and fnumber. The re-entry check throws ImportException instead of returning a
 * result. The methods share no state and can be called in any order.
 */
package com.dornemex.shr.affair.web.handler.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.context.SHRContext;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EmployeeUtil {

	/**
	 * 查询下一条工号的方法(工号取人员模块、预入职模块、入职申请单录入信息中工号的最大值并加1)
	 */
	public int getFnumber() throws BOSException, SQLException {

		// Stays 0 if the query returns no row.
		int fnumber = 0;
		// The inner union yields one maximum per source table and the outer max picks the largest.
		// With maxima 1005, 1012 and 998, the method returns 1013.
		String fnumberSql="SELECT max(a.number) as number FROM "
		+" ( \n"
		+" SELECT max(fnumber) as number FROM T_bd_person \n"
		+" union \n"
		+" SELECT max(CFEmpNumber)  as number FROM T_HR_PreEntry \n"
		+" union \n"
		+" select max(b.fempNumber) as number from T_HR_EmpEnrollBizBill as a ,\n"
		+" T_HR_EmpEnrollBizBillEntry as b where a.fid = b.FBILLID \n"
		+" )  a";

		Context ctx = SHRContext.getInstance().getContext();
		IRowSet rs = DbUtil.executeQuery(ctx, fnumberSql);

		while (rs.next()) {
			fnumber = rs.getInt("number");
			// The aggregate query produces a single row, so the increment happens once.
			fnumber = (Integer.valueOf(fnumber)).intValue() + 1;
		}

		return fnumber;
	}
	
	
    /**
     * <p>
     * 用户名唯一性校验
     * </p>
     * 
     * @param userName	用户名
     * @param fid 人员fid
     * @param fnumber 人员fnumber
     */
    public Boolean checkUserName(String userName,String fid,String fnumber)throws BOSException, SQLException{
    	
    	List<Object> params = new ArrayList<Object>();
    	StringBuffer userNameSql = new StringBuffer();
    	// Both branches expose their employee number under the column name fnumber, which the
    	// optional filter below relies on. The union also removes duplicate rows.
    	userNameSql.append("select * from ( ");
    	userNameSql.append("select fid,fnumber from t_bd_person where Upper(CFUserName) = Upper(?)");
    	params.add(userName);
    	userNameSql.append(" union ");
    	userNameSql.append(" select fid,CFEmpNumber from T_HR_PreEntry where Upper(CFUserName_l1) = Upper(?) ");
    	params.add(userName);
    	// "where 1 = 1" lets each optional condition start with "and", whichever ones are
    	// appended.
    	userNameSql.append(" ) a where 1 = 1 ");
    	
    	// Excluding the caller's own fid and number lets an existing record keep its user name
    	// when it is saved again. Params must be added in placeholder order, for example userName,
    	// userName, fid, fnumber.
    	if(StringUtils.isNotBlank(fid)){
    		userNameSql.append(" and fid != ?");
    		params.add(fid);
    	}
    	if(StringUtils.isNotBlank(fnumber)){
    		// Rows with no number are kept explicitly, since a plain != comparison against null
    		// would drop them in SQL.
    		userNameSql.append(" and (fnumber is null or fnumber != ?)");
    		params.add(fnumber);
    	}
    	
		System.out.print("用户名唯一校验："+userNameSql.toString());
		Context ctx = SHRContext.getInstance().getContext();
		IRowSet rs = DbUtil.executeQuery(ctx, userNameSql.toString(), params.toArray());
		// Any remaining row means the name is taken by another record, so the method returns
		// false; true means the name is free.
		if(rs.next()){
			return false;
		}
		return true;
    }
    
    
	/**
	 * 校验是否是再入职
	 * @param idCard
	 * @param name
	 * @param birthday
	 */
	public void checkIsReEntry(String idCard,String name, Date birthday) throws SQLException, BOSException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The birthday is compared as yyyy-MM-dd text, matching the to_char format used in the
		// query.
		String personBirthday = sdf.format(birthday);
		String checkSql = "select FIDCardNO,FPASSPORTNO  from t_bd_person where FIDCardNO = ? "
				        + " or (to_char(FBirthday,'yyyy-MM-dd') = ? and UPPER(FName_L1) = UPPER(?) ) ";
		Context ctx = SHRContext.getInstance().getContext();
		System.out.println("再入职校验sql"+checkSql);
		IRowSet rs = DbUtil.executeQuery(ctx, checkSql, new Object[] { idCard, personBirthday, name });
		// Only the first matching row is inspected, and the ID card number takes precedence over
		// the passport number. A match with neither set returns normally.
		if(rs.next()){
    		if(StringUtils.isNotBlank(rs.getString("FIDCardNO"))){
            	throw new ImportException("Employee is re-entry employee, ID number："+rs.getString("FIDCardNO")+"");
    		}else if(StringUtils.isNotBlank(rs.getString("FPASSPORTNO"))){
    			throw new ImportException("Employee is re-entry employee, passport number："+rs.getString("FPASSPORTNO")+"");
    		}
		}
	}
	
    /**
     * <p>
     * 工作邮箱唯一性校验
     * </p>
     * 
     * @param email	工作邮箱
     * @param fid 人员fid
     * @param fnumber 人员fnumber
     */
    public Boolean checkEmail(String email,String fid,String fnumber)throws BOSException, SQLException{
    	
    	// Follows the same shape as checkUserName against the work email columns. With a blank fid
    	// and fnumber "88", params are the email twice and then "88", and a match from any other
    	// record yields false.
    	List<Object> params = new ArrayList<Object>();
    	StringBuffer emailSql = new StringBuffer();
    	emailSql.append("select * from ( ");
    	emailSql.append("select fid,fnumber from t_bd_person where Upper(FEMail) = Upper(?)");
    	params.add(email);
    	emailSql.append(" union ");
    	emailSql.append(" select fid,CFEmpNumber from T_HR_PreEntry where Upper(CFWorkemail) = Upper(?) ");
    	params.add(email);
    	emailSql.append(" ) a where 1 = 1 ");
    	
    	if(StringUtils.isNotBlank(fid)){
    		emailSql.append(" and fid != ?");
    		params.add(fid);
    	}
    	if(StringUtils.isNotBlank(fnumber)){
    		emailSql.append(" and (fnumber is null or fnumber != ?)");
    		params.add(fnumber);
    	}
    	
		Context ctx = SHRContext.getInstance().getContext();
    	System.out.println("工作邮箱唯一校验："+emailSql);
		IRowSet rs = DbUtil.executeQuery(ctx, emailSql.toString(), params.toArray());
		if(rs.next()){
			return false;
		}
		return true;
    }
    
    
	
}
