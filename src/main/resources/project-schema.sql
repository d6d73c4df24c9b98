-- The project's own tables: only what is missing is created.

create table if not exists CT_MP_WorkerCategory (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists CT_MP_FULLORPART (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255)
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
	FLastUpdateTime timestamp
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

-- issue 8: the worker category's number (GTIIT_FACULTY, GTIIT_OTHER).

alter table CT_MP_WorkerCategory add column if not exists FNumber varchar(255);
-- issue 13: contracts and the education rows the roster reads (RPT-1 to RPT-6).

alter table CT_MP_Pcontractinfo add column if not exists CFContractNo varchar(255);
alter table CT_MP_Pcontractinfo add column if not exists CFType varchar(10);

create table if not exists CT_MP_Fullperson (
	FID varchar(44) primary key
);
alter table CT_MP_Fullperson add column if not exists FPersonID varchar(44);
alter table CT_MP_Fullperson add column if not exists CFBackgroundID varchar(44);
alter table CT_MP_Fullperson add column if not exists CFDegreeID varchar(44);
alter table CT_MP_Fullperson add column if not exists CFSchool varchar(255);
alter table CT_MP_Fullperson add column if not exists CFMajor varchar(255);
alter table CT_MP_Fullperson add column if not exists CFGraduation timestamp;

create table if not exists CT_MP_Partperson (
	FID varchar(44) primary key
);
alter table CT_MP_Partperson add column if not exists FPersonID varchar(44);
alter table CT_MP_Partperson add column if not exists CFBackgroundID varchar(44);
alter table CT_MP_Partperson add column if not exists CFDegreeID varchar(44);
alter table CT_MP_Partperson add column if not exists CFSchool varchar(255);
alter table CT_MP_Partperson add column if not exists CFMajor varchar(255);

-- issue 7: leave and holiday limits. A leave bill's same-day detail rows.

create table if not exists CT_ATS_AtsLeaveBillDetailSame (
	FID varchar(44) primary key,
	CFLeaveBill varchar(44),
	CFPolicy varchar(44),
	CFProposer varchar(44),
	CFLeaveDate timestamp,
	CFLeaveLenght numeric(28, 10)
);

-- issue 14: the reports of absences and salary history: leave details kept beside the bills, sick-leave limits,
-- the added salary items, and the salary history (one row per person and period, its items as text).

create table if not exists CT_MP_WorkerCategory (
	FID varchar(44) primary key
);
alter table CT_MP_WorkerCategory add column if not exists FNumber varchar(255);

create table if not exists CT_ATS_AtsLeaveBillDetailSame (
	FID varchar(44) primary key
);
alter table CT_ATS_AtsLeaveBillDetailSame add column if not exists CFLeaveBill varchar(44);
alter table CT_ATS_AtsLeaveBillDetailSame add column if not exists CFProposer varchar(44);
alter table CT_ATS_AtsLeaveBillDetailSame add column if not exists CFPolicy varchar(44);
alter table CT_ATS_AtsLeaveBillDetailSame add column if not exists CFLeaveDate timestamp;
alter table CT_ATS_AtsLeaveBillDetailSame add column if not exists CFLeaveLenght numeric(28, 10);

create table if not exists CT_CUS_SickLeaveLimit (
	FID varchar(44) primary key
);
alter table CT_CUS_SickLeaveLimit add column if not exists CFPersonID varchar(44);
alter table CT_CUS_SickLeaveLimit add column if not exists CFInitialLimit numeric(28, 10);
alter table CT_CUS_SickLeaveLimit add column if not exists CFRealityGrantLimit numeric(28, 10);
alter table CT_CUS_SickLeaveLimit add column if not exists CFMonth timestamp;

create table if not exists CT_CUS_AddSalaryproject (
	FID varchar(44) primary key
);
alter table CT_CUS_AddSalaryproject add column if not exists CFDepidentifying varchar(255);
alter table CT_CUS_AddSalaryproject add column if not exists CFPayCode varchar(255);
alter table CT_CUS_AddSalaryproject add column if not exists CFIscharct varchar(255);

create table if not exists CT_SAL_WagesChromatography (
	FID varchar(44) primary key
);
alter table CT_SAL_WagesChromatography add column if not exists FNumber varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists FCreatorID varchar(44);
alter table CT_SAL_WagesChromatography add column if not exists FCreateTime timestamp;
alter table CT_SAL_WagesChromatography add column if not exists FLastUpdateUserID varchar(44);
alter table CT_SAL_WagesChromatography add column if not exists FLastUpdateTime timestamp;
alter table CT_SAL_WagesChromatography add column if not exists FHROrgUnitID varchar(44);
alter table CT_SAL_WagesChromatography add column if not exists CFAdminOrgID varchar(44);
alter table CT_SAL_WagesChromatography add column if not exists CFIdcardno varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFStaffno varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPersonname varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFCalculationName varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFCalculationNumber varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFIsitlocked varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFStarttime timestamp;
alter table CT_SAL_WagesChromatography add column if not exists CFEndtime timestamp;
alter table CT_SAL_WagesChromatography add column if not exists CFStatisticalyear varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFStatisticalmonth varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAccountingfrequency varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAccountingstatus varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAddFiled varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFNationalits_L1 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFNationalits_L2 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFDepartment_L1 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFDepartment_L2 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAdmissionSubsidy varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAllowancecmount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAllowanceCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAllowanceId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAmount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAnnualBonus1 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAnnualBonus2 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAnnualleave varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAttendanceCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAttendancecount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFAttendancedays varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFBeforeamcount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFBonusTax1 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFCommunicationAllowance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFCurrencyId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFCuueryName varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFDailyWage varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFDeductionafterTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFDeductionBeforeTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFDeductionsfortax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFERHousing varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFERMedicalins varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFERSocialins varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFForeignerAnnual varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFGrossamount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFGrossincome varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFGrossincomeCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFGrossSalary varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFGrossWage varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFGrossWage2 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFGrossWageCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFGrossWageRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHolidayOTPayment varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHourlyRate varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHourlyRateamount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHourlyRateCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHourlyRateRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHouseAllowance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHousingfund varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHousingfundCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHousingfundId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHousingfundRMB varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFHousingfundRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFIndividualIncomeTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFIndividualIncomeTaxCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFIndividualIncomeTaxId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFInsuranceplan varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFInsuranceplanCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFInsuranceplanId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFLasttime varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFLeaveallowance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFMedical varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFMedicalCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFMedicalId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFMedicalinsuranceRMB varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFMedicalinsuranceRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFMonthlysalary varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFMonthlysalaryCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFMonthRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFNetpaymentamount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFNetpaymentCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFNetPaymentnumber varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFNonResident varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFOtherDeduction varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFOtherRefund varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFOTPayment varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPaymentafterTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPaymentbeforeCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPaymentbeforeRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPaymentbeforeTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPaymentcurrency varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPensionAllowance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPeronid varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPositionAllowanceRMB varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFPositionAllowanceRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFRent varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFRentorutility varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSalaryAdvance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFServiceTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFServiceTaxamount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFServiceTaxCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFServiceTaxRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSettlementcyle varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSeverancepay varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSeveranceTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFShifanetPayment varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSocialinsurance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSocialinsuranceCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSocialinsuranceId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSocialinsuranceplanRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSocialinsuranceRMB varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSocialinsuranceRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSpecialexpense varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSubsidyamount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSubsidyCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSubsidyId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSubsidyRMB varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFSubsidyRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTaxableCommercial varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTaxableItem varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTaxableOtherBenefit varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTaxExemption varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTeachersDayAllowance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTonotes varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTotalAllowance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTotalDeductionBeforeTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTotalTax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTutoringAllowance varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFTutoringAllowance2 varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFUGSubsidyUG varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFUnpaidLeaveDeduction varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFUtilityCost varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFUtilityfee varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWeekendOTPayment varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWeekendOTPaymentCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWeekendOTPaymentId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWeekendOTPaymentRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWorkdayOTPayment varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWorkdayOTPaymentCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWorkdayOTPaymentId varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWorkdayOTPaymentRMBCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWorkingHours varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWorkingHoursCode varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFWorkingHourscount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFYtdgrossincome varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFYTDnetpayment varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFYTDtax varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFYTDtaxamount varchar(255);
alter table CT_SAL_WagesChromatography add column if not exists CFYTDtaxCode varchar(255);

-- issue 11: part-time working hours adjusted per person, and the position of a contract.
create table if not exists CT_MP_Ptworkinghours (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	CFAdjustingHours numeric(28, 10),
	CFEffectiveDate timestamp,
	CFEndDate timestamp,
	FLastUpdateTime timestamp
);
alter table CT_MP_Pcontractinfo add column if not exists CFPositionID varchar(44);

-- issue 10: back-pay rows, add-on salary items, and the persons of a payroll scheme's period that the
-- procedure pp_jl_getsalarylist(year, month, calculation time, scheme id) finds: those whose compensation
-- relation is in force in that month.

alter table CT_MP_FULLORPART add column if not exists FName_L2 varchar(255);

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

create table if not exists CT_CUS_AddSalaryproject (
	FID varchar(44) primary key
);
alter table CT_CUS_AddSalaryproject
	add column if not exists CFPayCode varchar(255),
	add column if not exists CFDepIdentifying varchar(255),
	add column if not exists CFIscharct varchar(255);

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

-- issue 9: the rate-paying methods a pre-entry names.

create table if not exists CT_MP_Ratepayingmethod (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);
