/*
 * Handles web actions for the salary package edit form: loading a source bill so a change bill can
 * start from its data, rebuilding the monthly entry split for a change, checking date overlap with
 * state 3 bills, checking totals on save, and submitting a bill into effect. Each action reads its
 * inputs from request parameters or the request's model and gets the context from SHRContext. It
 * reads data through DbUtil SQL or SalaryBagFactory and writes its answer as JSON to the response.
 * A change bill is tied to its source bill by id: createEntryDetailAction reads that bill's old
 * entries through getBeforeAmount, and submitEffectAction sets the source bill's state once the
 * change takes effect.
 */
package com.dornemex.customer.salary.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.custom.bill.salary.ISalaryBag;
import com.dornemex.eas.custom.bill.salary.SalaryBagEntryCollection;
import com.dornemex.eas.custom.bill.salary.SalaryBagEntryInfo;
import com.dornemex.eas.custom.bill.salary.SalaryBagFactory;
import com.dornemex.eas.custom.bill.salary.SalaryBagInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.HRBillStateEnum;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.util.MetaDataUtil;
import com.dornemex.shr.base.syssetting.web.handler.EditHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class SalaryBagEditHandler extends EditHandler{

	private static Logger logger = Logger.getLogger("com.dornemex.customer.salary.handler.SalaryBagEditHandler");
	
	/**
	 * 获取源单
	 */
	public void getSoureBillDataAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) {
		String billId = request.getParameter("billId");
		System.out.print("工资包变更来源billId========="+billId);
		
        Context ctx = SHRContext.getInstance().getContext();
        
		Map<String, Object> resultMap = new HashMap<String,Object>();
		try {
			// The join turns the person and comp item ids into names. If no row matches, those
			// keys are left out of the result map, while the factory load below still runs.
			StringBuilder selectSql = new StringBuilder();
			selectSql.append("SELECT  b.fid as personId,b.FNAME_l2 as personName, c.FID as cmpItemId ,c.FNAME_l2 as cmpItemName,a.CFPaycurrency  ");
			selectSql.append("FROM CT_SAL_SalaryBag a ");
			selectSql.append(" left join t_bd_person b on a.CFPersonID = b.FID ");
			selectSql.append(" left join T_HR_SCmpItem c on a.CFCmpItemID = c.fid ");
			selectSql.append(" where a.fid = '"+escapeSql(billId)+"'");
			System.out.print("工资包变更sql========="+selectSql);
	        IRowSet rs = DbUtil.executeQuery(ctx, selectSql.toString());
	        
	        String cmpItemId = null;
	        String cmpItemName = null;
	        if (rs.next()){
	        	cmpItemId = rs.getString("cmpItemId");
	        	cmpItemName = rs.getString("cmpItemName");
	        	resultMap.put("personId", rs.getString("personId"));
	        	resultMap.put("personName", rs.getString("personName"));
	        	resultMap.put("paycurrency", rs.getString("CFPaycurrency"));
	        	resultMap.put("cmpItemId", cmpItemId);
	        	resultMap.put("cmpItemName", cmpItemName);
	        }
	        
	        // Money, dates and entries come from the business object, not from the SQL row, so
	        // both reads must find the same bill.
	        SalaryBagInfo salaryBagInfo = (SalaryBagInfo)SalaryBagFactory.getLocalInstance(ctx).getSalaryBagInfo(new ObjectUuidPK(billId));
	        resultMap.put("money", salaryBagInfo.getMoney());
	        resultMap.put("startDate", salaryBagInfo.getStartDate());
	        resultMap.put("endDate", salaryBagInfo.getEndDate());
	        
	        SalaryBagEntryCollection entryCollection = salaryBagInfo.getEntrys();
	        List<Map<String,Object>> entryList = new ArrayList<Map<String,Object>>();
	        if(entryCollection != null && entryCollection.size() > 0){
	        	int size = entryCollection.size();
	        	for(int i =0;i < size;i++){
	        		SalaryBagEntryInfo info = entryCollection.get(i);
	        		Map<String,Object> entryMap = new HashMap<String,Object>();
	        		
	        		// Each entry starts as an unchanged copy: beforeAmount equals the current
	        		// moneys, and the payable and reissue amounts are both zero, so the change
	        		// form opens with no difference from the source bill.
	        		entryMap.put("months", info.getMonths());
	        		// The currency for each entry is read from the loaded object's paycurrency
	        		// property, while the header value above comes from the CFPaycurrency column.
	        		entryMap.put("paycurrency", salaryBagInfo.get("paycurrency"));
	        		entryMap.put("cmpItemId", cmpItemId);
	        		entryMap.put("cmpItemName", cmpItemName);
	        		entryMap.put("moneys", info.getMoneys());
	        		entryMap.put("beforeAmount", info.getMoneys());
	        		entryMap.put("amountPayable", 0);
	        		entryMap.put("reissueAmount", 0);
	        		
	        		entryList.add(entryMap);
	        	}
	        }
	        
	        resultMap.put("entry", entryList);
	        
	        System.out.print("工资包resultMap========="+resultMap);
	        JSONUtils.writeJson(response,resultMap);
	        
		} catch (EASBizException e) {
			e.printStackTrace();
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SHRWebException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 生成变更工资包分录
	 */
	public void createEntryDetailAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) {
		// Dates arrive as yyyy-MM-dd text. money is the new total to spread across the months, and
		// billId is the source bill whose old entries give the before amounts.
		String startDateStr = request.getParameter("startDate");
        String endDateStr = request.getParameter("endDate");
        String reissueDateStr = request.getParameter("reissueDate");
        String money = request.getParameter("money");
        String billId = request.getParameter("billId");
        
        Context ctx = SHRContext.getInstance().getContext();
        
		try {
			StringBuilder selectSql = new StringBuilder();
			selectSql.append("SELECT  b.fid as personId,b.FNAME_l2 as personName, c.FID as cmpItemId ,c.FNAME_l2 as cmpItemName,a.CFPaycurrency,a.CFendDate  ");
			selectSql.append("FROM CT_SAL_SalaryBag a ");
			selectSql.append(" left join t_bd_person b on a.CFPersonID = b.FID ");
			selectSql.append(" left join T_HR_SCmpItem c on a.CFCmpItemID = c.fid ");
			selectSql.append(" where a.fid = '"+escapeSql(billId)+"'");
			System.out.print("工资包变更sql========="+selectSql);
	        IRowSet rs = DbUtil.executeQuery(ctx, selectSql.toString());
	        
	        String cmpItemId = null;
	        String cmpItemName = null;
	        String paycurrency = null;
	        Date soureEndDate = null;
	        if (rs.next()){
	        	cmpItemId = rs.getString("cmpItemId");
	        	cmpItemName = rs.getString("cmpItemName");
	        	paycurrency = rs.getString("CFPaycurrency");
	        	soureEndDate = rs.getDate("CFendDate");
	        }
	        
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        Date endDate = sdf.parse(endDateStr);
	        Date reissueDate = sdf.parse(reissueDateStr);
	        // A change may extend the source bill but not shorten it: an end date before the
	        // source end date is rejected before any entries are built.
	        if(soureEndDate.after(endDate)){
	        	throw new ImportException("The expiration date cannot be earlier than the expiration date of the original document");
	        }
	        
	        // Months are counted from the year and month of the two dates only, so 2024-01-15 to
	        // 2024-03-10 gives three months.
	        List<Date> monthList = getMonthDetail(startDateStr,endDateStr);
	        
	        System.out.print("月份========="+monthList.size());
	        
	        List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();
	        
	        BigDecimal moneyAmount = new BigDecimal(money);
	        // The even split is rounded to whole units, half up: 1000 over 3 months gives 333.
	        BigDecimal avgAmount = moneyAmount.divide(BigDecimal.valueOf(monthList.size()), 0, BigDecimal.ROUND_HALF_UP);
	        
	        BigDecimal remainder = new BigDecimal(0);
	        BigDecimal amountPayable = new BigDecimal(0);
	        
	        for(int i = 0;i<monthList.size();i++){
	        	Map<String,Object> entryMap = new HashMap<String,Object>();
	        	Date months = monthList.get(i);
	        	entryMap.put("months", months);
	        	entryMap.put("paycurrency", paycurrency);
	        	entryMap.put("cmpItemId", cmpItemId);
	        	entryMap.put("cmpItemName", cmpItemName);
	        	
	        	// Every month but the last takes the rounded share and adds it to remainder. The
	        	// last takes whatever is left, so the entries sum exactly to money, e.g. 333, 333
	        	// and 1000 - 666 = 334.
	        	if(monthList.size()-i>1){
	        		remainder = remainder.add(avgAmount);
	        	}else{
	        		avgAmount = moneyAmount.subtract(remainder);
	        	}
	        	
	        	entryMap.put("moneys", avgAmount);
	        	
	        	// The old amount for the same month comes from the source bill's entry, keyed by
	        	// the month's first day. A month the source bill did not have gives zero.
	        	BigDecimal beforeAmount = getBeforeAmount(billId,sdf.format(months));
	        	entryMap.put("beforeAmount", beforeAmount);
	        	
	        	// Month dates are first-of-month midnights, so this matches only when reissueDate
	        	// is the first day of a month. Example with months Jan, Feb, Mar, reissue month
	        	// Feb, shares 333, 333, 334 and before amounts of 300 each: Jan records a reissue
	        	// of 33 and carries 33, Feb pays 33 + 333 = 366, and Mar pays 334.
	        	if(monthList.get(i).equals(reissueDate)){//如果是补发月份
	        		
	        		entryMap.put("reissueAmount", 0);
	        		// The reissue month pays its own share plus every difference carried from
	        		// earlier months.
	        		entryMap.put("amountPayable", amountPayable.add(avgAmount));
	        	}else{
	        		if(monthList.get(i).after(reissueDate)){//补发月份之后
	        			// After the reissue month, a share smaller than the old amount is paid as
	        			// zero rather than as a negative; otherwise the full share is paid.
	        			if(avgAmount.compareTo(beforeAmount)<0){
	        				entryMap.put("amountPayable", 0);
	        			}else{
	        				entryMap.put("amountPayable", avgAmount);
	        			}
	        			
	        			entryMap.put("reissueAmount", 0);
	        		}else{//补发月份之前
	        			// Months before the reissue month pay nothing now. Their difference from
	        			// the old amount, which may be negative, is recorded here and carried into
	        			// the reissue month's payment.
	        			entryMap.put("amountPayable", 0);
	        			entryMap.put("reissueAmount", avgAmount.subtract(beforeAmount));
	        			amountPayable = amountPayable.add(avgAmount.subtract(beforeAmount));
	        		}
	        	}
	        	
	        	System.out.print("月份result========="+entryMap);
	        	
	        	resultList.add(entryMap);
	        }
	        
	        JSONUtils.writeJson(response,resultList);
	        
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (SHRWebException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 根据来源billId，月份查到变更前金额
	 * @param billId 工资包ID
	 * @param months 月份
	 */
	private BigDecimal getBeforeAmount(String billId,String months) throws BOSException, SQLException{
		Context ctx = SHRContext.getInstance().getContext();

		// The default of zero makes a month missing from the source bill count as no previous pay.
		// Only the first matching row is read.
		BigDecimal beforeAmount = new BigDecimal(0);
		
	    StringBuilder selectSql = new StringBuilder();
	    
	    // The month is matched by formatting the stored CFMonths as yyyy-MM-dd text, so callers
	    // must pass the month's first day, which is the form createEntryDetailAction passes.
	    selectSql.append("SELECT CFMoneys FROM  CT_SAL_SalaryBagEntry where FBillID = '"+escapeSql(billId)+"' and to_char(CFMonths,'yyyy-MM-dd') = '"+escapeSql(months)+"'");
	    System.out.print("查找变更前金额========="+selectSql);
	    IRowSet rs = DbUtil.executeQuery(ctx, selectSql.toString());
	    
	    if(rs.next()){
	    	beforeAmount = rs.getBigDecimal("CFMoneys");
	    }
	    
	    return beforeAmount;
	}

	/**
	 * 根据开始时间，结束时间算出起止区间内的月份
	 */
	private List<Date> getMonthDetail(String startDateStr,String endDateStr) throws ParseException{
	      
        // Parsing with yyyy-MM reads only the leading year and month and ignores any day part, so
        // every date in the list is the first of its month at midnight.
        SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy-MM");
        Date startDate = sdfMonth.parse(startDateStr);
        Date endDate = sdfMonth.parse(endDateStr);
        
        List<Date> monthList = new ArrayList<Date>();

        Calendar calendar = Calendar.getInstance();
        Date currentDate = startDate;

        // Both end months are included. An end month before the start month yields an empty list.
        while (endDate.after(currentDate) || currentDate.equals(endDate)) {
        	monthList.add(currentDate);

            // Adding one month through Calendar keeps day one, so the loop steps Jan 1, Feb 1, Mar
            // 1.
            calendar.setTime(currentDate);
            calendar.add(Calendar.MONTH, 1);
            currentDate = calendar.getTime();
        }
        
        return monthList;
	}

	/**
	 * 转义单引号，使值可安全拼入SQL字符串字面量
	 */
	private static String escapeSql(String value){
		// A null value is returned as null, and the callers' string concatenation then inserts the
		// text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	 @Override
	protected void verifyModel(HttpServletRequest request,HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
		 // Sums every entry's moneys and requires the sum to equal the header money. compareTo
		 // ignores scale, so 1000 and 1000.00 match. The parent class's verifyModel runs only
		 // after this check passes.
		 SalaryBagInfo billInfo = (SalaryBagInfo) model;
		 BigDecimal billAmount = billInfo.getMoney();
		 BigDecimal entryAmount = BigDecimal.ZERO;
		 SalaryBagEntryCollection entryColl = billInfo.getEntrys();
		 if(entryColl != null){
			 for(int i =0;i <entryColl.size();i++){
				 SalaryBagEntryInfo entry = entryColl.get(i);
				 entryAmount = entryAmount.add(entry.getMoneys());
			 }
		 }
		 logger.error("单头金额："+billAmount+",分录金额总和："+entryAmount);
		 if(billAmount.compareTo(entryAmount) != 0){
			 throw new ShrWebBizException("The amount split does not equal the total amount, please check !");
		 }
		 super.verifyModel(request, response, model);
	}
	 
	 /**
	  * 校验变更日期区间是否与已生效的单据重叠
	  */
	 public void checkDateAction(HttpServletRequest request,HttpServletResponse response, ModelMap modelMap) throws BOSException, SQLException, SHRWebException{
		// flag stays true, meaning no conflict, unless the query finds a state 3 bill for the same
		// person and comp item whose dates overlap.
		boolean flag = true;
		String fid = request.getParameter("fid");
		
		String personId = request.getParameter("personId"); 
		String sourceBillId = request.getParameter("sourceBillId");
		String startDate = request.getParameter("startDate");
		String endDate = request.getParameter("endDate");
		String cmpitemId = request.getParameter("cmpitemId");
		
		System.out.print("sourceBillId========"+sourceBillId);
		System.out.print("cmpitemId========"+cmpitemId);
		
		Context ctx = SHRContext.getInstance().getContext();
		
	    StringBuffer dateSql = new StringBuffer();
	    
	    dateSql.append(" SELECT fnumber FROM CT_SAL_SalaryBag where FBillState = '3' ");
	    dateSql.append(" and CFPersonID = '"+escapeSql(personId)+"'");
	    // Two ranges overlap when each starts no later than the other ends. With both bounds
	    // inclusive, a bill that ends on the new start date still counts as a conflict.
	    dateSql.append(" and (CFStartDate <= '"+escapeSql(endDate)+"'");
	    dateSql.append(" and CFEndDate >= '"+escapeSql(startDate)+"')");
	    dateSql.append(" and CFCmpItemID = '"+escapeSql(cmpitemId)+"'");
	    
	    //编辑保存调用时，生效状态的数据id不能包含变更源单id和本身id
	    if(StringUtils.isNotBlank(fid) && StringUtils.isNotBlank(sourceBillId)){
	    	dateSql.append(" and fid not in ('"+escapeSql(fid)+"' , '"+escapeSql(sourceBillId)+"')");
	    }else if(StringUtils.isNotBlank(fid)){//本身生效，然后进行变更调用时 fid为本身id，sourceBillId为空
	    	dateSql.append(" and fid != '"+escapeSql(fid)+"' ");
	    }else if(StringUtils.isNotBlank(sourceBillId)){//本身未生效，进行变更调用时  sourceBillId不为空，fid为空
	    	dateSql.append(" and fid != '"+escapeSql(sourceBillId)+"'");
	    }

	    // One row is enough to report a conflict, so only the first is checked.
	    IRowSet rs = DbUtil.executeQuery(ctx, dateSql.toString());

	    if(rs.next()){
	    	flag = false;
	    }
	    
	    JSONUtils.writeJson(response, flag);
	 }
	 
	 /**
	  * A stored bill must still have state 0, while a new bill uses the posted model. beforeSave,
	  * the business submitEffect and afterSave then run in that order, and only after they succeed
	  * is the source bill, if there is one, set to state 1.
	  */
	 public void submitEffectAction(HttpServletRequest request,HttpServletResponse response, ModelMap modelMap) throws EASBizException, BOSException, SHRWebException,SQLException{
			System.out.println("工资包提交生效===="+modelMap);
			
			CoreBaseInfo model = (CoreBaseInfo)request.getAttribute("dynamic_model");
			Context ctx = SHRContext.getInstance().getContext();
			
			String currentid = model.getString("id");
	        SalaryBagInfo demoInfo = null;
	        // An id means the bill is already stored, so its state is read from the database
	        // rather than from the posted model.
	        if(StringUtils.isNotEmpty(currentid)){
	            demoInfo = (SalaryBagInfo)SalaryBagFactory.getLocalInstance(ctx).getSalaryBagInfo(new ObjectUuidPK(currentid));
	            HRBillStateEnum status = demoInfo.getBillState();
	            if (status.getValue() != 0) {
	                throw new SHRWebException("Documents that are in the process of being audited or have already been audited cannot be submitted !");
	            }
	        } else{
	            demoInfo = (SalaryBagInfo) model;
	        }
	        
	        beforeSave(request, response, model);
	        
	        try {
	            ISalaryBag idemo = (ISalaryBag)MetaDataUtil.getBizInterface("com.dornemex.eas.custom.bill.salary.app.SalaryBag");
	            idemo.submitEffect(model);
	        } catch (Exception ex) {
	        	JSONUtils.ERROR("Submission validation failure !");
	        	throw new ShrWebBizException("Submission validation failure !");
	        }
	        
	        afterSave(request, response, model);
	        
	        System.out.println("工资单已提交生效 : " + demoInfo.toString());
	        System.out.println("源单据编码："+demoInfo.getSourceBillId());
	        
	        // demoInfo was read before the save, so a stored bill's source id is the one held in
	        // the database, while a new bill's source id comes from the posted model.
	        if(StringUtils.isNotBlank(demoInfo.getSourceBillId())){
	        	String updateSql = "update CT_SAL_SalaryBag set FBillState = '1' where fid = '"+escapeSql(demoInfo.getSourceBillId())+"'"; 
	        	System.out.print("变更单据状态更新========="+updateSql);
	 		    DbUtil.execute(ctx, updateSql);
			}
	        
	        String id = model.getId().toString();
	        writeSuccessData(id);
	 }
}
