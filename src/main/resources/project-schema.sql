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
