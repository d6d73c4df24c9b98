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

-- issue 8: the worker category's number (GTIIT_FACULTY, GTIIT_OTHER).

alter table CT_MP_WorkerCategory add column if not exists FNumber varchar(255);
