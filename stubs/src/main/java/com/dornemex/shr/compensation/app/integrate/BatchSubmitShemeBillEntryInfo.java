// Stand-in for the platform's entry of a batch submission bill (table T_HR_SchemeBillEntry).
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.basedata.org.PositionInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.Reference;
import com.dornemex.shr.compensation.CmpEmpORelationInfo;

import java.util.Date;

public class BatchSubmitShemeBillEntryInfo extends CoreBaseInfo {
	public Date getEffectDate() {
		return getDate("effectDate");
	}

	public PersonInfo getPerson() {
		return Reference.of(this, "person", PersonInfo::new);
	}

	public PositionInfo getPosition() {
		return Reference.of(this, "position", PositionInfo::new);
	}

	public CmpEmpORelationInfo getCmpEmpORelation() {
		return Reference.of(this, "cmpEmpORelation", CmpEmpORelationInfo::new);
	}
}
