// Stand-in for the platform's collection of PersonCredentialsType values.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseCollection;

public class PersonCredentialsTypeCollection extends CoreBaseCollection {
	@Override
	public PersonCredentialsTypeInfo get(int index) {
		return (PersonCredentialsTypeInfo) super.get(index);
	}
}
