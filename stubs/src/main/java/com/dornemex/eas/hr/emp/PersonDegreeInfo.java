// Stand-in for the platform's degree of a person (table T_HR_PersonDegree): its diploma modality and whether
// it is the person's highest.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.basedata.hraux.DiplomaModalityInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.framework.CoreBaseInfo;

public class PersonDegreeInfo extends CoreBaseInfo {
	public PersonInfo getPerson() {
		return getRef("person", PersonInfo::new);
	}

	public DiplomaModalityInfo getDiplomaModality() {
		return getRef("diplomaModality", DiplomaModalityInfo::new);
	}

	public boolean isIsHighest() {
		return getBoolean("isHighest");
	}

	public void setIsHighest(boolean value) {
		put("isHighest", value);
	}
}
