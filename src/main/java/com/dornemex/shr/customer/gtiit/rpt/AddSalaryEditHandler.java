/*
 * Checks an add-salary project bill before it is saved. The entered dep identifier must not match
 * the identifier of any other saved record in CT_CUS_AddSalaryproject, and, compared in lower
 * case, it must not match a fixed list of reserved field identifiers. saveAction drives the check:
 * it gathers the saved identifiers through getFiled, drops the record's own identifier through
 * getOwnFiled when the model already has an id, and takes the reserved names from determineFields.
 * Every query uses the context in the ctx field. A violation throws ShrWebBizException with a
 * Chinese or English message chosen by locale; otherwise the base handler saves.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.handler.DEPCustomBillEditHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class AddSalaryEditHandler extends DEPCustomBillEditHandler {
	/**
	 * Taken from the SHRContext singleton when the handler is constructed. It serves all queries
	 * and the locale choice of error messages.
	 */
	Context ctx = SHRContext.getInstance().getContext();
	@Override
	public String saveAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap modeMap)
			throws SHRWebException {
		// If the dynamic_model attribute is absent, model is null and the next line throws
		// NullPointerException.
		CoreBaseInfo model = (CoreBaseInfo) request.getAttribute("dynamic_model");
		String  depidentifying=model.getString("depidentifying");
		getColumn();
		List<String> list=getFiled();
		if (model.getId() != null) {
			// When an existing record is saved again, its own stored identifier is removed so the
			// record does not clash with itself. List.remove(Object) drops only the first equal
			// entry, so another record holding the same value still triggers the error. If the
			// lookup returns null, one null entry is removed, if the list has any.
			list.remove(getOwnFiled(model.getId().toString()));
		}
		List<String> determineFieldsList=determineFields();
		// The identifier is checked against identifiers already saved by other records before the reserved field
		// names. A value present in both reports the "already exists in the document" message.
		// This match is case-sensitive.
		if (list.contains(depidentifying)) {
			// 该dep标识已经在单据中存在
			if (ctx.getLocale().toString().equalsIgnoreCase("zh_CN")||ctx
			        .getLocale().toString().equalsIgnoreCase("l2")||ctx
			            .getLocale().toString().equalsIgnoreCase("L2")){
				throw new ShrWebBizException("该dep标识已经在单据中存在");
			}else{
				throw new ShrWebBizException("The dep identifier already exists in the document");
			}
		}else if (determineFieldsList.contains(depidentifying.toLowerCase())) {
			// dep已存在该字段标识
			if (ctx.getLocale().toString().equalsIgnoreCase("zh_CN")||ctx
			        .getLocale().toString().equalsIgnoreCase("l2")||ctx
			            .getLocale().toString().equalsIgnoreCase("L2")){
				throw new ShrWebBizException("dep已存在该字段标识");
			}else{
				throw new ShrWebBizException("The field identifier already exists in dep");
			}
		}
		// Reached only when both checks pass.
		return super.saveAction(request, response, modeMap);
    }
	
	
	/**
	 * Collects the cfdepidentifying value of every row in CT_CUS_AddSalaryproject, keeping
	 * duplicates and nulls. On a BOSException or SQLException the stack trace is printed and the
	 * values gathered so far are returned, possibly none, so the uniqueness check then sees fewer
	 * identifiers.
	 */
	public List<String> getFiled(){
		List<String> list =new ArrayList<String>();
		 String sql="select* from CT_CUS_AddSalaryproject";
		 try {
			IRowSet rs = DbUtil.executeQuery(ctx,sql);
			 while(rs.next()){
			 list.add(rs.getString("cfdepidentifying"));
			 }
			 return list;
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		 // Reached only after one of the caught exceptions.
		 return list;
	}
	
	/**
	 * Looks up the stored identifier of the record with the given fid through a parameterized
	 * query. It returns the first row's value, or null when no row matches or the query fails.
	 */
	private String getOwnFiled(String id){
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, "select cfdepidentifying from CT_CUS_AddSalaryproject where fid = ?", new Object[]{id});
			if (rs.next()) {
				return rs.getString("cfdepidentifying");
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Lists the column names of CT_SAL_WagesChromatography from INFORMATION_SCHEMA.COLUMNS. It
	 * handles errors the same way as getFiled, returning a partial or empty list after printing
	 * the stack trace.
	 */
	public List<String> getColumn(){
		 List<String> list =new ArrayList<String>();
		 String sql="SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS  WHERE TABLE_NAME = 'CT_SAL_WagesChromatography'";
		 try {
			IRowSet rs = DbUtil.executeQuery(ctx,sql);
			 while(rs.next()){
			 // Column names are lowercased so they can be compared the same way as the lowercased
			 // reserved identifiers.
			 list.add(rs.getString("COLUMN_NAME").toLowerCase());
			 }
			 return list;
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		 return list;
	}
	
	
	/**
	 * Builds a new list on each call, so callers may change the result freely.
	 */
	public List<String> determineFields(){
		//已占用的字段标识，返回时统一转为小写
		List<String> filedList=new ArrayList<String>();
		filedList.add("ynssd");
		filedList.add("yfzj");
		filedList.add("deductionsfortaxRMB");
		filedList.add("deductionsfortax");
		filedList.add("Note");
		filedList.add("DeductionafterTax");
		filedList.add("PaymentafterTax");
		filedList.add("SalaryAdvance");
		filedList.add("UtilityCost");
		filedList.add("Rent");
		filedList.add("GrossSalary");
		filedList.add("rentorutility");
		filedList.add("Utilityfee");
		filedList.add("OtherDeduction");
		filedList.add("OtherRefund");
		filedList.add("UnpaidLeaveDeduction");
		filedList.add("UGSubsidyUG");
		filedList.add("AdmissionSubsidy");
		filedList.add("TaxableOtherBenefit");
		filedList.add("TaxableCommercial");
		filedList.add("TotalDeductionBeforeTax");
		filedList.add("DeductionBeforeTax");
		filedList.add("TotalAllowance");
		filedList.add("TeachersDayAllowance");
		filedList.add("TutoringAllowance2");
		filedList.add("TutoringAllowance");
		filedList.add("GrossWage2");
		filedList.add("DailyWage");
		filedList.add("leaveallowance");
		filedList.add("severancepay");
		filedList.add("annualleave");
		filedList.add("ERHousing");
		filedList.add("ERMedicalins");
		filedList.add("ERSocialins");
		filedList.add("TotalTax");
		filedList.add("SeveranceTax");
		filedList.add("NonResident");
		filedList.add("BonusTax1");
		filedList.add("AnnualBonus2");
		filedList.add("ForeignerAnnual");
		filedList.add("AnnualBonus1");
		filedList.add("Specialexpense");
		filedList.add("TaxableItem");
		filedList.add("PensionAllowance");
		filedList.add("HouseAllowance");
		filedList.add("CommunicationAllowance");
		filedList.add("OTPayment");
		filedList.add("HolidayOTPayment");
		filedList.add("TaxExemption");
		filedList.add("shifanetPayment");
		filedList.add("netPaymentnumber");
		filedList.add("socialinsuranceplanRMB");
		filedList.add("socialinsuranceplanRMBCode");
		filedList.add("IndividualIncomeTaxRMB");
		filedList.add("IndividualIncomeTaxRMBCode");
		filedList.add("HousingfundRMB");
		filedList.add("HousingfundRMBCode");
		filedList.add("MedicalinsuranceRMB");
		filedList.add("MedicalinsuranceRMBCode");
		filedList.add("SocialinsuranceRMB");
		filedList.add("SocialinsuranceRMBCode");
		filedList.add("SubsidyRMB");
		filedList.add("SubsidyRMBCode");
		filedList.add("WeekendOTPaymentRMB");
		filedList.add("WeekendOTPaymentRMBCode");
		filedList.add("WorkdayOTPaymentRMB");
		filedList.add("WorkdayOTPaymentRMBCode");
		filedList.add("PositionAllowanceRMB");
		filedList.add("PositionAllowanceRMBCode");
		filedList.add("netpaymentRMB");
		filedList.add("netpaymentRMBCode");
		filedList.add("YTDtaxRMB");
		filedList.add("YTDtaxRMBCode");
		filedList.add("YTDgrossRMB");
		filedList.add("YTDgrossRMBCode");
		filedList.add("HourlyRateRMB");
		filedList.add("HourlyRateRMBCode");
		filedList.add("ServiceTaxRMB");
		filedList.add("ServiceTaxRMBCode");
		filedList.add("PaymentbeforeRMB");
		filedList.add("PaymentbeforeRMBCode");
		filedList.add("GrossWageRMB");
		filedList.add("GrossWageRMBCode");
		filedList.add("MonthRMB");
		filedList.add("MonthRMBCode");
		filedList.add("paymentcurrency");
		filedList.add("insuranceplanCode");
		filedList.add("insuranceplan");
		filedList.add("insuranceplanId");
		filedList.add("individualIncomeTax");
		filedList.add("individualIncomeTaxCode");
		filedList.add("individualIncomeTaxId");
		filedList.add("housingfund");
		filedList.add("housingfundCode");
		filedList.add("housingfundId");
		filedList.add("medicalCode");
		filedList.add("medicalId");
		filedList.add("medical");
		filedList.add("socialinsurance");
		filedList.add("socialinsuranceCode");
		filedList.add("socialinsuranceId");
		filedList.add("subsidyId");
		filedList.add("subsidyCode");
		filedList.add("subsidyamount");
		filedList.add("weekendOTPaymentId");
		filedList.add("weekendOTPaymentCode");
		filedList.add("weekendOTPayment");
		filedList.add("workdayOTPaymentCode");
		filedList.add("workdayOTPaymentId");
		filedList.add("workdayOTPayment");
		filedList.add("allowanceCode");
		filedList.add("allowanceId");
		filedList.add("allowancecmount");
		filedList.add("settlementcyle");
		filedList.add("Nationalits");
		filedList.add("cuueryName");
		filedList.add("currencyId");
		filedList.add("MonthlysalaryCode");
		filedList.add("GrossWageCode");
		filedList.add("PaymentbeforeCode");
		filedList.add("grossincomeCode");
		filedList.add("ServiceTaxCode");
		filedList.add("YTDtaxCode");
		filedList.add("netpaymentCode");
		filedList.add("HourlyRateCode");
		filedList.add("WorkingHoursCode");
		filedList.add("AttendanceCode");
		filedList.add("department");
		filedList.add("peronid");
		filedList.add("Attendancecount");
		filedList.add("WorkingHourscount");
		filedList.add("WorkingHours");
		filedList.add("HourlyRateamount");
		filedList.add("HourlyRate");
		filedList.add("netpaymentamount");
		filedList.add("YTDnetpayment");
		filedList.add("YTDtaxamount");
		filedList.add("YTDtax");
		filedList.add("grossincome");
		filedList.add("ytdgrossincome");
		filedList.add("ServiceTaxamount");
		filedList.add("ServiceTax");
		filedList.add("beforeamcount");
		filedList.add("PaymentbeforeTax");
		filedList.add("grossamount");
		filedList.add("GrossWage");
		filedList.add("amount");
		filedList.add("Monthlysalary");
		filedList.add("Nationali");
		filedList.add("Attendancedays");
		// The mixed-case literals are mapped to lower case here. For example, "GrossSalary"
		// becomes "grosssalary", so an entered identifier "GROSSSALARY" is rejected once
		// saveAction lowercases it.
		List<String> lowerCaseList = filedList.stream()
                .map(String::toLowerCase)
                .collect(Collectors.toList());
		return lowerCaseList;
	}

}
