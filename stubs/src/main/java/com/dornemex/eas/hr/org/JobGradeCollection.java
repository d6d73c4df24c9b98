// Stand-in for the platform's collection of JobGrade values.
package com.dornemex.eas.hr.org;

import com.dornemex.eas.framework.CoreBaseCollection;

public class JobGradeCollection extends CoreBaseCollection {
	@Override
	public JobGradeInfo get(int index) {
		return (JobGradeInfo) super.get(index);
	}
}
