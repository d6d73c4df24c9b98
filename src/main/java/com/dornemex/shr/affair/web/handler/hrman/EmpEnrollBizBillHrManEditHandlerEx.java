/*
 * Extends the HR-manager enrollment bill handler. Each save is reduced to one entry, which either
 * joins an existing multi-entry bill or forms a bill of its own. beforeSave lets the parent run,
 * defaults the state, and then rebuilds the bill's entries in place. verifyModel checks user name
 * and email uniqueness for each entry whose business definition number is not SHR02. Three actions
 * serve the page: reference data for a pre-entry bill, a new employee number, and person names for
 * a passport or ID card number.
 */
package com.dornemex.shr.affair.web.handler.hrman;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.affair.EmpEnrollBizBillEntryCollection;
import com.dornemex.eas.hr.affair.EmpEnrollBizBillEntryInfo;
import com.dornemex.eas.hr.affair.EmpEnrollBizBillFactory;
import com.dornemex.eas.hr.affair.EmpEnrollBizBillInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.eas.hr.base.HRBizDefineFactory;
import com.dornemex.eas.hr.base.HRBizDefineInfo;
import com.dornemex.eas.hr.base.util.HRUtilExtend;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.affair.web.handler.util.EmployeeUtil;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.ui.ModelMap;

