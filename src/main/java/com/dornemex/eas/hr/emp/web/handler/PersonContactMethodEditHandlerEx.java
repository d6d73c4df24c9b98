/*
 * Before a contact method is saved, refuses an email address that another contact record already
 * uses, then hands over to the inherited save preparation.
 */
package com.dornemex.eas.hr.emp.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.emp.PersonContactMethodInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonContactMethodEditHandlerEx extends PersonContactMethodEditHandler {


    @Override
    protected void beforeSave(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
        //验证用户邮箱是否存在
        Context ctx = SHRContext.getInstance().getContext();
        PersonContactMethodInfo info = (PersonContactMethodInfo) model;
        StringBuffer checkSql = new StringBuffer();
        checkSql.append(" select fid from T_HR_PersonContactMethod where Upper(FEmail) = Upper(?)");
        Object[] params = new Object[] { info.getEmail() };
        // An existing record must not collide with itself, so its own fid is excluded. The
        // parameter array is rebuilt to match the extra placeholder.
        if (info.getId() != null) {
            checkSql.append(" and fid != ?");
            params = new Object[] { info.getEmail(), info.getId().toString() };
        }
        IRowSet rs;
        try {
            rs = DbUtil.executeQuery(ctx, checkSql.toString(), params);
            // A single row is enough to reject the save.
            if (rs.next()) {
                throw new ShrWebBizException("The user mailbox already exists. Procedure !");
            }
        } catch (BOSException e) {
            // Query failures are only printed, and the save goes on without the check.
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        super.beforeSave(request, response, model);
    }
}
