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

-- The organisation: admin orgs, the base units behind the FullOrgUnit entity, positions, jobs and job levels.

create table if not exists T_ORG_Admin (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255),
	FSimpleName varchar(255),
	FLongNumber varchar(255),
	FSortCode varchar(255),
	FIndex integer,
	FParentID varchar(44),
	FIsLeaf integer,
	FIsSealUp integer,
	FIsStartSHR integer,
	FEffectDate timestamp,
	FPrincipalID varchar(44),
	FResponPositionID varchar(44),
	FCreateTime timestamp,
	FLastUpdateTime timestamp
);

create table if not exists T_ORG_BaseUnit (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255),
	FSimpleName varchar(255),
	FParentID varchar(44)
);

create table if not exists T_ORG_Position (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255),
	FSimpleName varchar(255),
	FDescription_L2 varchar(2000),
	CFLongName_L1 varchar(255),
	CFLongName_L2 varchar(255),
	FParentID varchar(44),
	FAdminOrgUnitID varchar(44),
	FJobID varchar(44),
	FJobLevelID varchar(44),
	FEffDT timestamp,
	FLEffDT timestamp,
	FDeletedStatus integer,
	FIsRespPosition integer,
	FCreateTime timestamp,
	FLastUpdateTime timestamp
);

create table if not exists T_ORG_Job (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255)
);

create table if not exists T_HR_HRJob (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255),
	FJobID varchar(44),
	CFApproval varchar(255),
	CFOalevel varchar(255),
	FCreateTime timestamp,
	FLastUpdateTime timestamp
);

