-- The project's own tables: only what is missing is created.

create table if not exists CT_MP_WorkerCategory (
	FID varchar(44) primary key,
	FName_L1 varchar(255),
	FNumber varchar(255)
);

create table if not exists CT_MP_FULLORPART (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists CT_MP_AcademicTitle (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists CT_HR_Job2 (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists CT_MP_Pcontractinfo (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	CFCommencingDate timestamp,
	CFExpiredDate timestamp,
	FLastUpdateTime timestamp,
	CFContractNo varchar(255),
	CFType varchar(10),
	CFPositionID varchar(44)
);

-- Salary packages: the bill and its monthly entries.
create table if not exists CT_SAL_SalaryBag (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FBillState integer default 0,
	CFPersonID varchar(44),
	CFCmpItemID varchar(44),
	CFPaycurrency varchar(255),
	CFStartDate timestamp,
	CFEndDate timestamp,
	CFMoney numeric(28, 10),
	CFSourceBillID varchar(44)
);

create table if not exists CT_SAL_SalaryBagEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	CFMonths timestamp,
	CFMoneys numeric(28, 10)
);

-- Contracts and the education rows the roster reads (RPT-1 to RPT-6).

create table if not exists CT_MP_Fullperson (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	CFBackgroundID varchar(44),
	CFDegreeID varchar(44),
	CFSchool varchar(255),
	CFMajor varchar(255),
	CFGraduation timestamp
);

create table if not exists CT_MP_Partperson (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	CFBackgroundID varchar(44),
	CFDegreeID varchar(44),
	CFSchool varchar(255),
	CFMajor varchar(255)
);

-- Leave and holiday limits. A leave bill's same-day detail rows.

create table if not exists CT_ATS_AtsLeaveBillDetailSame (
	FID varchar(44) primary key,
	CFLeaveBill varchar(44),
	CFPolicy varchar(44),
	CFProposer varchar(44),
	CFLeaveDate timestamp,
	CFLeaveLenght numeric(28, 10)
);

-- The reports of absences and salary history: leave details kept beside the bills, sick-leave limits,
-- the added salary items, and the salary history (one row per person and period, its items as text).

create table if not exists CT_CUS_SickLeaveLimit (
	FID varchar(44) primary key,
	CFPersonID varchar(44),
	CFInitialLimit numeric(28, 10),
	CFRealityGrantLimit numeric(28, 10),
	CFMonth timestamp
);

create table if not exists CT_CUS_AddSalaryproject (
	FID varchar(44) primary key,
	CFDepidentifying varchar(255),
	CFPayCode varchar(255),
	CFIscharct varchar(255)
);

create table if not exists CT_SAL_WagesChromatography (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FCreatorID varchar(44),
	FCreateTime timestamp,
	FLastUpdateUserID varchar(44),
	FLastUpdateTime timestamp,
	FHROrgUnitID varchar(44),
	CFAdminOrgID varchar(44),
	CFIdcardno varchar(255),
	CFStaffno varchar(255),
	CFPersonname varchar(255),
	CFCalculationName varchar(255),
	CFCalculationNumber varchar(255),
	CFIsitlocked varchar(255),
	CFStarttime timestamp,
	CFEndtime timestamp,
	CFStatisticalyear varchar(255),
	CFStatisticalmonth varchar(255),
	CFAccountingfrequency varchar(255),
	CFAccountingstatus varchar(255),
	CFAddFiled varchar(255),
	CFNationalits_L1 varchar(255),
	CFNationalits_L2 varchar(255),
	CFDepartment_L1 varchar(255),
	CFDepartment_L2 varchar(255),
	CFAdmissionSubsidy varchar(255),
	CFAllowancecmount varchar(255),
	CFAllowanceCode varchar(255),
	CFAllowanceId varchar(255),
	CFAmount varchar(255),
	CFAnnualBonus1 varchar(255),
	CFAnnualBonus2 varchar(255),
	CFAnnualleave varchar(255),
	CFAttendanceCode varchar(255),
	CFAttendancecount varchar(255),
	CFAttendancedays varchar(255),
	CFBeforeamcount varchar(255),
	CFBonusTax1 varchar(255),
	CFCommunicationAllowance varchar(255),
	CFCurrencyId varchar(255),
	CFCuueryName varchar(255),
	CFDailyWage varchar(255),
	CFDeductionafterTax varchar(255),
	CFDeductionBeforeTax varchar(255),
	CFDeductionsfortax varchar(255),
	CFERHousing varchar(255),
	CFERMedicalins varchar(255),
	CFERSocialins varchar(255),
	CFForeignerAnnual varchar(255),
	CFGrossamount varchar(255),
	CFGrossincome varchar(255),
	CFGrossincomeCode varchar(255),
	CFGrossSalary varchar(255),
	CFGrossWage varchar(255),
	CFGrossWage2 varchar(255),
	CFGrossWageCode varchar(255),
	CFGrossWageRMBCode varchar(255),
	CFHolidayOTPayment varchar(255),
	CFHourlyRate varchar(255),
	CFHourlyRateamount varchar(255),
	CFHourlyRateCode varchar(255),
	CFHourlyRateRMBCode varchar(255),
	CFHouseAllowance varchar(255),
	CFHousingfund varchar(255),
	CFHousingfundCode varchar(255),
	CFHousingfundId varchar(255),
	CFHousingfundRMB varchar(255),
	CFHousingfundRMBCode varchar(255),
	CFIndividualIncomeTax varchar(255),
	CFIndividualIncomeTaxCode varchar(255),
	CFIndividualIncomeTaxId varchar(255),
	CFInsuranceplan varchar(255),
	CFInsuranceplanCode varchar(255),
	CFInsuranceplanId varchar(255),
	CFLasttime varchar(255),
	CFLeaveallowance varchar(255),
	CFMedical varchar(255),
	CFMedicalCode varchar(255),
	CFMedicalId varchar(255),
	CFMedicalinsuranceRMB varchar(255),
	CFMedicalinsuranceRMBCode varchar(255),
	CFMonthlysalary varchar(255),
	CFMonthlysalaryCode varchar(255),
	CFMonthRMBCode varchar(255),
	CFNetpaymentamount varchar(255),
	CFNetpaymentCode varchar(255),
	CFNetPaymentnumber varchar(255),
	CFNonResident varchar(255),
	CFOtherDeduction varchar(255),
	CFOtherRefund varchar(255),
	CFOTPayment varchar(255),
	CFPaymentafterTax varchar(255),
	CFPaymentbeforeCode varchar(255),
	CFPaymentbeforeRMBCode varchar(255),
	CFPaymentbeforeTax varchar(255),
	CFPaymentcurrency varchar(255),
	CFPensionAllowance varchar(255),
	CFPeronid varchar(255),
	CFPositionAllowanceRMB varchar(255),
	CFPositionAllowanceRMBCode varchar(255),
	CFRent varchar(255),
	CFRentorutility varchar(255),
	CFSalaryAdvance varchar(255),
	CFServiceTax varchar(255),
	CFServiceTaxamount varchar(255),
	CFServiceTaxCode varchar(255),
	CFServiceTaxRMBCode varchar(255),
	CFSettlementcyle varchar(255),
	CFSeverancepay varchar(255),
	CFSeveranceTax varchar(255),
	CFShifanetPayment varchar(255),
	CFSocialinsurance varchar(255),
	CFSocialinsuranceCode varchar(255),
	CFSocialinsuranceId varchar(255),
	CFSocialinsuranceplanRMBCode varchar(255),
	CFSocialinsuranceRMB varchar(255),
	CFSocialinsuranceRMBCode varchar(255),
	CFSpecialexpense varchar(255),
	CFSubsidyamount varchar(255),
	CFSubsidyCode varchar(255),
	CFSubsidyId varchar(255),
	CFSubsidyRMB varchar(255),
	CFSubsidyRMBCode varchar(255),
	CFTaxableCommercial varchar(255),
	CFTaxableItem varchar(255),
	CFTaxableOtherBenefit varchar(255),
	CFTaxExemption varchar(255),
	CFTeachersDayAllowance varchar(255),
	CFTonotes varchar(255),
	CFTotalAllowance varchar(255),
	CFTotalDeductionBeforeTax varchar(255),
	CFTotalTax varchar(255),
	CFTutoringAllowance varchar(255),
	CFTutoringAllowance2 varchar(255),
	CFUGSubsidyUG varchar(255),
	CFUnpaidLeaveDeduction varchar(255),
	CFUtilityCost varchar(255),
	CFUtilityfee varchar(255),
	CFWeekendOTPayment varchar(255),
	CFWeekendOTPaymentCode varchar(255),
	CFWeekendOTPaymentId varchar(255),
	CFWeekendOTPaymentRMBCode varchar(255),
	CFWorkdayOTPayment varchar(255),
	CFWorkdayOTPaymentCode varchar(255),
	CFWorkdayOTPaymentId varchar(255),
	CFWorkdayOTPaymentRMBCode varchar(255),
	CFWorkingHours varchar(255),
	CFWorkingHoursCode varchar(255),
	CFWorkingHourscount varchar(255),
	CFYtdgrossincome varchar(255),
	CFYTDnetpayment varchar(255),
	CFYTDtax varchar(255),
	CFYTDtaxamount varchar(255),
	CFYTDtaxCode varchar(255)
);

-- Part-time working hours adjusted per person, and the position of a contract.
create table if not exists CT_MP_Ptworkinghours (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	CFAdjustingHours numeric(28, 10),
	CFEffectiveDate timestamp,
	CFEndDate timestamp,
	FLastUpdateTime timestamp
);

-- Back-pay rows, add-on salary items, and the persons of a payroll scheme's period that the
-- procedure pp_jl_getsalarylist(year, month, calculation time, scheme id) finds: those whose compensation
-- relation is in force in that month.

create table if not exists CT_CUS_PersonPayForm (
	FID varchar(44) primary key,
	CFPersonID varchar(44),
	CFMonth timestamp,
	CFFormMonth timestamp,
	CFPayroll varchar(10),
	CFThatMonthPay numeric(28, 10),
	CFThatOvertimePay numeric(28, 10),
	CFThatOvertimeHour numeric(28, 10),
	CFThatRestOverPay numeric(28, 10),
	CFRestOverHour numeric(28, 10),
	CFThatHolidaysOverPay numeric(28, 10),
	CFHolidaysOverHour numeric(28, 10),
	CFThatUnpaidDeduction numeric(28, 10),
	CFThatUnLeaveHour numeric(28, 10),
	CFReissueMonthPay numeric(28, 10),
	CFReissueOverPay numeric(28, 10),
	CFReissueRestOverPay numeric(28, 10),
	CFReissueHolidaysOverPay numeric(28, 10),
	CFReissueUnLeaveDeduction numeric(28, 10),
	CFReissueTotal numeric(28, 10)
);

create table if not exists JL_gzmd_temp (
	pyear varchar(4),
	pmonth varchar(2),
	caltime integer,
	scalid varchar(44),
	empType varchar(44),
	emporgrelation varchar(44),
	adminNumber varchar(255),
	cmpemporelation varchar(44),
	cmpemporeleffedt timestamp,
	fpersonid varchar(44),
	fempnumber varchar(255),
	fempname varchar(255),
	fadminorgid varchar(44),
	fpositionid varchar(44),
	fpositionname varchar(255),
	adminorgname varchar(255),
	displayname varchar(255)
);

create or replace procedure pp_jl_getsalarylist(p_year varchar, p_month varchar, p_time integer, p_scalid varchar)
language plpgsql as $$
declare
	period_start timestamp := to_date(p_year || '-' || p_month || '-01', 'YYYY-MM-DD');
	period_end timestamp := period_start + interval '1 month' - interval '1 second';
begin
	delete from JL_gzmd_temp where pyear = p_year and pmonth = p_month and scalid = p_scalid;
	insert into JL_gzmd_temp (pyear, pmonth, caltime, scalid, empType, emporgrelation, adminNumber, cmpemporelation,
		cmpemporeleffedt, fpersonid, fempnumber, fempname, fadminorgid, fpositionid, fpositionname, adminorgname, displayname)
	select p_year, p_month, p_time, p_scalid, p.FEmployeeTypeID, e.FID, a.FLongNumber, c.FID,
		c.FLEffectDate, p.FID, p.FNumber, p.FName_L2, e.FAdminOrgID, e.FPositionID, pos.FName_L2, a.FName_L2, p.FNumber || ' ' || p.FName_L2
	from T_HR_SCmpEmpORelation c
	join T_HR_EmpOrgRelation e on e.FID = c.FEmpOrgRelationID
	join T_BD_Person p on p.FID = c.FPersonID
	left join T_ORG_Admin a on a.FID = e.FAdminOrgID
	left join T_ORG_Position pos on pos.FID = e.FPositionID
	where c.FEffectDate <= period_end and (c.FLEffectDate is null or c.FLEffectDate >= period_start);
end
$$;

-- The rate-paying methods a pre-entry names.

create table if not exists CT_MP_Ratepayingmethod (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);
