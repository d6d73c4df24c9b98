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

-- issue 11: part-time working hours adjusted per person, and the contracts' type and position.
create table if not exists CT_MP_Ptworkinghours (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	CFAdjustingHours numeric(28, 10),
	CFEffectiveDate timestamp,
	CFEndDate timestamp,
	FLastUpdateTime timestamp
);
alter table CT_MP_Pcontractinfo add column if not exists CFType varchar(255);
alter table CT_MP_Pcontractinfo add column if not exists CFPositionID varchar(44);
