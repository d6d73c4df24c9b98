// Stand-in for the platform's collection of PersonOtherInfo values.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseCollection;

public class PersonOtherInfoCollection extends CoreBaseCollection {
	@Override
	public PersonOtherInfoInfo get(int index) {
		return (PersonOtherInfoInfo) super.get(index);
	}
}
