/*
 * Applies the same two degree rules as PersonDegreeEditHandlerEx and also counts pending changes.
 * A degree change awaiting audit for the same person whose description names the same diploma
 * modality counts as a duplicate. Stored rows are checked first, then audit rows. The highest flag
 * is set and the duplicate error raised only after both checks, before the inherited save
 * preparation.
 */
package com.dornemex.eas.hr.emp.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.basedata.hraux.DiplomaModalityCollection;
import com.dornemex.eas.basedata.hraux.DiplomaModalityFactory;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.emp.PersonDegreeInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonDegreeReSumeEditHandlerEx extends EmployeeMultiRowHandler {

	// 只能有一个 最高学历 (在点击 保存 编辑员工资格的时候)
	@Override
    protected void beforeSave(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {

		Context ctx = SHRContext.getInstance().getContext();
		
		PersonDegreeInfo info = (PersonDegreeInfo) model;
		System.out.println("\u0531\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd"+info);
		String personId = info.getPerson().getId().toString(); // 员工
		String fid = model.getString("id"); // 教育经历单FID
		System.out.print("教育经历单据ID的============" + fid);
		String diplomaModality=info.getDiplomaModality().getId().toString();
		
		String sql = "select fid,FDiplomaModality,FIsHighest from T_HR_PersonDegree where FPERSONID  = ?";
		IRowSet rs;
		try {
			System.out.println("sql\ufffd\ufffd"+ sql);
			rs = DbUtil.executeQuery(ctx, sql, new Object[] { personId });
			boolean isHighest = true;
			boolean isDiplomaModality=false;
			while (rs.next()) {
				System.out.print(fid+"-----"+rs.getString("fid").equals(fid)+"-------"+rs.getString("fid"));
				System.out.print(diplomaModality+"-----"+diplomaModality.equals(rs.getString("FDiplomaModality"))+"-------"+rs.getString("FDiplomaModality"));
				// Same duplicate rule: another record with the same diploma modality id. A new
				// record has a null fid, so it is compared with every row.
				if (!rs.getString("fid").equals(fid)&& diplomaModality.equals(rs.getString("FDiplomaModality"))) {
					isDiplomaModality = true;
				}
				
			
				if (1 == rs.getInt("FIsHighest")) {
					isHighest = false;// 有最高学历
				}
			}
		      
			// 待审核的教育经历变更中是否已有相同学历形式
			String auditSql="select * from T_HR_EmployeeAudit where FEntity = 'com.dornemex.eas.hr.emp.app.PersonDegree' and FSTATUS  = '1' and FPERSONID  = ? and FPk != ?";
		
			// A new record has no fid, so an empty string is bound to keep two placeholders
			// filled.
			IRowSet auditRs = DbUtil.executeQuery(ctx, auditSql, new Object[] { personId, fid == null ? "" : fid });
		    
			while(auditRs.next()) {
		        String diplomaModalityName =null;
		        // FDescAfter is split on the full-width semicolon into label：value segments. The
		        // last segment labelled with the diploma modality in either language gives the
		        // name, e.g. 学历形式：X yields X.
		        String[] deacAfter=auditRs.getString("FDescAfter").split("；");
		        for(String s:deacAfter) {
		        	if(s.contains("学历形式")||s.contains("Academic Qualification Form")) {
		        		diplomaModalityName =s.substring(s.indexOf("：")+1,s.length());
		        	}
		        }

				// The audit text holds only a name, so it is resolved to an id by matching either
				// language column. A missing name is joined into the filter as the text null.
				String quotedName = quoteLiteral(diplomaModalityName);
				String param=" where fname_l2 = '"+quotedName+"' or fname_l1 = '"+quotedName+"' ";
		        DiplomaModalityCollection diplomCollection = DiplomaModalityFactory.getLocalInstance(ctx).getDiplomaModalityCollection(param);
		    	// Only the first matching modality is compared, and one hit ends the scan over
		    	// audit rows.
		    	if(diplomCollection.size() > 0 && diplomaModality.equals(diplomCollection.get(0).getId().toString())) {
		    		isDiplomaModality=true;
		    		break;
		    	}
			}
			// The highest flag depends only on the stored rows, not on pending audit entries.
			if (isHighest) {
				model.put("isHighest", true);
				info.setIsHighest(true);
			}
			if (isDiplomaModality) {
				throw new ShrWebBizException("Employee qualifications are not allowed to be repeated !");
			
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (BOSException e) {
			e.printStackTrace();
		}
		super.beforeSave(request, response , model);
	}

	/**
	 * Returns null for null; otherwise returns the value with each single quote doubled, so a'b
	 * becomes a''b.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
