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
	add column if not exists FNumber varchar(255),
	add column if not exists FName_L2 varchar(255),
	add column if not exists CFDepIdentifying varchar(255);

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
