/*
 * Checks the default-value actions of the contract signing and non-labour contract edit handlers.
 * named stores a system parameter whose value is a fresh number, plus a record carrying that
 * number in the given table. Each action is then expected to answer that record's id and name
 * under its own pair of keys. Both handlers share the HR org, contract party and template
 * parameters, but the non-labour one takes its contract type from defaultContractAgreementNumber.
 */
package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;

import org.junit.Test;

/** EMP-11 and EMP-12: the contract pages' defaults are the records that system parameters name by number. */
public class ContractDefaultsTest extends HostTestSupport {
	private static final String SIGN = ContractSignBizBillEditHandlerEx.class.getName();
	private static final String NOT_LABOR = SHREmployeeNotLaborContractEditHandlerEx.class.getName();

	/** A record of this table named by a fresh number that the parameter holds; answers its id. */
	private static String named(String param, String table, String english) throws Exception {
		String id = id(), number = id();
		// Deleting first leaves a single row for the parameter, so a value stored by an earlier
		// test cannot be the one found.
		sql("delete from T_BAS_Param where FNumber = ?", param);
		sql("insert into T_BAS_Param (FID, FNumber, FValue) values (?, ?, ?)", id(), param, number);
		// The L1 and L2 names differ, so the answers show that the L2 name is the one returned.
		sql("insert into " + table + " (FID, FNumber, FName_L1, FName_L2) values (?, ?, ?, ?)", id, number, "名称", english);
		return id;
	}

	@Test
	public void contractSigningDefaultsComeFromTheParameters() throws Exception {
		String org = named("defaultHrOrgNumber", "T_ORG_HRO", "HR Office");
		String party = named("defaultContractPartyNumber", "T_HR_LabContractFirstParty", "University");
		String type = named("defaultContractTypeNumber", "T_HR_ContractType", "Labour");
		String templet = named("defaultContractTempletNumber", "T_HR_ContractTemplet", "Standard");
		assertEquals("200 {\"hrOrgId\":\"" + org + "\",\"hrOrgName\":\"HR Office\"}", dynamic(SIGN, "getDefaultHrOrg"));
		assertEquals("200 {\"contractPartyId\":\"" + party + "\",\"contractPartyName\":\"University\"}", dynamic(SIGN, "getDefaultContractParty"));
		assertEquals("200 {\"contractTypeId\":\"" + type + "\",\"contractTypeName\":\"Labour\"}", dynamic(SIGN, "getDefaultContractType"));
		assertEquals("200 {\"contractTempletId\":\"" + templet + "\",\"contractTempletName\":\"Standard\"}",
				dynamic(SIGN, "getDefaultContractTemplet"));
	}

	@Test
	public void notLaborContractTakesItsTypeFromTheAgreementParameter() throws Exception {
		String org = named("defaultHrOrgNumber", "T_ORG_HRO", "HR Office");
		String party = named("defaultContractPartyNumber", "T_HR_LabContractFirstParty", "University");
		// Even if defaultContractTypeNumber is still set by another test, the type this handler
		// answers must be the agreement's record.
		String agreement = named("defaultContractAgreementNumber", "T_HR_ContractType", "Agreement");
		String templet = named("defaultContractTempletNumber", "T_HR_ContractTemplet", "Standard");
		assertEquals("200 {\"hrOrgId\":\"" + org + "\",\"hrOrgName\":\"HR Office\"}", dynamic(NOT_LABOR, "getDefaultHrOrg"));
		assertEquals("200 {\"contractPartyId\":\"" + party + "\",\"contractPartyName\":\"University\"}",
				dynamic(NOT_LABOR, "getDefaultContractParty"));
		assertEquals("200 {\"contractTypeId\":\"" + agreement + "\",\"contractTypeName\":\"Agreement\"}",
				dynamic(NOT_LABOR, "getDefaultContractType"));
		assertEquals("200 {\"contractTempletId\":\"" + templet + "\",\"contractTempletName\":\"Standard\"}",
				dynamic(NOT_LABOR, "getDefaultContractTemplet"));
	}

	@Test
	public void aParameterNamingNoRecordAnswersNoKeys() throws Exception {
		sql("delete from T_BAS_Param where FNumber = ?", "defaultHrOrgNumber");
		// The value is a fresh id that no T_ORG_HRO record carries as its number, so the answer
		// has neither key.
		sql("insert into T_BAS_Param (FID, FNumber, FValue) values (?, ?, ?)", id(), "defaultHrOrgNumber", id());
		assertEquals("200 {}", dynamic(SIGN, "getDefaultHrOrg"));
	}
}