create table if not exists T_HR_JobLevel (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_JobGrade (
	FID varchar(44) primary key,
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

-- The person and the basic data it refers to.

create table if not exists T_BD_Person (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255),
	CFSurname varchar(255),
	CFMiddleNames varchar(255),
	CFGivenName varchar(255),
	CFLocalName varchar(255),
	CFUserName varchar(255),
	FEmail varchar(255),
	FCell varchar(255),
	FOfficePhone varchar(255),
	FGender integer,
	FBirthday timestamp,
	FHireDate timestamp,
	FEffDT timestamp,
	CFGtiitEmail varchar(255),
	CFFtorptID varchar(44),
	CFPersonTypeID varchar(44),
	CFWorkerCategoryID varchar(44),
	FEmployeeTypeID varchar(44),
	FNationalityID varchar(44),
	FFolkID varchar(44),
	FRegResidenceID varchar(44),
	FPoliticalFaceID varchar(44),
	FCreateTime timestamp,
	FLastUpdateTime timestamp
);

create table if not exists T_BD_Nationality (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_BD_HRFolk (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_BD_Regpermresidence (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_BD_HRPolitical (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_HR_BDEmployeeType (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FInService integer
);

create table if not exists T_HR_EmployeeClassify (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_HR_BDDimissionReason (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_HR_BDTechnicalPost (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

-- A person's assignments, labour relation, ranks, contacts and their histories.

create table if not exists T_HR_EmpOrgRelation (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FAdminOrgID varchar(44),
	FPositionID varchar(44),
	FJobTxt varchar(255),
	CFAdminTitle varchar(255),
	CFWorkerCategoryID varchar(44),
	CFFtorptID varchar(44),
	CFLineManagerNameI varchar(44),
	CFAcademicTitleID varchar(44),
	CFJobsID varchar(44),
	FAssignType integer,
	FIsLatestInADay integer,
	FStartDateTime timestamp,
	FEndDateTime timestamp,
	FEffDT timestamp,
	FLEffDT timestamp,
	FCreateTime timestamp,
	FLastUpdateTime timestamp
);

create table if not exists T_HR_EmpPostExperienceHis (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FAdminOrgID varchar(44),
	FPositionID varchar(44),
	FAssignType integer,
	FEffDT timestamp
);

create table if not exists T_HR_EmpLaborRelation (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FLaborRelationStateID varchar(44),
	FEnterDate timestamp,
	FPlanFormalDate timestamp
);

create table if not exists T_HR_EmpLaborRelationHis (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FEnterDate timestamp,
	FTryoutMonth integer,
	FPlanFormalDate timestamp,
	FEffDT timestamp,
	FLEffDT timestamp
);

create table if not exists T_HR_EmpPostRank (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FJobGradeID varchar(44),
	FIsLatest integer,
	FLEffDT timestamp
);

create table if not exists T_HR_PersonContactMethod (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FOfficePhone varchar(255),
	FMobile varchar(255),
	FEmail varchar(255),
	CFPrivateEmail varchar(255),
	FLastUpdateTime timestamp
);

create table if not exists T_HR_PersonPositionHis (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FDimissionReasonID varchar(44),
	FJoinGroupDateCur timestamp,
	FLeftDate timestamp
);

create table if not exists T_HR_PersonTechPost (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FTechnicalPostID varchar(44),
	FConferDate timestamp
);

-- Bills: enrolment, transfer, resignation and pre-entry. Bill state and the dates the queries read
-- unqualified live in the header only.

create table if not exists T_HR_EmpEnrollBizBill (
	FID varchar(44) primary key,
	FBillState integer
);

create table if not exists T_HR_EmpEnrollBizBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FPositionID varchar(44),
	CFFtorptID varchar(44),
	CFGtiitEmail varchar(255),
	FEnrollDate timestamp
);

create table if not exists T_HR_FluctuationBizBill (
	FID varchar(44) primary key,
	FBillState integer,
	FLastUpdateTime timestamp
);

create table if not exists T_HR_FluctuationBizBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44)
);

create table if not exists T_HR_ResignBizBill (
	FID varchar(44) primary key,
	FBillState integer
);

create table if not exists T_HR_ResignBizBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FBizDate timestamp
);

create table if not exists T_HR_PreEntry (
	FID varchar(44) primary key,
	FBillState integer,
	FCheckInState integer,
	FBizDate timestamp,
	CFEmpNumber varchar(255),
	FName_L1 varchar(255),
	CFUserName_L1 varchar(255),
	CFGivenName_L1 varchar(255),
	CFSurname_L1 varchar(255),
	CFWorkEmail varchar(255),
	FEmail varchar(255),
	FCellPhone varchar(255),
	FTalentID varchar(44),
	FPositionID varchar(44),
	FAdminOrgUnitID varchar(44),
	CFLManagerID varchar(44),
	CFPersonTypeID varchar(44),
	CFFtorptID varchar(44),
	FPreEnterDate timestamp,
	FLastUpdateTime timestamp
);

create table if not exists T_HR_PreEntryPerson (
	FID varchar(44) primary key,
	CFGtiitEmail varchar(255)
);

-- Workflow roles: who holds which role for which org (FPSERSONID as the code spells it).

create table if not exists T_WFR_WFROLE (
	FID varchar(44) primary key,
	FNumber varchar(255)
);

create table if not exists T_WFR_PERSONROLE (
	FID varchar(44) primary key,
	FRoleID varchar(44),
	FPSERSONID varchar(44),
	FOrgID varchar(44)
);

-- Users and permission items, and which user is granted which permission item.

create table if not exists T_PM_User (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FPersonID varchar(44),
	FPassword varchar(255)
);

create table if not exists T_PM_PermItem (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FAlias_L2 varchar(255)
);

create table if not exists T_PM_UserPermItem (
	FID varchar(44) primary key,
	FUserID varchar(44),
	FPermItemID varchar(44)
);

-- issue 6: pay items.
create table if not exists T_HR_SCmpItem (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255)
);

-- issue 8: overtime bills and forgotten clock-ins (fill-sign cards), their types, compensations and
-- reasons, legal holidays, attendance files and shifts; the latest rank's effective date.

create table if not exists T_HR_ATS_OverTimeType (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_ATS_OverTimeCompens (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_ATS_OverTimeReason (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_ATS_LegalHoliday (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FState integer
);

create table if not exists T_HR_ATS_LegalHolidayItem (
	FID varchar(44) primary key,
	FGroupID varchar(44),
	FStartDate timestamp,
	FEndDate timestamp,
	CFWorkMultiple integer
);

create table if not exists T_HR_ATS_Shift (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FName_L1 varchar(255)
);

create table if not exists T_HR_ATS_ShiftItem (
	FID varchar(44) primary key,
	FGroupID varchar(44),
	FRestPreTime varchar(8),
	FRestNextTime varchar(8)
);

create table if not exists T_HR_ATS_AttendanceFile (
	FID varchar(44) primary key,
	FProposerID varchar(44),
	FAtsShiftID varchar(44),
	FAttendFileState integer
);

create table if not exists T_HR_ATS_AtsOverTimeBill (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FBillState integer,
	CFWeekdayHour numeric(28, 10),
	CFRestdayHour numeric(28, 10),
	CFHolidayHour numeric(28, 10),
	CFTotalDuration numeric(28, 10),
	CFCompensatoryTotal numeric(28, 10),
	CFTotalOvertimePay numeric(28, 10)
);

create table if not exists T_HR_ATS_AtsOverTimeBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FOtTypeID varchar(44),
	FOtCompensID varchar(44),
	FOtDate timestamp,
	FStartTime timestamp,
	FEndTime timestamp,
	FApplyOTTime numeric(28, 10)
);

create table if not exists T_HR_ATS_FillSignReason (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_ATS_FillSignCard (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FBillState integer
);

create table if not exists T_HR_ATS_FillSignCardEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FAttendDate timestamp,
	FReasonID varchar(44),
	CFToremarks varchar(2000)
);

alter table T_HR_EmpPostExperienceHis add column if not exists FLEffDT timestamp;
-- issue 13: reports of contracts, hourly pay, passports and the roster (RPT-1 to RPT-6).

alter table T_HR_EmpLaborRelationHis add column if not exists FLaborRelationStateID varchar(44);
alter table T_HR_EmpLaborRelationHis add column if not exists FIsLatestInADay integer;
alter table T_HR_EmpLaborRelationHis add column if not exists FEndDateTime timestamp;
alter table T_HR_PersonPositionHis add column if not exists FEffDT timestamp;
alter table T_HR_PersonPositionHis add column if not exists FLEffDT timestamp;
alter table T_HR_EmpOrgRelation add column if not exists CFPersonTypeID varchar(44);
alter table T_HR_EmpOrgRelation add column if not exists FEmployeeType varchar(44);
alter table T_HR_EmpPostRank add column if not exists FEffDT timestamp;
alter table T_HR_PersonContactMethod add column if not exists FWorkPlace varchar(255);
alter table T_HR_PersonContactMethod add column if not exists FPostalcode varchar(255);
alter table T_HR_PersonContactMethod add column if not exists FLinkName varchar(255);
alter table T_HR_PersonContactMethod add column if not exists FLinkTelNum varchar(255);
alter table T_HR_PersonContactMethod add column if not exists CFRelationship varchar(255);
alter table T_HR_ResignBizBillEntry add column if not exists FVariationReasonID varchar(44);
alter table T_BD_Person add column if not exists FIDCardNO varchar(255);
alter table T_BD_Person add column if not exists FPassportNO varchar(255);
alter table T_BD_Person add column if not exists FIdCardBeginDate timestamp;
alter table T_BD_Person add column if not exists FIdCardEndDate timestamp;
alter table T_BD_Person add column if not exists FIDCardAddress varchar(255);
alter table T_BD_Person add column if not exists FWedID varchar(44);
alter table T_BD_Person add column if not exists CFHrd timestamp;
alter table T_BD_Person add column if not exists FNativePlace_L2 varchar(255);
alter table T_BD_Person add column if not exists CFReason varchar(255);
alter table T_BD_Person add column if not exists CFDimissionDate timestamp;

create table if not exists T_BD_PersonHis (
	FID varchar(44) primary key
);
alter table T_BD_PersonHis add column if not exists FHistoryRelateID varchar(44);
alter table T_BD_PersonHis add column if not exists CFPersonTypeID varchar(44);
alter table T_BD_PersonHis add column if not exists CFFtorptID varchar(44);
alter table T_BD_PersonHis add column if not exists FEffDT timestamp;
alter table T_BD_PersonHis add column if not exists FLEffDT timestamp;

create table if not exists T_BD_HRWed (
	FID varchar(44) primary key
);
alter table T_BD_HRWed add column if not exists FName_L1 varchar(255);

create table if not exists T_BD_HRDiploma (
	FID varchar(44) primary key
);
alter table T_BD_HRDiploma add column if not exists FName_L1 varchar(255);

create table if not exists T_BD_HRDegree (
	FID varchar(44) primary key
);
alter table T_BD_HRDegree add column if not exists FName_L1 varchar(255);

create table if not exists T_HR_CredentialsType (
	FID varchar(44) primary key
);
alter table T_HR_CredentialsType add column if not exists FNumber varchar(255);

create table if not exists T_HR_PersonCredentialsType (
	FID varchar(44) primary key
);
alter table T_HR_PersonCredentialsType add column if not exists FPersonID varchar(44);
alter table T_HR_PersonCredentialsType add column if not exists FCredentialsTypeID varchar(44);
alter table T_HR_PersonCredentialsType add column if not exists FCredentialsTypeNO varchar(255);
alter table T_HR_PersonCredentialsType add column if not exists FIssueDate timestamp;
alter table T_HR_PersonCredentialsType add column if not exists CFExpirationDate timestamp;

create table if not exists T_HR_VariationReason (
	FID varchar(44) primary key
);
alter table T_HR_VariationReason add column if not exists FName_L1 varchar(255);

create table if not exists T_HR_RetireBizBillEntry (
	FID varchar(44) primary key
);
alter table T_HR_RetireBizBillEntry add column if not exists FPersonID varchar(44);
alter table T_HR_RetireBizBillEntry add column if not exists FBizDate timestamp;

create table if not exists T_HR_SCalSubmitScheme (
	FID varchar(44) primary key
);
alter table T_HR_SCalSubmitScheme add column if not exists FNumber varchar(255);

create table if not exists T_HR_SBatchSubmitShemeBill (
	FID varchar(44) primary key
);
alter table T_HR_SBatchSubmitShemeBill add column if not exists FSubmitSchemeID varchar(44);
alter table T_HR_SBatchSubmitShemeBill add column if not exists FBillState integer;
alter table T_HR_SBatchSubmitShemeBill add column if not exists CFTotalWorkHours numeric(28, 10);
alter table T_HR_SBatchSubmitShemeBill add column if not exists CFTotalAmount numeric(28, 10);

create table if not exists T_HR_SchemeBillEntry (
	FID varchar(44) primary key
);
alter table T_HR_SchemeBillEntry add column if not exists FBillID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FPersonID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FPositionID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FEffectDate timestamp;
alter table T_HR_SchemeBillEntry add column if not exists CFSuperiorName varchar(255);
alter table T_HR_SchemeBillEntry add column if not exists CFHourlyWage numeric(28, 10);

-- issue 7: leave and holiday limits. getdate() as the platform's database keeps it; a policy's unit; the
-- limit columns that the handlers and the reports read; a person's family periods; leave bills.

create or replace function getdate() returns timestamp
	language sql stable as 'select localtimestamp';

alter table T_HR_ATS_HolidayPolicy add column if not exists FUnit integer;

alter table T_HR_ATS_HolidayLimit add column if not exists FProposerID varchar(44);
alter table T_HR_ATS_HolidayLimit add column if not exists FYear integer;
alter table T_HR_ATS_HolidayLimit add column if not exists FCycleBeginDate timestamp;
alter table T_HR_ATS_HolidayLimit add column if not exists FCycleEndDate timestamp;
alter table T_HR_ATS_HolidayLimit add column if not exists FStatus integer;
alter table T_HR_ATS_HolidayLimit add column if not exists FStandardLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists FRealLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists FUsedLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists FreezeLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists FPreOverdraftLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists FRemainLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists CFEntitlementLimit numeric(28, 10);

alter table T_BD_Person add column if not exists CFFae numeric(28, 10);

create table if not exists T_HR_PersonFamily (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	CFCnleave varchar(44),
	CFStartTime timestamp,
	CFEndTime timestamp
);

create table if not exists T_HR_ATS_LeaveBill (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FBillState integer
);

create table if not exists T_HR_ATS_LeaveBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FPolicyID varchar(44),
	FBeginTime timestamp,
	FEndTime timestamp,
	FLeaveLength numeric(28, 10)
);

-- issue 14: the reports of absences and salary history (leave bills, holiday limits, work calendar, payroll).
-- Each table is widened column by column, so that an earlier section's table of the same name serves too.

create table if not exists T_HR_ATS_HolidayType (
	FID varchar(44) primary key
);
alter table T_HR_ATS_HolidayType add column if not exists FNumber varchar(100);
alter table T_HR_ATS_HolidayType add column if not exists FName_L1 varchar(255);
alter table T_HR_ATS_HolidayType add column if not exists FName_L2 varchar(255);

create table if not exists T_HR_ATS_HolidayPolicy (
	FID varchar(44) primary key
);
alter table T_HR_ATS_HolidayPolicy add column if not exists FName_L1 varchar(255);
alter table T_HR_ATS_HolidayPolicy add column if not exists FHolidayTypeID varchar(44);

create table if not exists T_HR_ATS_HolidayLimit (
	FID varchar(44) primary key
);
alter table T_HR_ATS_HolidayLimit add column if not exists FHolidayPolicyID varchar(44);
alter table T_HR_ATS_HolidayLimit add column if not exists FProposerID varchar(44);
alter table T_HR_ATS_HolidayLimit add column if not exists CFEntitlementLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists FStandardLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists FRealLimit numeric(28, 10);
alter table T_HR_ATS_HolidayLimit add column if not exists FCycleBeginDate timestamp;
alter table T_HR_ATS_HolidayLimit add column if not exists FCycleEndDate timestamp;
alter table T_HR_ATS_HolidayLimit add column if not exists FStatus integer;

create table if not exists T_HR_EmpOrgRelation (
	FID varchar(44) primary key
);
alter table T_HR_EmpOrgRelation add column if not exists CFPersonTypeID varchar(44);

create table if not exists T_HR_EmpLaborRelationHis (
	FID varchar(44) primary key
);
alter table T_HR_EmpLaborRelationHis add column if not exists FLaborRelationStateID varchar(44);

create table if not exists T_HR_PersonPositionHis (
	FID varchar(44) primary key
);
alter table T_HR_PersonPositionHis add column if not exists FLEffDT timestamp;

create table if not exists T_BD_PersonHis (
	FID varchar(44) primary key
);
alter table T_BD_PersonHis add column if not exists FHistoryRelateID varchar(44);
alter table T_BD_PersonHis add column if not exists CFFse numeric(28, 10);
alter table T_BD_PersonHis add column if not exists CFFsme numeric(28, 10);
alter table T_BD_PersonHis add column if not exists FEffDT timestamp;
alter table T_BD_PersonHis add column if not exists FLEffDT timestamp;

create table if not exists T_HR_ATS_LeaveBill (
	FID varchar(44) primary key
);
alter table T_HR_ATS_LeaveBill add column if not exists FNumber varchar(255);
alter table T_HR_ATS_LeaveBill add column if not exists FBillState integer;

create table if not exists T_HR_ATS_LeaveBillEntry (
	FID varchar(44) primary key
);
alter table T_HR_ATS_LeaveBillEntry add column if not exists FBillID varchar(44);
alter table T_HR_ATS_LeaveBillEntry add column if not exists FPersonID varchar(44);
alter table T_HR_ATS_LeaveBillEntry add column if not exists FPolicyID varchar(44);
alter table T_HR_ATS_LeaveBillEntry add column if not exists FBeginTime timestamp;
alter table T_HR_ATS_LeaveBillEntry add column if not exists FEndTime timestamp;
alter table T_HR_ATS_LeaveBillEntry add column if not exists FRealBeginTime timestamp;
alter table T_HR_ATS_LeaveBillEntry add column if not exists FRealEndTime timestamp;
alter table T_HR_ATS_LeaveBillEntry add column if not exists CFPurpose varchar(255);
alter table T_HR_ATS_LeaveBillEntry add column if not exists CFCity varchar(255);
alter table T_HR_ATS_LeaveBillEntry add column if not exists CFAlternativeTeacher varchar(255);
alter table T_HR_ATS_LeaveBillEntry add column if not exists CFTeachingTask varchar(255);

create table if not exists T_HR_ATS_LeaveBillDetail (
	FID varchar(44) primary key
);
alter table T_HR_ATS_LeaveBillDetail add column if not exists FLeaveBillID varchar(44);
alter table T_HR_ATS_LeaveBillDetail add column if not exists FProposerID varchar(44);
alter table T_HR_ATS_LeaveBillDetail add column if not exists FPolicyID varchar(44);
alter table T_HR_ATS_LeaveBillDetail add column if not exists FLeaveDate timestamp;
alter table T_HR_ATS_LeaveBillDetail add column if not exists FLeaveLength numeric(28, 10);
alter table T_HR_ATS_LeaveBillDetail add column if not exists FLeaveUnit integer;

create table if not exists T_HR_ATS_WorkCalendarItem (
	FID varchar(44) primary key
);
alter table T_HR_ATS_WorkCalendarItem add column if not exists FDate timestamp;
alter table T_HR_ATS_WorkCalendarItem add column if not exists FDayType integer;

create table if not exists T_ORG_HRO (
	FID varchar(44) primary key
);
alter table T_ORG_HRO add column if not exists FNumber varchar(255);
alter table T_ORG_HRO add column if not exists FName_L2 varchar(255);

create table if not exists T_HR_SCmpItem (
	FID varchar(44) primary key
);
alter table T_HR_SCmpItem add column if not exists FNumber varchar(255);
alter table T_HR_SCmpItem add column if not exists FName_L2 varchar(255);
alter table T_HR_SCmpItem add column if not exists FieldSn integer;

create table if not exists T_HR_SCalScheme (
	FID varchar(44) primary key
);
alter table T_HR_SCalScheme add column if not exists FNumber varchar(255);
alter table T_HR_SCalScheme add column if not exists FName_L2 varchar(255);
alter table T_HR_SCalScheme add column if not exists FTaxUnitID varchar(44);

create table if not exists T_HR_TaxUnit (
	FID varchar(44) primary key
);
alter table T_HR_TaxUnit add column if not exists FNumber varchar(255);
alter table T_HR_TaxUnit add column if not exists FTaxNumber varchar(255);
alter table T_HR_TaxUnit add column if not exists FName_L2 varchar(255);
alter table T_HR_TaxUnit add column if not exists FState integer;

-- The payroll results: one row per person and period, an item's value in column s<FieldSn> of T_HR_SCmpItem
-- (s1 to s100 for amounts, s101 to s110 for texts).
create table if not exists T_HR_SCMPCALTABLE (
	FID varchar(44) primary key
);
alter table T_HR_SCMPCALTABLE add column if not exists FPersonID varchar(44);
alter table T_HR_SCMPCALTABLE add column if not exists FCalSchemeID varchar(44);
alter table T_HR_SCMPCALTABLE add column if not exists FHROrgUnitID varchar(44);
alter table T_HR_SCMPCALTABLE add column if not exists FAdminOrgUnitID varchar(44);
alter table T_HR_SCMPCALTABLE add column if not exists FCalState integer;
alter table T_HR_SCMPCALTABLE add column if not exists FCalTime integer;
alter table T_HR_SCMPCALTABLE add column if not exists FPeriodYear integer;
alter table T_HR_SCMPCALTABLE add column if not exists FPeriodMonth integer;
alter table T_HR_SCMPCALTABLE add column if not exists FBeginDate timestamp;
alter table T_HR_SCMPCALTABLE add column if not exists FEndDate timestamp;
alter table T_HR_SCMPCALTABLE add column if not exists FCmpPeriodType integer;
alter table T_HR_SCMPCALTABLE add column if not exists FIsLockOtherSysData integer;
alter table T_HR_SCMPCALTABLE add column if not exists FLastUpdateTime timestamp;
alter table T_HR_SCMPCALTABLE add column if not exists s1 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s2 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s3 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s4 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s5 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s6 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s7 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s8 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s9 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s10 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s11 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s12 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s13 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s14 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s15 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s16 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s17 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s18 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s19 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s20 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s21 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s22 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s23 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s24 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s25 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s26 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s27 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s28 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s29 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s30 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s31 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s32 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s33 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s34 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s35 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s36 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s37 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s38 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s39 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s40 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s41 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s42 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s43 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s44 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s45 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s46 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s47 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s48 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s49 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s50 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s51 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s52 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s53 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s54 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s55 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s56 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s57 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s58 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s59 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s60 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s61 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s62 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s63 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s64 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s65 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s66 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s67 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s68 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s69 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s70 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s71 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s72 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s73 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s74 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s75 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s76 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s77 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s78 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s79 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s80 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s81 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s82 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s83 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s84 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s85 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s86 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s87 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s88 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s89 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s90 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s91 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s92 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s93 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s94 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s95 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s96 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s97 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s98 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s99 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s100 numeric(28, 10);
alter table T_HR_SCMPCALTABLE add column if not exists s101 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s102 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s103 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s104 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s105 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s106 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s107 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s108 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s109 varchar(255);
alter table T_HR_SCMPCALTABLE add column if not exists s110 varchar(255);

-- issue 11: batch submission of pay items: submit schemes, their items, the bills and their entries, and
-- what their checks read (compensation relations, legal holidays, org ranges and field rules of users).
create table if not exists T_HR_SCalSubmitScheme (
	FID varchar(44) primary key
);
alter table T_HR_SCalSubmitScheme add column if not exists FNumber varchar(255);
alter table T_HR_SCalSubmitScheme add column if not exists FName_L2 varchar(255);
alter table T_HR_SCalSubmitScheme add column if not exists FDescription_L2 varchar(2000);
alter table T_HR_SCalSubmitScheme add column if not exists FSubmitTarget integer default 0;
alter table T_HR_SCalSubmitScheme add column if not exists FIsEnableSubmitElement integer default 0;
alter table T_HR_SCalSubmitScheme add column if not exists FHrOrgUnitID varchar(44);
alter table T_HR_SCalSubmitScheme add column if not exists FIscycle integer default 0;
alter table T_HR_SCalSubmitScheme add column if not exists FEffectDateDisplay integer default 0;
alter table T_HR_SCalSubmitScheme add column if not exists CFIsTakeCheck integer default 0;
alter table T_HR_SCalSubmitScheme add column if not exists CFIsCurrentDepart integer default 0;

create table if not exists T_HR_SCalSubmitItem (
	FID varchar(44) primary key
);
alter table T_HR_SCalSubmitItem add column if not exists FNumber varchar(255);
alter table T_HR_SCalSubmitItem add column if not exists FName_L2 varchar(255);
alter table T_HR_SCalSubmitItem add column if not exists FIELDSN integer;
alter table T_HR_SCalSubmitItem add column if not exists FDataType integer default 0;
alter table T_HR_SCalSubmitItem add column if not exists FDataDot integer default 2;
alter table T_HR_SCalSubmitItem add column if not exists FDataLength integer default 18;
alter table T_HR_SCalSubmitItem add column if not exists FDateType integer default 0;

create table if not exists T_HR_SCalSubmitSchemeItem (
	FID varchar(44) primary key
);
alter table T_HR_SCalSubmitSchemeItem add column if not exists FCalSubmitSchemeID varchar(44);
alter table T_HR_SCalSubmitSchemeItem add column if not exists FCalSubmitItemID varchar(44);
alter table T_HR_SCalSubmitSchemeItem add column if not exists FIsShow integer default 1;
alter table T_HR_SCalSubmitSchemeItem add column if not exists FState integer default 1;
alter table T_HR_SCalSubmitSchemeItem add column if not exists FIsRequired integer default 0;
alter table T_HR_SCalSubmitSchemeItem add column if not exists FSortSn integer;
alter table T_HR_SCalSubmitSchemeItem add column if not exists FIsCalItem integer default 0;
alter table T_HR_SCalSubmitSchemeItem add column if not exists FFormula varchar(2000);

create table if not exists T_HR_SCalSchemeItemForF7 (
	FID varchar(44) primary key
);
alter table T_HR_SCalSchemeItemForF7 add column if not exists FCalSubmitItemID varchar(44);
alter table T_HR_SCalSchemeItemForF7 add column if not exists FUipk varchar(255);
alter table T_HR_SCalSchemeItemForF7 add column if not exists FIsBasic integer default 0;
alter table T_HR_SCalSchemeItemForF7 add column if not exists FTableName varchar(255);

create table if not exists T_HR_SCalShemeTableRelation (
	FID varchar(44) primary key
);
alter table T_HR_SCalShemeTableRelation add column if not exists FSubmitSchemeID varchar(44);
alter table T_HR_SCalShemeTableRelation add column if not exists FBillEntryTableName varchar(255);

create table if not exists T_HR_SBatchSubmitShemeBill (
	FID varchar(44) primary key
);
alter table T_HR_SBatchSubmitShemeBill add column if not exists FNumber varchar(255);
alter table T_HR_SBatchSubmitShemeBill add column if not exists FSubmitSchemeID varchar(44);
alter table T_HR_SBatchSubmitShemeBill add column if not exists FBillState integer default 0;
alter table T_HR_SBatchSubmitShemeBill add column if not exists FDataSource integer;
alter table T_HR_SBatchSubmitShemeBill add column if not exists FProposerID varchar(44);
alter table T_HR_SBatchSubmitShemeBill add column if not exists FApplyDate timestamp;
alter table T_HR_SBatchSubmitShemeBill add column if not exists FSubmitTime timestamp;
alter table T_HR_SBatchSubmitShemeBill add column if not exists FHrOrgUnitID varchar(44);
alter table T_HR_SBatchSubmitShemeBill add column if not exists CFTotalWorkHours numeric(28, 10);
alter table T_HR_SBatchSubmitShemeBill add column if not exists CFTotalAmount numeric(28, 10);

create table if not exists T_HR_SchemeBillEntry (
	FID varchar(44) primary key
);
alter table T_HR_SchemeBillEntry add column if not exists FBillID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FPersonID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FAdminOrgUnitID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FHrOrgUnitID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FPositionID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FCmpEmpORelationID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FSubmitElementID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FCurrencyID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists FEffectDate timestamp;
alter table T_HR_SchemeBillEntry add column if not exists FLEffectDate timestamp;
alter table T_HR_SchemeBillEntry add column if not exists FDescription_L1 varchar(255);
alter table T_HR_SchemeBillEntry add column if not exists FDescription_L2 varchar(255);
alter table T_HR_SchemeBillEntry add column if not exists FDescription_L3 varchar(255);
alter table T_HR_SchemeBillEntry add column if not exists FDealStatus integer default 0;
alter table T_HR_SchemeBillEntry add column if not exists CFBeginContractDate timestamp;
alter table T_HR_SchemeBillEntry add column if not exists CFEndContractDate timestamp;
alter table T_HR_SchemeBillEntry add column if not exists CFSuperiorID varchar(44);
alter table T_HR_SchemeBillEntry add column if not exists CFSuperiorName varchar(255);
alter table T_HR_SchemeBillEntry add column if not exists CFHourlyWage numeric(28, 10);
alter table T_HR_SchemeBillEntry add column if not exists CFStartTime timestamp;
alter table T_HR_SchemeBillEntry add column if not exists CFEndTime timestamp;
alter table T_HR_SchemeBillEntry add column if not exists CFRestStartTime timestamp;
alter table T_HR_SchemeBillEntry add column if not exists CFRestEndTime timestamp;
alter table T_HR_SchemeBillEntry add column if not exists CFTotalWorkHours numeric(28, 10);
alter table T_HR_SchemeBillEntry add column if not exists CFTotalAmount numeric(28, 10);
alter table T_HR_SchemeBillEntry add column if not exists CFExplain varchar(500);
alter table T_HR_SchemeBillEntry add column if not exists CFRemark varchar(500);

create table if not exists T_HR_SSubmitElement (
	FID varchar(44) primary key
);
alter table T_HR_SSubmitElement add column if not exists FNumber varchar(255);
alter table T_HR_SSubmitElement add column if not exists FName_L2 varchar(255);
alter table T_HR_SSubmitElement add column if not exists FHrOrgUseID varchar(44);
alter table T_HR_SSubmitElement add column if not exists FState integer;

create table if not exists T_HR_SCmpEmpORelation (
	FID varchar(44) primary key
);
alter table T_HR_SCmpEmpORelation add column if not exists FPersonID varchar(44);
alter table T_HR_SCmpEmpORelation add column if not exists FEmpOrgRelationID varchar(44);
alter table T_HR_SCmpEmpORelation add column if not exists FHrOrgUnitID varchar(44);
alter table T_HR_SCmpEmpORelation add column if not exists FUseDefault integer default 1;

create table if not exists T_HR_ATS_LegalHoliday (
	FID varchar(44) primary key
);
alter table T_HR_ATS_LegalHoliday add column if not exists FState integer;

create table if not exists T_HR_ATS_LegalHolidayItem (
	FID varchar(44) primary key
);
alter table T_HR_ATS_LegalHolidayItem add column if not exists FGroupID varchar(44);
alter table T_HR_ATS_LegalHolidayItem add column if not exists CFWorkMultiple integer;
alter table T_HR_ATS_LegalHolidayItem add column if not exists FStartDate timestamp;
alter table T_HR_ATS_LegalHolidayItem add column if not exists FEndDate timestamp;

alter table T_HR_EmpOrgRelation add column if not exists CFHourlyWage numeric(28, 10);

create table if not exists T_PM_OrgRange (
	FID varchar(44) primary key
);
alter table T_PM_OrgRange add column if not exists FUserID varchar(44);
alter table T_PM_OrgRange add column if not exists FOrgID varchar(44);
alter table T_PM_OrgRange add column if not exists FType integer;

create table if not exists T_PM_FieldPerm (
	FID varchar(44) primary key
);
alter table T_PM_FieldPerm add column if not exists FUserID varchar(44);
alter table T_PM_FieldPerm add column if not exists FEntityName varchar(255);
alter table T_PM_FieldPerm add column if not exists FFieldName varchar(255);
alter table T_PM_FieldPerm add column if not exists FAllowView integer;

-- issue 12: imports from a sheet. The import templates and their structure-config schemes, the business types
-- and reasons of HR affairs, the columns the transfer, resignation and pre-entry imports write, and the data
-- their checks read (coding rules, org ranges, black list, workflow processes, compulsory rules).

create table if not exists T_BS_ImportTemplate (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FUIPK varchar(255),
	FImportNum varchar(255),
	FSchemeNumber varchar(255),
	FPermItemID varchar(44)
);

create table if not exists T_BC_StructureConfig (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FSchemeNumber varchar(255),
	FName_L2 varchar(255),
	FAlias_L2 varchar(255),
	FEntityName varchar(255),
	FIsMain integer,
	FIsBaseData integer,
	FIsMultiRow integer,
	FIsSupportSingleView integer,
	FSingleCondition varchar(2000),
	FSingleFields varchar(2000),
	FKeyFields varchar(2000),
	FParentID varchar(44)
);

create table if not exists T_BC_StructureConfigFilterColumn (
	FID varchar(44) primary key,
	FStructureConfigID varchar(44),
	FParentColumn varchar(255),
	FClientColumn varchar(255)
);

create table if not exists T_HR_HRBizDefine (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255),
	FEmpTypeField integer
);

create table if not exists T_HR_AffairActionReason (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_HRBizDefOutEmpType (
	FID varchar(44) primary key,
	FBizDefineID varchar(44),
	FEmpTypeID varchar(44)
);

create table if not exists T_HR_HRBizDefChangeReason (
	FID varchar(44) primary key,
	FHRBizDefineID varchar(44),
	FActionReasonID varchar(44)
);

alter table T_HR_EmpOrgRelation add column if not exists FHROrgUnitID varchar(44);
alter table T_ORG_Admin add column if not exists FHROrgUnitID varchar(44);
alter table T_HR_BDEmployeeType add column if not exists FName_L2 varchar(255);

alter table T_HR_FluctuationBizBill add column if not exists FNumber varchar(255);
alter table T_HR_FluctuationBizBill add column if not exists FApplierID varchar(44);
alter table T_HR_FluctuationBizBill add column if not exists FApplyDate timestamp;
alter table T_HR_FluctuationBizBill add column if not exists FHROrgUnitID varchar(44);
alter table T_HR_FluctuationBizBill add column if not exists FAdminOrgID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FBizDate timestamp;
alter table T_HR_FluctuationBizBillEntry add column if not exists FHRBizDefineID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FAffairActionReasonID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FEmpTypeID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FPositionID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FAdminOrgID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FOldAdminOrgID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FOldPositionID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FOldEmpTypeID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FJobLevelID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists FJobGradeID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists CFClmanagerID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists CFChrate numeric(28, 10);
alter table T_HR_FluctuationBizBillEntry add column if not exists CFWorkercategoryID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists CFJobsID varchar(44);
alter table T_HR_FluctuationBizBillEntry add column if not exists CFAdmintitle varchar(255);
alter table T_HR_FluctuationBizBillEntry add column if not exists CFAcademictitleID varchar(44);

alter table T_HR_ResignBizBill add column if not exists FNumber varchar(255);
alter table T_HR_ResignBizBill add column if not exists FApplierID varchar(44);
alter table T_HR_ResignBizBill add column if not exists FApplyDate timestamp;
alter table T_HR_ResignBizBill add column if not exists FHROrgUnitID varchar(44);
alter table T_HR_ResignBizBill add column if not exists FAdminOrgID varchar(44);
alter table T_HR_ResignBizBill add column if not exists FBizDate timestamp;
alter table T_HR_ResignBizBillEntry add column if not exists FHRBizDefineID varchar(44);
alter table T_HR_ResignBizBillEntry add column if not exists FAffairActionReasonID varchar(44);
alter table T_HR_ResignBizBillEntry add column if not exists FEmpTypeID varchar(44);
alter table T_HR_ResignBizBillEntry add column if not exists FLeftCompanyDate timestamp;
alter table T_HR_ResignBizBillEntry add column if not exists FForbidUserDate timestamp;
alter table T_HR_ResignBizBillEntry add column if not exists FEnterDate timestamp;
alter table T_HR_ResignBizBillEntry add column if not exists CFLmanagerID varchar(44);
alter table T_HR_ResignBizBillEntry add column if not exists CFHwage numeric(28, 10);
alter table T_HR_ResignBizBillEntry add column if not exists CFWcategoryID varchar(44);
alter table T_HR_ResignBizBillEntry add column if not exists CFJobsID varchar(44);
alter table T_HR_ResignBizBillEntry add column if not exists CFAdmintitle varchar(255);
alter table T_HR_ResignBizBillEntry add column if not exists CFAcademictitleID varchar(44);

alter table T_HR_EmpEnrollBizBillEntry add column if not exists FEmpNumber varchar(255);
alter table T_HR_PreEntry add column if not exists FNumber varchar(255);
alter table T_HR_PreEntry add column if not exists FName_L2 varchar(255);
alter table T_HR_PreEntry add column if not exists FHROrgUnitID varchar(44);
alter table T_HR_PreEntry add column if not exists FPreEntryPersonID varchar(44);
alter table T_HR_PreEntry add column if not exists FEmpTypeID varchar(44);
alter table T_HR_PreEntry add column if not exists FJobGradeID varchar(44);
alter table T_HR_PreEntry add column if not exists FEnrollSourceID varchar(44);
alter table T_HR_PreEntry add column if not exists FGlobalRoaming varchar(255);
alter table T_HR_PreEntry add column if not exists FNCell varchar(255);
alter table T_HR_PreEntry add column if not exists FIsSSC boolean;
alter table T_HR_PreEntry add column if not exists CFLocalName varchar(255);
alter table T_HR_PreEntry add column if not exists CFMiddleNames varchar(255);
alter table T_HR_PreEntry add column if not exists CFTryMonth integer;
alter table T_HR_PreEntry add column if not exists CFLegalEmployer varchar(255);
alter table T_HR_PreEntry add column if not exists CFTrialStartDate timestamp;
alter table T_HR_PreEntry add column if not exists CFTransferDate timestamp;
alter table T_HR_PreEntryPerson add column if not exists FName_L1 varchar(255);
alter table T_HR_PreEntryPerson add column if not exists FName_L2 varchar(255);
alter table T_HR_PreEntryPerson add column if not exists FBirthday timestamp;
alter table T_HR_PreEntryPerson add column if not exists FIDCardNO varchar(255);
alter table T_HR_PreEntryPerson add column if not exists FGender integer;
alter table T_HR_PreEntryPerson add column if not exists FConstellationID varchar(44);
alter table T_HR_PreEntryPerson add column if not exists FZodiacID varchar(44);

create table if not exists T_HR_BDConstellation (
	FID varchar(44) primary key,
	FName_L2 varchar(255)
);

create table if not exists T_HR_BDZodiac (
	FID varchar(44) primary key,
	FName_L2 varchar(255)
);

create table if not exists T_HR_BDEnrollSource (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FState integer
);

create table if not exists T_HR_JobGradeModule (
	FID varchar(44) primary key,
	FName_L2 varchar(255),
	FState integer
);

alter table T_HR_JobGrade add column if not exists FNumber varchar(255);
alter table T_HR_JobGrade add column if not exists FIndex integer;
alter table T_HR_JobGrade add column if not exists FState integer;
alter table T_HR_JobGrade add column if not exists FJobGradeModuleID varchar(44);
alter table T_ORG_Position add column if not exists FHighJobGradeID varchar(44);
alter table T_ORG_Position add column if not exists FLowJobGradeID varchar(44);

create table if not exists T_HR_PersonOtherInfo (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	CFGraduation timestamp,
	CFSchool varchar(255)
);

create table if not exists T_HR_BDBank (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_BAS_CodingRule (
	FID varchar(44) primary key,
	FEntityName varchar(255),
	FOrgID varchar(44),
	FPrefix varchar(255),
	FNextSerial integer
);

alter table T_PM_OrgRange add column if not exists FPermItemID varchar(44);

create table if not exists T_HR_BlackList (
	FID varchar(44) primary key,
	FIDCardNO varchar(255)
);

create table if not exists T_WFD_ProcessDef (
	FID varchar(44) primary key,
	FFunctionName varchar(255)
);

create table if not exists T_HR_BillForewarn (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FRunTime timestamp
);

create table if not exists T_HR_SHRCheckRule (
	FID varchar(44) primary key,
	FActionType integer,
	FEnabled integer,
	FRuleDescription varchar(2000),
	FCheckSql varchar(4000)
);

-- issue 10: compensation items, calculation schemes and their persons, the calculation table, compensation
-- files and relations with the histories that the pay list joins; newbosid gives a new id of an entity type.
-- Tables that other sections may create too are widened column by column.

create or replace function newbosid(t varchar) returns varchar
	language sql volatile as 'select gen_random_uuid()::text || t';

create table if not exists T_HR_SCmpItem (
	FID varchar(44) primary key
);
alter table T_HR_SCmpItem
	add column if not exists FieldSn integer,
	add column if not exists FDataType varchar(20),
	add column if not exists FPrecision integer;

create table if not exists T_HR_SCalScheme (
	FID varchar(44) primary key
);
alter table T_HR_SCalScheme
	add column if not exists FNumber varchar(255),
	add column if not exists FName_L2 varchar(255),
	add column if not exists FPeriodYear integer,
	add column if not exists FPeriodMonth integer,
	add column if not exists FCalTime integer;

create table if not exists T_HR_SCalSchemeItem (
	FID varchar(44) primary key
);
alter table T_HR_SCalSchemeItem
	add column if not exists FCalSchemeID varchar(44),
	add column if not exists FCmpItemID varchar(44),
	add column if not exists FSeq integer;

create table if not exists T_HR_SCmpCalTable (
	FID varchar(44) primary key
);
alter table T_HR_SCmpCalTable
	add column if not exists FCalSchemeID varchar(44),
	add column if not exists FPersonID varchar(44),
	add column if not exists FPeriodYear integer,
	add column if not exists FPeriodMonth integer,
	add column if not exists FCalTime integer,
	add column if not exists FBeginDate timestamp,
	add column if not exists FEndDate timestamp,
	add column if not exists FIsGive varchar(10),
	add column if not exists FAdminOrgUnitID varchar(44),
	add column if not exists FPositionID varchar(44),
	add column if not exists FEmpOrgRelationID varchar(44),
	add column if not exists FCmpEmpORelationID varchar(44),
	add column if not exists S1 numeric(28, 10),
	add column if not exists S2 numeric(28, 10),
	add column if not exists S3 numeric(28, 10),
	add column if not exists S4 numeric(28, 10),
	add column if not exists S5 numeric(28, 10),
	add column if not exists S6 numeric(28, 10),
	add column if not exists S7 numeric(28, 10),
	add column if not exists S8 numeric(28, 10),
	add column if not exists S9 numeric(28, 10),
	add column if not exists S10 numeric(28, 10),
	add column if not exists S11 numeric(28, 10),
	add column if not exists S12 numeric(28, 10),
	add column if not exists S13 numeric(28, 10),
	add column if not exists S14 numeric(28, 10),
	add column if not exists S15 numeric(28, 10),
	add column if not exists S16 numeric(28, 10),
	add column if not exists S17 numeric(28, 10),
	add column if not exists S18 numeric(28, 10),
	add column if not exists S19 numeric(28, 10),
	add column if not exists S20 numeric(28, 10);

create table if not exists T_HR_STaxCalPerson (
	FID varchar(44) primary key
);
alter table T_HR_STaxCalPerson
	add column if not exists FCmpCalTableID varchar(44),
	add column if not exists FState integer;

create table if not exists T_HR_SPersonCmp (
	FID varchar(44) primary key
);
alter table T_HR_SPersonCmp
	add column if not exists FPersonID varchar(44),
	add column if not exists FHROrgUnitID varchar(44),
	add column if not exists FIsSendSalary integer,
	add column if not exists FLEffectDate timestamp;

create table if not exists T_HR_SCmpEmpORelation (
	FID varchar(44) primary key
);
alter table T_HR_SCmpEmpORelation
	add column if not exists FPersonID varchar(44),
	add column if not exists FPersonCmpID varchar(44),
	add column if not exists FEmpOrgRelationID varchar(44),
	add column if not exists FUseDefault integer,
	add column if not exists FEffectDate timestamp,
	add column if not exists FLEffectDate timestamp;

create table if not exists T_ORG_HRO (
	FID varchar(44) primary key
);

create table if not exists T_BD_PersonHis (
	FID varchar(44) primary key
);
alter table T_BD_PersonHis
	add column if not exists FHistoryRelateID varchar(44),
	add column if not exists FNumber varchar(255),
	add column if not exists FName_L2 varchar(255),
	add column if not exists FIndex integer,
	add column if not exists CFFtorptID varchar(44),
	add column if not exists FEffDT timestamp,
	add column if not exists FLEffDT timestamp;

create table if not exists T_ORG_AdminHis (
	FID varchar(44) primary key
);
alter table T_ORG_AdminHis
	add column if not exists FHistoryRelateID varchar(44),
	add column if not exists FNumber varchar(255),
	add column if not exists FSortCode varchar(255),
	add column if not exists FIsSealUp integer,
	add column if not exists FEffDT timestamp,
	add column if not exists FLEffDT timestamp;

create table if not exists T_ORG_AdminOrgTreeHis (
	FID varchar(44) primary key
);
alter table T_ORG_AdminOrgTreeHis
	add column if not exists FAdminOrgID varchar(44),
	add column if not exists FEffDT timestamp,
	add column if not exists FLEffDT timestamp;

create table if not exists T_ORG_PositionHis (
	FID varchar(44) primary key
);
alter table T_ORG_PositionHis
	add column if not exists FHistoryRelateID varchar(44),
	add column if not exists FNumber varchar(255),
	add column if not exists FIndex integer,
	add column if not exists FEffDT timestamp,
	add column if not exists FLEffDT timestamp;

create table if not exists T_HR_EmpOrgRelation (
	FID varchar(44) primary key
);
alter table T_HR_EmpOrgRelation
	add column if not exists FLaborRelationID varchar(44);

create table if not exists T_HR_PersonPositionHis (
	FID varchar(44) primary key
);
alter table T_HR_PersonPositionHis
	add column if not exists FStartDateTime timestamp,
	add column if not exists FEndDateTime timestamp,
	add column if not exists FEffDT timestamp,
	add column if not exists FLEffDT timestamp;

create table if not exists T_HR_EmpLaborRelationHis (
	FID varchar(44) primary key
);
alter table T_HR_EmpLaborRelationHis
	add column if not exists FHistoryRelateID varchar(44),
	add column if not exists FStartDateTime timestamp,
	add column if not exists FEndDateTime timestamp;

-- The compensation files' list queries persons with their compensation file, compensation relations and
-- assignments: one row a relation, its columns named by the list's property paths (personcmp.leffectdate is
-- FPersonCmpLEffectDate).
drop view if exists V_HR_CmpEmpFiles;
create view V_HR_CmpEmpFiles as
select cr.FID, p.FHistoryRelateID as FPersonID, p.FNumber as FPersonNumber, p.FName_L2 as FPersonName,
	pc.FID as FPersonCmpID, pc.FHROrgUnitID as FCmpHROrgUnitID, pc.FLEffectDate as FPersonCmpLEffectDate,
	cr.FID as FCmpEmpORelationID, cr.FLEffectDate as FCmpEmpORelationLEffectDate, cr.FUseDefault as FCmpEmpORelationUseDefault,
	e.FID as FEmpOrgRelationID, e.FAssignType as FEmpOrgRelationAssignType, a.FNumber as FAdminOrgUnitNumber,
	pos.FNumber as FPositionNumber, pp.FLeftDate as FPPLeftDate
from T_BD_PersonHis p
left join T_HR_SPersonCmp pc on pc.FPersonID = p.FHistoryRelateID
left join T_HR_SCmpEmpORelation cr on cr.FPersonCmpID = pc.FID
left join T_HR_EmpOrgRelation e on e.FID = cr.FEmpOrgRelationID
left join T_ORG_AdminHis a on a.FHistoryRelateID = e.FAdminOrgID and a.FEffDT <= e.FLEffDT and a.FLEffDT >= e.FLEffDT
left join T_ORG_PositionHis pos on pos.FHistoryRelateID = e.FPositionID and pos.FEffDT <= e.FLEffDT and pos.FLEffDT >= e.FLEffDT
left join T_HR_PersonPositionHis pp on pp.FPersonID = e.FPersonID and pp.FStartDateTime <= e.FLEffDT and pp.FEndDateTime >= e.FLEffDT;

-- issue 9: employees, pre-entry, enrolment, transfers, degrees and contracts. The pre-entry's custom fields
-- that the enrolment page reads; the enrolment bill's business type is held in FHRBizDefine (the id, as the
-- handler reads it back as text) and its flags as 1 or 0.

alter table T_HR_PreEntry add column if not exists CFWcategoryID varchar(44),
	add column if not exists CFRmethodID varchar(44),
	add column if not exists CFJobsID varchar(44),
	add column if not exists CFAcademicTitleID varchar(44),
	add column if not exists CFJobGradeID varchar(44),
	add column if not exists CFDocumentTypeID varchar(44),
	add column if not exists CFCountryRegionID varchar(44);

alter table T_HR_EmpEnrollBizBill add column if not exists FNumber varchar(255),
	add column if not exists FAdminOrgID varchar(44),
	add column if not exists FApplierID varchar(44),
	add column if not exists FHRBizDefine varchar(44),
	add column if not exists FIsMulti integer,
	add column if not exists FIsMultiEntry integer;

alter table T_HR_EmpEnrollBizBillEntry add column if not exists FAdminOrgID varchar(44),
	add column if not exists FHRBizDefineID varchar(44),
	add column if not exists FEmpNumber varchar(255),
	add column if not exists CFUserName varchar(255),
	add column if not exists FEmail varchar(255),
	add column if not exists FTelNum varchar(255);

alter table T_HR_CredentialsType add column if not exists FName_L1 varchar(255);

create table if not exists T_HR_CountryRegion (
	FID varchar(44) primary key
);
alter table T_HR_CountryRegion add column if not exists FName_L1 varchar(255);

-- The area codes (global roaming) a phone number may carry.

create table if not exists T_BD_GlobalRoaming (
	FID varchar(44) primary key,
	FNumber varchar(255)
);

-- Basic data named by number: HR orgs, contract parties, contract types and templates.

alter table T_ORG_HRO add column if not exists FName_L1 varchar(255);

create table if not exists T_HR_LabContractFirstParty (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_ContractType (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_ContractTemplet (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

-- Degrees of persons and of pre-entry persons (the diploma modality column holds the modality's id), and
-- the pending employee changes awaiting audit.

create table if not exists T_BD_HRDiplomaModality (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255)
);

create table if not exists T_HR_PersonDegree (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FDiplomaModality varchar(44),
	FIsHighest integer
);

create table if not exists T_HR_PEPersonDegree (
	FID varchar(44) primary key,
	FTalentID varchar(44),
	FDiplomaModality varchar(44),
	FIsHighest integer
);

create table if not exists T_HR_EmployeeAudit (
	FID varchar(44) primary key,
	FEntity varchar(255),
	FStatus integer,
	FPersonID varchar(44),
	FPk varchar(44),
	FDescAfter varchar(2000)
);
