// Stand-in for the platform's collection of contract types.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseCollection;

public class ContractTypeCollection extends CoreBaseCollection {
	@Override
	public ContractTypeInfo get(int index) {
		return (ContractTypeInfo) super.get(index);
	}
}
