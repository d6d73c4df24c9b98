// Stand-in for the platform's position (table T_ORG_Position).
package com.dornemex.eas.basedata.org;

import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.org.JobGradeInfo;

import java.util.Locale;

public class PositionInfo extends CoreBaseInfo {
	public String getSimpleName() {
		return getString("simpleName");
	}

	public void setName(String name) {
		put("name", name);
	}

	/** The name; the stand-in keeps one name for every locale. */
	public String getName(Locale locale) {
		return getString("name");
	}

	public String getName() {
		return getString("name");
	}

	public AdminOrgUnitInfo getAdminOrgUnit() {
		return getRef("adminOrgUnit", AdminOrgUnitInfo::new);
	}

	public JobGradeInfo getLowJobGrade() {
		return getRef("lowJobGrade", JobGradeInfo::new);
	}

	public JobGradeInfo getHighJobGrade() {
		return getRef("highJobGrade", JobGradeInfo::new);
	}
}
