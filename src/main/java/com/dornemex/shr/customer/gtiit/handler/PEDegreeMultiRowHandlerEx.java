/*
 * Supports a pre-entry person's degree records: two actions answer checks for the page as JSON,
 * and a creation hook pre-fills flags on a new record. isHighestAction and afterCreateNewModel run
 * the same query for the talent's degrees marked highest, and set a true flag only when none
 * exists. checkDiplomaAction instead reads all of the talent's degree rows straight from the
 * database. Both actions put their answer into the model and write the model as JSON.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.preentry.PEInfoMultiPageInfo;
import com.dornemex.shr.preentry.PEPersonDegreeCollection;
import com.dornemex.shr.preentry.PEPersonDegreeFactory;
import com.dornemex.shr.preentry.web.handler.PEDegreeMultiRowHandler;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class PEDegreeMultiRowHandlerEx extends PEDegreeMultiRowHandler{
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.handler.PEDegreeMultiRowHandlerEx");
	
	public void isHighestAction(HttpServletRequest request, HttpServletResponse response, ModelMap model) throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		String talentId = request.getParameter("talentId");
		System.out.println("预入职人员id："+talentId);
		EntityViewInfo view = new EntityViewInfo();
		FilterInfo filterInfo = new FilterInfo();
		filterInfo.appendFilterItem("talent.id", talentId);
		filterInfo.appendFilterItem("isHighest", true);
		view.setFilter(filterInfo);
		// Written before the query, so a BOSException still yields a JSON answer with flag false.
		// The flag turns true only when the talent has no degree marked highest.
		model.put("flag", false);
		try {
			PEPersonDegreeCollection pedColl = PEPersonDegreeFactory
					.getLocalInstance(ctx).getPEPersonDegreeCollection(view);
			//若查不到，则没有最高学历
			if(pedColl.size()==0){
				//该人员下无最高学历则flag改为true
				model.put("flag", true);
			}
		} catch (BOSException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, model);
	}
	
	public void checkDiplomaAction(HttpServletRequest request, HttpServletResponse response, ModelMap model) throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		// Missing parameters become empty strings, so the equals calls below never receive a null
		// request value.
		String talentId = request.getParameter("talentId")==null?"":request.getParameter("talentId");
		String diplomaModality = request.getParameter("diplomaModality")==null?"":request.getParameter("diplomaModality");
		String fid = request.getParameter("fid")==null?"":request.getParameter("fid");
		logger.error("预入职人员："+talentId+",学历形式："+diplomaModality+",id:"+fid);
		String sql = "select fid,FDiplomaModality,FIsHighest from T_HR_PEPersonDegree where FTALENTID  = ?";
		IRowSet rs;
		try {
			rs = DbUtil.executeQuery(ctx, sql, new Object[] { talentId });
			boolean isDiplomaModality = false;
			// A row whose fid equals the request's fid is skipped, so the record being edited is
			// not compared with itself. E.g. rows 1 and 2 both have modality X and the request
			// sends fid=2: row 1 matches and the result is true. With an empty fid, every row of
			// the talent is compared.
			while (rs.next()) {
				if(!rs.getString("fid").equals(fid)){
					if(diplomaModality.equals(rs.getString("FDiplomaModality"))){
						isDiplomaModality = true;
					}
				}
			}
			model.put("isDiplomaModality", isDiplomaModality);
			// Inside the try, so on SQLException or BOSException no JSON is written.
			JSONUtils.writeJson(response, model);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (BOSException e) {
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	protected void afterCreateNewModel(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo newInfo) throws SHRWebException {
		super.afterCreateNewModel(request, response, newInfo);
		PEInfoMultiPageInfo info = null;
		String talentId = null;
		// talentId stays null unless newInfo is a PEInfoMultiPageInfo, so other record types skip
		// the lookups below.
		if (newInfo instanceof PEInfoMultiPageInfo) {
			info = (PEInfoMultiPageInfo) newInfo;
			talentId = request.getParameter("relatedFieldId");
		}
		if (info != null && talentId != null) {
			EntityViewInfo view = new EntityViewInfo();
			FilterInfo filter = new FilterInfo();
			// 当前人员下的记录
			filter.getFilterItems().add(
					new FilterItemInfo("talent.id", talentId,
							CompareType.EQUALS));
			view.setFilter(filter);
			CoreBaseCollection infoCollection = null;
			try {
				// If the query fails, infoCollection stays null. The check below treats that as
				// empty and marks the new record isSingle.
				infoCollection = getBizInterface(request).getCollection(view);
			} catch (BOSException e) {
				e.printStackTrace();
			}
			if (infoCollection == null || infoCollection.size() < 1) {
				newInfo.put("isSingle", true);
			}
			Context ctx = SHRContext.getInstance().getContext();
			System.out.println("预入职人员id："+talentId);
			EntityViewInfo view1 = new EntityViewInfo();
			FilterInfo filterInfo = new FilterInfo();
			filterInfo.appendFilterItem("talent.id", talentId);
			filterInfo.appendFilterItem("isHighest", true);
			view1.setFilter(filterInfo);
			try {
				// Same highest-degree query as isHighestAction. When the talent has none, the new
				// record is pre-set with isHighest true; a BOSException leaves that flag unset.
				PEPersonDegreeCollection pedColl = PEPersonDegreeFactory
						.getLocalInstance(ctx).getPEPersonDegreeCollection(view1);
				//若查不到，则没有最高学历
				if(pedColl.size()==0){
					//该人员下无最高学历则isHighest改为true
					newInfo.put("isHighest", true);
				}
			} catch (BOSException e) {
				e.printStackTrace();
			}
		}
	}
}
