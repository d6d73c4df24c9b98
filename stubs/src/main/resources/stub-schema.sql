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
	FName_l2 varchar(255),
	FName_L1 varchar(255)
);

create table if not exists T_HR_ATS_HolidayPolicy (
	FID varchar(44) primary key,
	FNumber varchar(100),
	FHolidayTypeID varchar(44),
	FUnit integer,
	FName_L1 varchar(255)
);

create table if not exists T_HR_ATS_HolidayLimit (
	FID varchar(44) primary key,
	FHolidayPolicyID varchar(44),
	CFLastCarryForward numeric(28, 10),
	CFCarryForward numeric(28, 10),
	FProposerID varchar(44),
	FYear integer,
	FCycleBeginDate timestamp,
	FCycleEndDate timestamp,
	FStatus integer,
	FStandardLimit numeric(28, 10),
	FRealLimit numeric(28, 10),
	FUsedLimit numeric(28, 10),
	FreezeLimit numeric(28, 10),
	FPreOverdraftLimit numeric(28, 10),
	FRemainLimit numeric(28, 10),
	CFEntitlementLimit numeric(28, 10)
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
	FLastUpdateTime timestamp,
	FHROrgUnitID varchar(44)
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
	FLastUpdateTime timestamp,
	FHighJobGradeID varchar(44),
	FLowJobGradeID varchar(44)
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
	FName_L2 varchar(255),
	FNumber varchar(255),
	FIndex integer,
	FState integer,
	FJobGradeModuleID varchar(44)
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
	FLastUpdateTime timestamp,
	FIDCardNO varchar(255),
	FPassportNO varchar(255),
	FIdCardBeginDate timestamp,
	FIdCardEndDate timestamp,
	FIDCardAddress varchar(255),
	FWedID varchar(44),
	CFHrd timestamp,
	FNativePlace_L2 varchar(255),
	CFReason varchar(255),
	CFDimissionDate timestamp,
	CFFae numeric(28, 10)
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
	FInService integer,
	FName_L2 varchar(255)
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
	FLastUpdateTime timestamp,
	CFPersonTypeID varchar(44),
	FEmployeeType varchar(44),
	CFHourlyWage numeric(28, 10),
	FHROrgUnitID varchar(44),
	FLaborRelationID varchar(44)
);

create table if not exists T_HR_EmpPostExperienceHis (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FAdminOrgID varchar(44),
	FPositionID varchar(44),
	FAssignType integer,
	FEffDT timestamp,
	FLEffDT timestamp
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
	FLEffDT timestamp,
	FLaborRelationStateID varchar(44),
	FIsLatestInADay integer,
	FEndDateTime timestamp,
	FHistoryRelateID varchar(44),
	FStartDateTime timestamp
);

create table if not exists T_HR_EmpPostRank (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FJobGradeID varchar(44),
	FIsLatest integer,
	FLEffDT timestamp,
	FEffDT timestamp
);

create table if not exists T_HR_PersonContactMethod (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FOfficePhone varchar(255),
	FMobile varchar(255),
	FEmail varchar(255),
	CFPrivateEmail varchar(255),
	FLastUpdateTime timestamp,
	FWorkPlace varchar(255),
	FPostalcode varchar(255),
	FLinkName varchar(255),
	FLinkTelNum varchar(255),
	CFRelationship varchar(255)
);

create table if not exists T_HR_PersonPositionHis (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FDimissionReasonID varchar(44),
	FJoinGroupDateCur timestamp,
	FLeftDate timestamp,
	FEffDT timestamp,
	FLEffDT timestamp,
	FStartDateTime timestamp,
	FEndDateTime timestamp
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
	FBillState integer,
	FNumber varchar(255),
	FAdminOrgID varchar(44),
	FApplierID varchar(44),
	FHRBizDefine varchar(44),
	FIsMulti integer,
	FIsMultiEntry integer
);

create table if not exists T_HR_EmpEnrollBizBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FPositionID varchar(44),
	CFFtorptID varchar(44),
	CFGtiitEmail varchar(255),
	FEnrollDate timestamp,
	FEmpNumber varchar(255),
	FAdminOrgID varchar(44),
	FHRBizDefineID varchar(44),
	CFUserName varchar(255),
	FEmail varchar(255),
	FTelNum varchar(255)
);

