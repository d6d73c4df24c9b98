-- The platform's tables in their plainest form (part of the platform's stand-in): the columns that the
-- project's code reads and writes. Only what is missing is created.

create or replace function isnull(a anycompatible, b anycompatible) returns anycompatible
	language sql immutable as 'select coalesce(a, b)';

create table if not exists T_BAS_Param (
	FID varchar(44) primary key,
	FNumber varchar(100) not null,
	FOrgUnitID varchar(44),
	FValue varchar(2000)
);

create table if not exists T_HR_SHRRsvItem0 (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FName_l1 varchar(255),
	FName_l2 varchar(255),
	FState integer
);

create table if not exists T_HR_ATS_HolidayType (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FName_l2 varchar(255)
);

create table if not exists T_HR_ATS_HolidayPolicy (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FHolidayTypeID varchar(44)
);

create table if not exists T_HR_ATS_HolidayLimit (
	FID varchar(44) primary key,
	FHolidayPolicyID varchar(44),
	CFLastCarryForward numeric(28, 10),
	CFCarryForward numeric(28, 10)
);
