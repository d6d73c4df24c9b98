/*
 * Extends the pre-entry edit handler with extra checks before a pre-entry bill is saved or
 * verified, plus one lookup action for the page. On save, it checks the talent's passport number
 * and the global roaming value. It then lets the parent prepare the bill and fills in a default
 * bill state, file state and employee number. Verification checks re-entry, user name and work
 * email through EmployeeUtil before the parent's own checks run. The action looks up t_bd_person
 * by ID card number or by birthday plus name and writes any match as a JSON message.
 */
package com.dornemex.shr.affair.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.eas.hr.base.util.HRUtilExtend;
import com.dornemex.eas.hr.emp.EmployeeException;
import com.dornemex.eas.hr.emp.web.util.PassPortCommonUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.affair.web.handler.util.EmployeeUtil;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.preentry.FileStateEnum;
import com.dornemex.shr.preentry.PreEntryInfo;
import com.dornemex.shr.preentry.PreEntryPersonInfo;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class EmpPreEntryEditHandlerEx extends EmpPreEntryEditHandler {
    /**
     * Only checkIdEntityAction writes to this logger.
     */
    private static Logger logger = Logger
    .getLogger("com.dornemex.shr.affair.web.handler.EmpPreEntryEditHandlerEx");

    @Override
    protected void beforeSave(HttpServletRequest request,
            HttpServletResponse response, CoreBaseInfo model)
            throws SHRWebException {
       PreEntryInfo billInfo= (PreEntryInfo)model;
       //校验护照号是否包含中文
       if(billInfo.getTalent().getPassportNO()!=null){
    	   PassPortCommonUtil.checkPassPortContainsChinese(billInfo.getTalent().getPassportNO());
       }
       
        try {
            Context ctx = SHRContext.getInstance().getContext();
            // An EmployeeException becomes a ShrWebBizException with the same message, which stops
            // the save. A BOSException is only printed, and the save goes on.
            HRUtilExtend.checkGlobalRoamingExists(ctx,billInfo.getGlobalRoaming());
        } catch (EmployeeException e) {
            throw new ShrWebBizException(e.getMessage());
        } catch (BOSException e1) {
            e1.printStackTrace();
        }
        
        super.beforeSave(request, response, model);
        // These defaults run after super.beforeSave, so they only fill values that neither the
        // request nor the parent has set.
        if(billInfo.getBillState()==null){
        	 billInfo.setBillState(HRBillStateEnum.SAVED);
        }
        if(billInfo.getTalent()!=null && billInfo.getTalent().getFileState()==null){
        	billInfo.getTalent().setFileState(FileStateEnum.TempStorage);
        }
        
        try {
	        // ObjectUtils.isEmpty is true for null and for an empty string, so "" also gets a
	        // fresh number. The number is stored as an int, not as text.
	        if(ObjectUtils.isEmpty(billInfo.get("empNumber"))){
	        	EmployeeUtil employeeUtil = new EmployeeUtil();
	        	int fnumber = employeeUtil.getFnumber();
	        	billInfo.put("empNumber", fnumber);
	        }
        } catch (BOSException e) {
			// Checked database failures are wrapped as unchecked exceptions so they can leave a
			// method that only declares SHRWebException.
			throw new RuntimeException(e);  
		} catch (SQLException e) {
			throw	new RuntimeException(e);
		}
    }
    
    @Override
    protected void verifyModel(HttpServletRequest request,
                               HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
        PreEntryInfo preEntryInfo = (PreEntryInfo)model;
        try {
            EmployeeUtil employeeUtil = new EmployeeUtil();
            PreEntryPersonInfo prePersonInfo = preEntryInfo.getTalent();
            String fid = model.getString("id");

            // Called only for its effect, so it can change the outcome only by throwing.
            employeeUtil.checkIsReEntry(prePersonInfo.getIdCardNO(), preEntryInfo.getName(), prePersonInfo.getBirthday());
            // A missing userName makes toString throw a NullPointerException before any check
            // runs. The bill id and null fill the remaining arguments.
            Boolean isUniqueCheck = employeeUtil.checkUserName(preEntryInfo.get("userName").toString(),fid,null);
            if (!isUniqueCheck) {
                throw new ImportException("This user name："  + preEntryInfo.get("userName") + "already exists");
            }
            // Work email is read from the key "workemail" and must be present, for the same reason
            // as userName.
            Boolean emailCheck = employeeUtil.checkEmail(preEntryInfo.get("workemail").toString(),fid,null);
            if (!emailCheck) {
                throw new ImportException("The work email："  + preEntryInfo.get("workemail") + "already exists");
            }

        } catch (BOSException e1) {
            e1.printStackTrace();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // The parent's verification runs only if none of the checks above threw.
        super.verifyModel(request,response,model);
    }

    /**
     * 校验是否重入职员工
     */
    public String checkIdEntityAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
        String idCardNo = request.getParameter("idCardNo");
        String birthday = request.getParameter("birthday");
        String name = request.getParameter("name");
        // Only blank or non-blank flags are logged, not the values themselves.
        logger.debug("身份证号为空:"+StringUtils.isBlank(idCardNo));
        logger.debug("出生日期为空:"+StringUtils.isBlank(birthday)+",名称为空："+StringUtils.isBlank(name));
        Context ctx = SHRContext.getInstance().getContext();
        try {
            // The two lookups are independent. If both match, the passport message overwrites the
            // ID card message under the same key.
            if(StringUtils.isNotBlank(idCardNo)){
                String checkSql = "select FIDCardNO from t_bd_person where FIDCardNO = ?";
                logger.error("查询身份证SQL："+checkSql);
                IRowSet rs = DbUtil.executeQuery(ctx, checkSql, new Object[]{idCardNo});
                // Only the first matching row is reported.
                if(rs.next()){
                    modelMap.put("resultMessage","Employee is re-entry employee, ID number："+rs.getString("FIDCardNO"));
                }
            }
            if(StringUtils.isNotBlank(birthday) && StringUtils.isNotBlank(name)){
                // The birthday must arrive as text in the same yyyy-MM-dd form, for example
                // "1990-05-01". The name is compared case-insensitively through UPPER.
                String checkSql = "select FPASSPORTNO from t_bd_person where to_char(FBirthday,'yyyy-MM-dd') = ? and UPPER(FName_L1) = UPPER(?)";
                logger.error("查询证件SQL："+checkSql);
                IRowSet rs = DbUtil.executeQuery(ctx, checkSql, new Object[]{birthday, name});
                if(rs.next()){
                    modelMap.put("resultMessage","Employee is re-entry employee, passport number："+rs.getString("FPASSPORTNO"));
                }
            }
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // JSON is written even when nothing matched or a query failed. In that case resultMessage
        // is absent. The method returns null because it has already written the response.
        JSONUtils.writeJson(response, modelMap);
        return null;
    }
}
