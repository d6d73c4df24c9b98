// Stand-in for the platform's batch submission bill (table T_HR_SBatchSubmitShemeBill, entries in
// T_HR_SchemeBillEntry).
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.Reference;

import java.util.Date;

public class BatchSubmitShemeBillInfo extends CoreBaseInfo {
	public Date getApplyDate() {
		return getDate("applyDate");
	}

	public BatchSubmitShemeBillEntryCollection getEntry() {
		return (BatchSubmitShemeBillEntryCollection) get("entry");
	}

	public CalSubmitSchemeInfo getSubmitScheme() {
		return Reference.of(this, "submitScheme", CalSubmitSchemeInfo::new);
	}

	public PersonInfo getProposer() {
		return Reference.of(this, "proposer", PersonInfo::new);
	}
}