public class EmpEnrollBizBillHrManEditHandlerEx extends
		EmpEnrollBizBillHrManEditHandler {
	
    /**
     * Order matters here: the parent runs first, then the state default, then storefields.
     * storefields rewrites the model it is given, and its return value is not used.
     */
    @Override
    protected void beforeSave(HttpServletRequest request,
            HttpServletResponse response, CoreBaseInfo model)
            throws SHRWebException {
    	super.beforeSave(request, response, model);
        EmpEnrollBizBillInfo billInfo=(EmpEnrollBizBillInfo) model;
        if(billInfo.getBillState()==null){
        	 billInfo.setBillState(HRBillStateEnum.SAVED);
        }
        
        storefields(request, billInfo);
    }
    
    /**
     * Requires at least one entry, because get(0) is read without a check. Any entries after the
     * first are dropped when the collection is cleared near the end.
     */
    private CoreBaseInfo storefields(HttpServletRequest request, CoreBaseInfo model) throws SHRWebException
	{
    	
    	EmpEnrollBizBillInfo billInfo=(EmpEnrollBizBillInfo) model;
    	    	
    	// Only a bill without an id gets isMultiEntry set. An existing bill keeps its flag.
    	if (billInfo.getId() == null)
    	{
    		billInfo.setIsMultiEntry(true);
    	}
    	    	    	
    	//目前只支持单个单据
    	EmpEnrollBizBillEntryInfo entryInfo = billInfo.getEntrys().get(0);
    	    	
    	// A person object without an id is cleared from the entry.
    	if (entryInfo.getPerson() != null && entryInfo.getPerson().getId() == null)
    		entryInfo.setPerson(null);
    	entryInfo.setBill(billInfo);
    	//只保留一条入职单据的基础数据
    	EmpEnrollBizBillEntryCollection entryColl = null;
    	
    	// A non-empty multiEntryBillId selects the batch path. Otherwise the entry forms a single
    	// bill.
    	if (!StringUtils.isEmpty(request.getParameter("multiEntryBillId")))
    	{
    		//批量入职
    		try
			{
				// The id is URL-decoded as UTF-8 before it is used to load the existing bill.
				String multiEntryBillId = URLDecoder.decode(request.getParameter("multiEntryBillId"), "utf-8");
				EmpEnrollBizBillInfo multiEntryBillInfo = EmpEnrollBizBillFactory.getRemoteInstance().getEmpEnrollBizBillInfo(new ObjectUuidPK(multiEntryBillId));
				// The bill takes the id, admin org and applier of the loaded bill, so saving
				// targets that bill rather than a new one.
				billInfo.setId(multiEntryBillInfo.getId());
				billInfo.setAdminOrg(multiEntryBillInfo.getAdminOrg());
				billInfo.setApplier(multiEntryBillInfo.getApplier());
				billInfo.setIsMulti(true);
				// This replaces the link set a few lines above with the loaded bill object.
				entryInfo.setBill(multiEntryBillInfo);
				String hrBizDefineId=multiEntryBillInfo.getString("hrBizDefine");//入职业务
				Context ctx = SHRContext.getInstance().getContext();
				HRBizDefineInfo hrBizDefineInfo=HRBizDefineFactory.getLocalInstance(ctx).getHRBizDefineInfo(new ObjectUuidPK(hrBizDefineId));//入职业务信息
				// For any business definition other than SHR02, the entry's employee number is
				// replaced with a fresh one, stored as a String.
				if (!"SHR02".equals(hrBizDefineInfo.getNumber())) {
					EmployeeUtil employeeUtil=new EmployeeUtil();
					int fnumber=employeeUtil.getFnumber();
					entryInfo.setEmpNumber(String.valueOf(fnumber));
				}
				
				// The loaded bill's entries plus this one become the new entry list. For example,
				// a bill with 3 entries yields 4.
				entryColl = multiEntryBillInfo.getEntrys();
				entryColl.add(entryInfo);
			} catch (EASBizException e)
			{
				e.printStackTrace();
				// Each of the four checked failures is printed and rethrown as an SHRWebException,
				// which aborts the save.
				throw new SHRWebException(e);
			} catch (BOSException e)
			{
				e.printStackTrace();
				throw new SHRWebException(e);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				throw new SHRWebException(e);
			} catch (SQLException e) {
				e.printStackTrace();
				throw new SHRWebException(e);
			}
    		
    	}
    	else
    	{
    		// In the single path, the bill takes its admin org from the entry, is marked not
    		// multi, and holds only this entry.
    		billInfo.setAdminOrg(entryInfo.getAdminOrg());
    		billInfo.setIsMulti(false);
    		entryColl = new EmpEnrollBizBillEntryCollection();
    		entryColl.add(entryInfo);
    	}
    	
    	try
		{
			// The telNum field of the entry goes through a shared helper. Its EASBizException is
			// passed on as an SHRWebException carrying only the message.
			HRUtilExtend.assableCell(entryInfo, "telNum");
		} catch (EASBizException e)
		{
			e.printStackTrace();
			throw new SHRWebException(e.getMessage());
		}
    	
    	// entryColl is never the bill's own collection: it is either a fresh collection or the
    	// loaded bill's. Clearing first therefore does not empty it before it is copied in.
    	billInfo.getEntrys().clear();
    	billInfo.getEntrys().addCollection(entryColl);
    	
    	return billInfo;
	}
    
  /**
   * Every entry must have an hrBizDefine, since its number is read without a null check. The
   * parent's verification runs after these checks.
   */
  @Override
  protected void verifyModel(HttpServletRequest request,HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
      EmpEnrollBizBillInfo billInfo = (EmpEnrollBizBillInfo) model;
      EmpEnrollBizBillEntryCollection coll = billInfo.getEntrys();
      try {
          EmployeeUtil employeeUtil = new EmployeeUtil();

          if(coll!=null && coll.size()>0){
              int size = coll.size();
              EmpEnrollBizBillEntryInfo info;
              for (int i = 0; i < size; i++) {
                  info = coll.get(i);
                  HRBizDefineInfo hrBizDefineInfo=info.getHrBizDefine();
                  System.out.print("入职hrBizDefineInfo："+hrBizDefineInfo.getNumber());
                  // 业务编号不是SHR02时校验用户名和邮箱
                  if (!"SHR02".equals(hrBizDefineInfo.getNumber()))
                  {
                	  String fid = billInfo.getString("id");
                      // The bill id and the entry's employee number go along with the user name. A
                      // missing userName value fails at toString.
                      Boolean isUniqueCheck = employeeUtil.checkUserName(info.get("userName").toString(),fid,info.getEmpNumber());
                      if (!isUniqueCheck) {
                          throw new ImportException("This user name ："  + info.get("userName") + ",already exists");
                      }
                      // This handler reads the email from the key "email", unlike the "workemail"
                      // key in the pre-entry handler.
                      Boolean emailCheck = employeeUtil.checkEmail(info.get("email").toString(),fid,info.getEmpNumber());
                      if (!emailCheck) {
                          throw new ImportException("The user mailbox already exists. Procedure !");
                      }
                  }
              }
          } 
      } catch (BOSException e1) {
          // BOSException and SQLException are only printed, and super.verifyModel still runs.
          e1.printStackTrace();
      } catch (SQLException e1) {
          e1.printStackTrace();
      }
      super.verifyModel(request,response,model);
  }

	/**
	 * Left joins keep the pre-entry row when a referenced record is missing, so those id and name
	 * values come back null. If several rows return, the last one's values remain. With no row or
	 * a query error, the map is empty or partly filled, and it is still written as JSON.
	 */
	public void getEmpPreEntryDataAction(HttpServletRequest request,HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		Map<String, Object> map = new HashMap<String, Object>();
		String preEntryId = request.getParameter("billId");
		String sql = " select b.fid as personTypeId , b.fname_l1 as personTypeName, "
				+ " c.fid as wcategoryId , c.fname_l1 as wcategoryName, "
				+ " d.fid as ftorptId , d.fname_l1 as ftorptName, "
				+ " e.fid as lmanagerId , e.fname_l1 as lmanagerName, "
				+ " f.fid as rmethodId , f.fname_l1 as rmethodName, "
				+ " g.fid as jobsId , g.fname_l1 as jobsName, "
				+ " h.fid as academictitleId , h.fname_l1 as academictitleName, "
				+ " j.fname_l1 jobName, k.fname_l1 credentTypeName, l.fname_l1 countryName, "
				+ " j.fid jobId, k.fid credentTypeId, l.fid countryId "
				+ " from t_hr_preentry a "
				+ " left join T_HR_EmployeeClassify b on a.CFPersontypeID = b.fid "
				+ " left join CT_MP_WorkerCategory c on a.CFWcategoryID = c.fid "
				+ " left join CT_MP_Fullorpart d on a.CFFtorptID = d.fid "
				+ " left join t_bd_person e on a.CFLmanagerID = e.fid "
				+ " left join CT_MP_Ratepayingmethod f on a.CFRmethodId = f.fid "
				+ " left join CT_HR_Job2 g on a.cfjobsId = g.fid "
				+ " left join CT_MP_AcademicTitle h on a.cfacademictitleId = h.fid "
				+ " left join T_HR_JobGrade j on a.CFJOBGRADEID = j.fid "
				+ " left join T_HR_CredentialsType k on a.CFDOCUMENTTYPEID = k.fid "
				+ " left join T_HR_CountryRegion l on a.cfcountryregionid = l.fid "
				+ " where a.fid = ?";
		Context ctx = SHRContext.getInstance().getContext();
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, sql, new Object[]{preEntryId});
			while(rs.next()){
				map.put("personTypeId", rs.getString("personTypeId"));
				map.put("personTypeName", rs.getString("personTypeName"));
				map.put("wcategoryId", rs.getString("wcategoryId"));
				map.put("wcategoryName", rs.getString("wcategoryName"));
				map.put("ftorptId", rs.getString("ftorptId"));
				map.put("ftorptName", rs.getString("ftorptName"));
				map.put("lmanagerId", rs.getString("lmanagerId"));
				map.put("lmanagerName", rs.getString("lmanagerName"));
				map.put("rmethodId", rs.getString("rmethodId"));
				map.put("rmethodName", rs.getString("rmethodName"));
				map.put("jobsId", rs.getString("jobsId"));
				map.put("jobsName", rs.getString("jobsName"));
				map.put("academictitleId", rs.getString("academictitleId"));
				map.put("academictitleName", rs.getString("academictitleName"));
				map.put("jobName", rs.getString("jobName"));
				map.put("credentTypeName", rs.getString("credentTypeName"));
				map.put("countryName", rs.getString("countryName"));
				map.put("jobId", rs.getString("jobId"));
				map.put("credentTypeId", rs.getString("credentTypeId"));
				map.put("countryId", rs.getString("countryId"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (BOSException e) {
			e.printStackTrace();
		}
		JSONUtils.writeJson(response, map);
	}
	
	/**
	 * Each call asks EmployeeUtil for a number and returns it as an int under empNumber.
	 * BOSException and SQLException propagate to the caller.
	 */
	public void getEmpNumberAction(HttpServletRequest request,HttpServletResponse response, ModelMap modelMap) throws SHRWebException, BOSException, SQLException {
		Map<String, Object> map = new HashMap<String, Object>();
		EmployeeUtil employeeUtil = new EmployeeUtil();
		int fnumber = employeeUtil.getFnumber();
		map.put("empNumber", fnumber);
		JSONUtils.writeJson(response,  map);
	}

	/**
	 * The one idEntity value is matched against both the passport and the ID card columns. Rows
	 * are ordered by last update time, newest first, so the first row is the most recently updated
	 * person.
	 */
	public String getPersonNameAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException{
		Context ctx = SHRContext.getInstance().getContext();
		String idEnitiy = request.getParameter("idEntity");
		String sql = "select cfsurname,cfmiddlenames,cfgivenname,cflocalname,cfusername from T_BD_Person where fpassportno = ?" +
				" or fidcardno = ? order by flastupdatetime desc";

		try {
			IRowSet rs = DbUtil.executeQuery(ctx, sql, new Object[]{idEnitiy, idEnitiy});
			if(rs.next()){
				modelMap.put("surName", rs.getString("cfsurname"));
				modelMap.put("middleName", rs.getString("cfmiddlenames"));
				modelMap.put("givenName", rs.getString("cfgivenname"));
				modelMap.put("localName", rs.getString("cflocalname"));
				modelMap.put("userName", rs.getString("cfusername"));
				// On a match the names are written and the method returns at once.
				JSONUtils.writeJson(response, modelMap);
                return null;
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
        // With no match or a query error, all five keys are written as empty strings, so the
        // client always receives the same keys.
        modelMap.put("surName", "");
        modelMap.put("middleName", "");
        modelMap.put("givenName", "");
        modelMap.put("localName", "");
        modelMap.put("userName", "");
        JSONUtils.writeJson(response, modelMap);
		return null;
	}


}
