// Stand-in for the platform's collection of a person's degrees.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseCollection;

public class PersonDegreeCollection extends CoreBaseCollection {
	@Override
	public PersonDegreeInfo get(int index) {
		return (PersonDegreeInfo) super.get(index);
	}
}