create table if not exists T_HR_FluctuationBizBill (
	FID varchar(44) primary key,
	FBillState integer,
	FLastUpdateTime timestamp,
	FNumber varchar(255),
	FApplierID varchar(44),
	FApplyDate timestamp,
	FHROrgUnitID varchar(44),
	FAdminOrgID varchar(44)
);

create table if not exists T_HR_FluctuationBizBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FBizDate timestamp,
	FHRBizDefineID varchar(44),
	FAffairActionReasonID varchar(44),
	FEmpTypeID varchar(44),
	FPositionID varchar(44),
	FAdminOrgID varchar(44),
	FOldAdminOrgID varchar(44),
	FOldPositionID varchar(44),
	FOldEmpTypeID varchar(44),
	FJobLevelID varchar(44),
	FJobGradeID varchar(44),
	CFClmanagerID varchar(44),
	CFChrate numeric(28, 10),
	CFWorkercategoryID varchar(44),
	CFJobsID varchar(44),
	CFAdmintitle varchar(255),
	CFAcademictitleID varchar(44)
);

create table if not exists T_HR_ResignBizBill (
	FID varchar(44) primary key,
	FBillState integer,
	FNumber varchar(255),
	FApplierID varchar(44),
	FApplyDate timestamp,
	FHROrgUnitID varchar(44),
	FAdminOrgID varchar(44),
	FBizDate timestamp
);

create table if not exists T_HR_ResignBizBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FBizDate timestamp,
	FVariationReasonID varchar(44),
	FHRBizDefineID varchar(44),
	FAffairActionReasonID varchar(44),
	FEmpTypeID varchar(44),
	FLeftCompanyDate timestamp,
	FForbidUserDate timestamp,
	FEnterDate timestamp,
	CFLmanagerID varchar(44),
	CFHwage numeric(28, 10),
	CFWcategoryID varchar(44),
	CFJobsID varchar(44),
	CFAdmintitle varchar(255),
	CFAcademictitleID varchar(44)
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
	FLastUpdateTime timestamp,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FHROrgUnitID varchar(44),
	FPreEntryPersonID varchar(44),
	FEmpTypeID varchar(44),
	FJobGradeID varchar(44),
	FEnrollSourceID varchar(44),
	FGlobalRoaming varchar(255),
	FNCell varchar(255),
	FIsSSC boolean,
	CFLocalName varchar(255),
	CFMiddleNames varchar(255),
	CFTryMonth integer,
	CFLegalEmployer varchar(255),
	CFTrialStartDate timestamp,
	CFTransferDate timestamp,
	CFWcategoryID varchar(44),
	CFRmethodID varchar(44),
	CFJobsID varchar(44),
	CFAcademicTitleID varchar(44),
	CFJobGradeID varchar(44),
	CFDocumentTypeID varchar(44),
	CFCountryRegionID varchar(44)
);

