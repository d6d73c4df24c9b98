// Stand-in for the platform's collection of Person values.
package com.dornemex.eas.basedata.person;

import com.dornemex.eas.framework.CoreBaseCollection;

public class PersonCollection extends CoreBaseCollection {
	@Override
	public PersonInfo get(int index) {
		return (PersonInfo) super.get(index);
	}
}
