// Stand-in for the platform's submit scheme (table T_HR_SCalSubmitScheme).
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.basedata.org.HROrgUnitInfo;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.host.Reference;

public class CalSubmitSchemeInfo extends CoreBaseInfo {
	public String getDescription() {
		return getString("description");
	}

	public TargetType getSubmitTarget() {
		return TargetType.getEnum(getInt("submitTarget"));
	}

	public boolean isIsEnableSubmitElement() {
		return getBoolean("isEnableSubmitElement");
	}

	public HROrgUnitInfo getHrOrgUnit() {
		return Reference.of(this, "hrOrgUnit", HROrgUnitInfo::new);
	}

	public boolean isIscycle() {
		return getBoolean("iscycle");
	}

	public DateTypeEnum getEffectDateDisplay() {
		return DateTypeEnum.getEnum(getInt("effectDateDisplay"));
	}
}