create table if not exists T_HR_PreEntryPerson (
	FID varchar(44) primary key,
	CFGtiitEmail varchar(255),
	FName_L1 varchar(255),
	FName_L2 varchar(255),
	FBirthday timestamp,
	FIDCardNO varchar(255),
	FGender integer,
	FConstellationID varchar(44),
	FZodiacID varchar(44)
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

-- Pay items.
create table if not exists T_HR_SCmpItem (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FieldSn integer,
	FDataType varchar(20),
	FPrecision integer
);

-- Overtime bills and forgotten clock-ins (fill-sign cards), their types, compensations and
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

-- The platform's preset overtime types and compensations, with the record ids that the overtime handlers name.
insert into T_HR_ATS_OverTimeType (FID, FNumber, FName_L1) values ('rBy0u1YgQ9C1OxcM85mxyY6C/nU=', '001', 'Weekday'),
	('zr+ur5D4RA+2bdVZ2VPqp46C/nU=', '002', 'Weekend'), ('sRWUOt7sRpOY0TCo6NMqGY6C/nU=', '003', 'Holiday') on conflict do nothing;
insert into T_HR_ATS_OverTimeCompens (FID, FNumber, FName_L1) values ('AERg0TIcSnaM40EKvJCdRKlrTmA=', '001', 'Time off'),
	('zkbt5bMLQ3ehUivmKbtBOqlrTmA=', '002', 'Pay') on conflict do nothing;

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

-- Reports of contracts, hourly pay, passports and the roster (RPT-1 to RPT-6).

create table if not exists T_BD_PersonHis (
	FID varchar(44) primary key,
	FHistoryRelateID varchar(44),
	CFPersonTypeID varchar(44),
	CFFtorptID varchar(44),
	FEffDT timestamp,
	FLEffDT timestamp,
	CFFse numeric(28, 10),
	CFFsme numeric(28, 10),
	FNumber varchar(255),
	FName_L2 varchar(255),
	FIndex integer
);

create table if not exists T_BD_HRWed (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_BD_HRDiploma (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_BD_HRDegree (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_HR_CredentialsType (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L1 varchar(255)
);

create table if not exists T_HR_PersonCredentialsType (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FCredentialsTypeID varchar(44),
	FCredentialsTypeNO varchar(255),
	FIssueDate timestamp,
	CFExpirationDate timestamp
);

create table if not exists T_HR_VariationReason (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

create table if not exists T_HR_RetireBizBillEntry (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FBizDate timestamp
);

create table if not exists T_HR_SCalSubmitScheme (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FDescription_L2 varchar(2000),
	FSubmitTarget integer default 0,
	FIsEnableSubmitElement integer default 0,
	FHrOrgUnitID varchar(44),
	FIscycle integer default 0,
	FEffectDateDisplay integer default 0,
	CFIsTakeCheck integer default 0,
	CFIsCurrentDepart integer default 0
);

create table if not exists T_HR_SBatchSubmitShemeBill (
	FID varchar(44) primary key,
	FSubmitSchemeID varchar(44),
	FBillState integer,
	CFTotalWorkHours numeric(28, 10),
	CFTotalAmount numeric(28, 10),
	FNumber varchar(255),
	FDataSource integer,
	FProposerID varchar(44),
	FApplyDate timestamp,
	FSubmitTime timestamp,
	FHrOrgUnitID varchar(44)
);

create table if not exists T_HR_SchemeBillEntry (
	FID varchar(44) primary key,
	FBillID varchar(44),
	FPersonID varchar(44),
	FPositionID varchar(44),
	FEffectDate timestamp,
	CFSuperiorName varchar(255),
	CFHourlyWage numeric(28, 10),
	FAdminOrgUnitID varchar(44),
	FHrOrgUnitID varchar(44),
	FCmpEmpORelationID varchar(44),
	FSubmitElementID varchar(44),
	FCurrencyID varchar(44),
	FLEffectDate timestamp,
	FDescription_L1 varchar(255),
	FDescription_L2 varchar(255),
	FDescription_L3 varchar(255),
	FDealStatus integer default 0,
	CFBeginContractDate timestamp,
	CFEndContractDate timestamp,
	CFSuperiorID varchar(44),
	CFStartTime timestamp,
	CFEndTime timestamp,
	CFRestStartTime timestamp,
	CFRestEndTime timestamp,
	CFTotalWorkHours numeric(28, 10),
	CFTotalAmount numeric(28, 10),
	CFExplain varchar(500),
	CFRemark varchar(500)
);

-- Leave and holiday limits. getdate() as the platform's database keeps it; a policy's unit; the
-- limit columns that the handlers and the reports read; a person's family periods; leave bills.

create or replace function getdate() returns timestamp
	language sql stable as 'select localtimestamp';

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
	FLeaveLength numeric(28, 10),
	FRealBeginTime timestamp,
	FRealEndTime timestamp,
	CFPurpose varchar(255),
	CFCity varchar(255),
	CFAlternativeTeacher varchar(255),
	CFTeachingTask varchar(255)
);

-- The reports of absences and salary history (leave bills, holiday limits, work calendar, payroll).

create table if not exists T_HR_ATS_LeaveBillDetail (
	FID varchar(44) primary key,
	FLeaveBillID varchar(44),
	FProposerID varchar(44),
	FPolicyID varchar(44),
	FLeaveDate timestamp,
	FLeaveLength numeric(28, 10),
	FLeaveUnit integer
);

create table if not exists T_HR_ATS_WorkCalendarItem (
	FID varchar(44) primary key,
	FDate timestamp,
	FDayType integer
);

create table if not exists T_ORG_HRO (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FName_L1 varchar(255)
);

create table if not exists T_HR_SCalScheme (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FTaxUnitID varchar(44),
	FPeriodYear integer,
	FPeriodMonth integer,
	FCalTime integer
);

create table if not exists T_HR_TaxUnit (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FTaxNumber varchar(255),
	FName_L2 varchar(255),
	FState integer
);

-- The payroll results: one row per person and period, an item's value in column s<FieldSn> of T_HR_SCmpItem
-- (s1 to s100 for amounts, s101 to s110 for texts).
create table if not exists T_HR_SCMPCALTABLE (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FCalSchemeID varchar(44),
	FHROrgUnitID varchar(44),
	FAdminOrgUnitID varchar(44),
	FCalState integer,
	FCalTime integer,
	FPeriodYear integer,
	FPeriodMonth integer,
	FBeginDate timestamp,
	FEndDate timestamp,
	FCmpPeriodType integer,
	FIsLockOtherSysData integer,
	FLastUpdateTime timestamp,
	s1 numeric(28, 10),
	s2 numeric(28, 10),
	s3 numeric(28, 10),
	s4 numeric(28, 10),
	s5 numeric(28, 10),
	s6 numeric(28, 10),
	s7 numeric(28, 10),
	s8 numeric(28, 10),
	s9 numeric(28, 10),
	s10 numeric(28, 10),
	s11 numeric(28, 10),
	s12 numeric(28, 10),
	s13 numeric(28, 10),
	s14 numeric(28, 10),
	s15 numeric(28, 10),
	s16 numeric(28, 10),
	s17 numeric(28, 10),
	s18 numeric(28, 10),
	s19 numeric(28, 10),
	s20 numeric(28, 10),
	s21 numeric(28, 10),
	s22 numeric(28, 10),
	s23 numeric(28, 10),
	s24 numeric(28, 10),
	s25 numeric(28, 10),
	s26 numeric(28, 10),
	s27 numeric(28, 10),
	s28 numeric(28, 10),
	s29 numeric(28, 10),
	s30 numeric(28, 10),
	s31 numeric(28, 10),
	s32 numeric(28, 10),
	s33 numeric(28, 10),
	s34 numeric(28, 10),
	s35 numeric(28, 10),
	s36 numeric(28, 10),
	s37 numeric(28, 10),
	s38 numeric(28, 10),
	s39 numeric(28, 10),
	s40 numeric(28, 10),
	s41 numeric(28, 10),
	s42 numeric(28, 10),
	s43 numeric(28, 10),
	s44 numeric(28, 10),
	s45 numeric(28, 10),
	s46 numeric(28, 10),
	s47 numeric(28, 10),
	s48 numeric(28, 10),
	s49 numeric(28, 10),
	s50 numeric(28, 10),
	s51 numeric(28, 10),
	s52 numeric(28, 10),
	s53 numeric(28, 10),
	s54 numeric(28, 10),
	s55 numeric(28, 10),
	s56 numeric(28, 10),
	s57 numeric(28, 10),
	s58 numeric(28, 10),
	s59 numeric(28, 10),
	s60 numeric(28, 10),
	s61 numeric(28, 10),
	s62 numeric(28, 10),
	s63 numeric(28, 10),
	s64 numeric(28, 10),
	s65 numeric(28, 10),
	s66 numeric(28, 10),
	s67 numeric(28, 10),
	s68 numeric(28, 10),
	s69 numeric(28, 10),
	s70 numeric(28, 10),
	s71 numeric(28, 10),
	s72 numeric(28, 10),
	s73 numeric(28, 10),
	s74 numeric(28, 10),
	s75 numeric(28, 10),
	s76 numeric(28, 10),
	s77 numeric(28, 10),
	s78 numeric(28, 10),
	s79 numeric(28, 10),
	s80 numeric(28, 10),
	s81 numeric(28, 10),
	s82 numeric(28, 10),
	s83 numeric(28, 10),
	s84 numeric(28, 10),
	s85 numeric(28, 10),
	s86 numeric(28, 10),
	s87 numeric(28, 10),
	s88 numeric(28, 10),
	s89 numeric(28, 10),
	s90 numeric(28, 10),
	s91 numeric(28, 10),
	s92 numeric(28, 10),
	s93 numeric(28, 10),
	s94 numeric(28, 10),
	s95 numeric(28, 10),
	s96 numeric(28, 10),
	s97 numeric(28, 10),
	s98 numeric(28, 10),
	s99 numeric(28, 10),
	s100 numeric(28, 10),
	s101 varchar(255),
	s102 varchar(255),
	s103 varchar(255),
	s104 varchar(255),
	s105 varchar(255),
	s106 varchar(255),
	s107 varchar(255),
	s108 varchar(255),
	s109 varchar(255),
	s110 varchar(255),
	FIsGive varchar(10),
	FPositionID varchar(44),
	FEmpOrgRelationID varchar(44),
	FCmpEmpORelationID varchar(44)
);

-- Batch submission of pay items: submit schemes, their items, the bills and their entries, and
-- what their checks read (compensation relations, legal holidays, org ranges and field rules of users).

create table if not exists T_HR_SCalSubmitItem (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FIELDSN integer,
	FDataType integer default 0,
	FDataDot integer default 2,
	FDataLength integer default 18,
	FDateType integer default 0
);

create table if not exists T_HR_SCalSubmitSchemeItem (
	FID varchar(44) primary key,
	FCalSubmitSchemeID varchar(44),
	FCalSubmitItemID varchar(44),
	FIsShow integer default 1,
	FState integer default 1,
	FIsRequired integer default 0,
	FSortSn integer,
	FIsCalItem integer default 0,
	FFormula varchar(2000)
);

create table if not exists T_HR_SCalSchemeItemForF7 (
	FID varchar(44) primary key,
	FCalSubmitItemID varchar(44),
	FUipk varchar(255),
	FIsBasic integer default 0,
	FTableName varchar(255)
);

create table if not exists T_HR_SCalShemeTableRelation (
	FID varchar(44) primary key,
	FSubmitSchemeID varchar(44),
	FBillEntryTableName varchar(255)
);

create table if not exists T_HR_SSubmitElement (
	FID varchar(44) primary key,
	FNumber varchar(255),
	FName_L2 varchar(255),
	FHrOrgUseID varchar(44),
	FState integer
);

create table if not exists T_HR_SCmpEmpORelation (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FEmpOrgRelationID varchar(44),
	FHrOrgUnitID varchar(44),
	FUseDefault integer default 1,
	FPersonCmpID varchar(44),
	FEffectDate timestamp,
	FLEffectDate timestamp
);

create table if not exists T_PM_OrgRange (
	FID varchar(44) primary key,
	FUserID varchar(44),
	FOrgID varchar(44),
	FType integer,
	FPermItemID varchar(44)
);

create table if not exists T_PM_FieldPerm (
	FID varchar(44) primary key,
	FUserID varchar(44),
	FEntityName varchar(255),
	FFieldName varchar(255),
	FAllowView integer
);

-- Imports from a sheet. The import templates and their structure-config schemes, the business types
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

-- Compensation items, calculation schemes and their persons, the calculation table, compensation
-- files and relations with the histories that the pay list joins; newbosid gives a new id of an entity type.

create or replace function newbosid(t varchar) returns varchar
	language sql volatile as 'select gen_random_uuid()::text || t';

create table if not exists T_HR_SCalSchemeItem (
	FID varchar(44) primary key,
	FCalSchemeID varchar(44),
	FCmpItemID varchar(44),
	FSeq integer
);

create table if not exists T_HR_STaxCalPerson (
	FID varchar(44) primary key,
	FCmpCalTableID varchar(44),
	FState integer
);

create table if not exists T_HR_SPersonCmp (
	FID varchar(44) primary key,
	FPersonID varchar(44),
	FHROrgUnitID varchar(44),
	FIsSendSalary integer,
	FLEffectDate timestamp
);

create table if not exists T_ORG_AdminHis (
	FID varchar(44) primary key,
	FHistoryRelateID varchar(44),
	FNumber varchar(255),
	FSortCode varchar(255),
	FIsSealUp integer,
	FEffDT timestamp,
	FLEffDT timestamp
);

create table if not exists T_ORG_AdminOrgTreeHis (
	FID varchar(44) primary key,
	FAdminOrgID varchar(44),
	FEffDT timestamp,
	FLEffDT timestamp
);

create table if not exists T_ORG_PositionHis (
	FID varchar(44) primary key,
	FHistoryRelateID varchar(44),
	FNumber varchar(255),
	FIndex integer,
	FEffDT timestamp,
	FLEffDT timestamp
);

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

-- Employees, pre-entry, enrolment, transfers, degrees and contracts. The pre-entry's custom fields
-- that the enrolment page reads; the enrolment bill's business type is held in FHRBizDefine (the id, as the
-- handler reads it back as text) and its flags as 1 or 0.

create table if not exists T_HR_CountryRegion (
	FID varchar(44) primary key,
	FName_L1 varchar(255)
);

-- The area codes (global roaming) a phone number may carry.

create table if not exists T_BD_GlobalRoaming (
	FID varchar(44) primary key,
	FNumber varchar(255)
);

-- Basic data named by number: HR orgs, contract parties, contract types and templates.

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
