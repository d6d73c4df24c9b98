/*
 * Checks a person's degree record before saving: a diploma modality may appear only once per
 * person, and a person's first degree becomes the highest one. One query over all of the person's
 * degree rows drives both rules. Then the inherited save preparation runs. Last, a new record not
 * marked highest is refused when the person has no highest degree at all.
 */
package com.dornemex.eas.hr.emp.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.emp.EmployeeBizException;
import com.dornemex.eas.hr.emp.PersonDegreeCollection;
import com.dornemex.eas.hr.emp.PersonDegreeFactory;
import com.dornemex.eas.hr.emp.PersonDegreeInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonDegreeEditHandlerEx extends PersonDegreeEditHandler {

	// 同一个员工同一个学历形式不能重复(在点击 保存 新增员工资格的时候) ；只能 有一个 最高学历
	@Override
	protected void beforeSave(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model)
			throws SHRWebException {

		Context ctx = SHRContext.getInstance().getContext();

		PersonDegreeInfo info = (PersonDegreeInfo) model;
		String personId = info.getPerson().getId().toString(); // 员工
		// This is null for a record not yet saved, so no row matches it and every existing row
		// takes part in the duplicate test.
		String fid = model.getString("id"); // 教育经历单FID
		System.out.print("教育经历单据ID的============" + fid);
		String diplomaModality = info.getDiplomaModality().getId().toString();
		

		String sql = "select fid,FDiplomaModality,FIsHighest from T_HR_PersonDegree where FPERSONID  = ?";
		IRowSet rs;
		try {
			rs = DbUtil.executeQuery(ctx, sql, new Object[] { personId });
			boolean isHighest = true;
			boolean isDiplomaModality = false;
			while (rs.next()) {
								
				System.out.print(fid+"-----"+rs.getString("fid").equals(fid)+"-------"+rs.getString("fid"));
				System.out.print(diplomaModality+"-----"+diplomaModality.equals(rs.getString("FDiplomaModality"))+"-------"+rs.getString("FDiplomaModality"));
				
				// Rows are compared by fid so that an edited record is not counted as a duplicate
				// of itself.
				if (!rs.getString("fid").equals(fid) && diplomaModality.equals(rs.getString("FDiplomaModality"))) {
					isDiplomaModality = true;
				}

				// isHighest stays true only if no row, including this record's own stored row, has
				// FIsHighest 1. For a person with no degrees yet, the new degree is marked
				// highest.
				if (1 == rs.getInt("FIsHighest")) {
					isHighest = false;// 有最高学历
				}
			}
			// model and info are the same object; the flag is set both as a map entry and through
			// the setter.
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
		super.beforeSave(request, response, model);
		/*
		 * 是最高学历则不检查，有无最高学历标识。
		 */
		if (!(info.isIsHighest()) && info.getId() == null) {
			EntityViewInfo view = new EntityViewInfo();
			FilterInfo filterInfo = new FilterInfo();
			filterInfo.appendFilterItem("person", personId);
			filterInfo.appendFilterItem("isHighest", true);
			view.setFilter(filterInfo);
			PersonDegreeCollection pdColl;
			try {
				pdColl = (PersonDegreeFactory.getLocalInstance(ctx))
						.getPersonDegreeCollection(view);
				// An empty result means the person would have no highest degree, which is reported
				// with the NEED_HIGH_EDU code.
				if (pdColl.size() == 0) {
					throw new ShrWebBizException(
							new EmployeeBizException(EmployeeBizException.NEED_HIGH_EDU));
				}
			} catch (BOSException e) {
				e.printStackTrace();
				throw new SHRWebException(e);
			}
		}
	}
}
