package com.dornemex.shr.compensation.web.handler.integrate;

import com.dornemex.host.HostTestSupport;

import java.time.LocalDate;

import org.junit.BeforeClass;

/** Rows of batch submission: schemes with two items (S1 hours, a number with 2 places; S2 a text), persons, users, bills. */
public abstract class BatchSubmitTestSupport extends HostTestSupport {
	protected static final String TODAY = LocalDate.now().toString();
	/**
	 * Bills' item values live in this table, one row per entry, sharing the entry's FID.
	 */
	protected static final String ITEMS = "T_HR_SBSBTestItems";

	@BeforeClass
	public static void itemTable() throws Exception {
		sql("create table if not exists " + ITEMS + " (FID varchar(44) primary key, FBillID varchar(44), S1 numeric(28, 10), S2 varchar(255))");
		// 31 means no day of a month is past the last submission day.
		param("1002", "31");
	}

	/** A system parameter of the project (T_HR_SHRRsvItem0, FName_l2 holds the value). */
	protected static void param(String number, String value) throws Exception {
		// Deleted first so that exactly one row holds the parameter's number.
		sql("delete from T_HR_SHRRsvItem0 where FNumber = ?", number);
		sql("insert into T_HR_SHRRsvItem0 (FID, FNumber, FName_L2, FState) values (?, ?, ?, 1)", id(), number, value);
	}

	/** A scheme with the items S1 (required hours) and S2 (a text), and flags such as CFIsTakeCheck = 1. */
	protected static String scheme(String flags) throws Exception {
		String scheme = id(), hours = id(), reason = id();
		sql("insert into T_HR_SCalSubmitScheme (FID, FDescription_L2, FHrOrgUnitID, FIsEnableSubmitElement) values (?, 'Monthly hours', 'hr1', 1)", scheme);
		if (flags != null) {
			// flags is put into the update as raw SQL, e.g. "CFIsTakeCheck = 1"; null keeps the
			// column defaults.
			sql("update T_HR_SCalSubmitScheme set " + flags + " where FID = ?", scheme);
		}
		// FIELDSN 1 and 2 map to the columns S1 and S2. Hours have data type 0 with 2 places;
		// Reason has type 1, which is text.
		sql("insert into T_HR_SCalSubmitItem (FID, FName_L2, FIELDSN, FDataType, FDataDot) values (?, 'Hours', 1, 0, 2), (?, 'Reason', 2, 1, 0)", hours, reason);
		sql("insert into T_HR_SCalSubmitSchemeItem (FID, FCalSubmitSchemeID, FCalSubmitItemID, FSortSn, FIsRequired) values (?, ?, ?, 1, 1), (?, ?, ?, 2, 0)",
				id(), scheme, hours, id(), scheme, reason);
		// This row ties the scheme to ITEMS, where its entries' values are read.
		sql("insert into T_HR_SCalShemeTableRelation (FID, FSubmitSchemeID, FBillEntryTableName) values (?, ?, ?)", id(), scheme, ITEMS);
		return scheme;
	}

	protected static String person(String name) throws Exception {
		String person = id();
		// The first letter of the name plus 8 characters of the id, e.g. "A" followed by 8 id
		// characters, so each person gets a fresh number.
		sql("insert into T_BD_Person (FID, FNumber, FName_L2) values (?, ?, ?)", person, name.charAt(0) + person.substring(0, 8), name);
		return person;
	}

	/** A user of this person, the current one from now on; returns the user's id. */
	protected static String currentUser(String person) throws Exception {
		String user = id();
		sql("insert into T_PM_User (FID, FNumber, FPersonID) values (?, ?, ?)", user, user, person);
		System.setProperty("shr.user", user);
		return user;
	}

	/** A stored bill of the scheme (its applyDate today); returns its id. */
	protected static String bill(String scheme, String proposer, int dataSource, int state) throws Exception {
		String bill = id();
		// FApplyDate is cast from the text date TODAY, so bills always carry today's date.
		sql("insert into T_HR_SBatchSubmitShemeBill (FID, FNumber, FSubmitSchemeID, FBillState, FDataSource, FProposerID, FApplyDate, FSubmitTime)"
				+ " values (?, ?, ?, ?, ?, ?, ?::timestamp, now())", bill, "B" + bill.substring(0, 6), scheme, state, dataSource, proposer, TODAY);
		return bill;
	}

	/** An entry of the bill for the person on this day, with the items' values S1 and S2; returns its id. */
	protected static String entry(String bill, String person, String day, Object s1, String s2) throws Exception {
		String entry = id();
		sql("insert into T_HR_SchemeBillEntry (FID, FBillID, FPersonID, FEffectDate) values (?, ?, ?, ?::timestamp)", entry, bill, person, day);
		// The item row reuses the entry's id as its FID, so an entry and its values share one id.
		sql("insert into " + ITEMS + " (FID, FBillID, S1, S2) values (?, ?, ?, ?)", entry, bill, s1, s2);
		return entry;
	}
}
