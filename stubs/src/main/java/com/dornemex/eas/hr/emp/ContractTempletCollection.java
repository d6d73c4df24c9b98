// Stand-in for the platform's collection of contract templates.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseCollection;

public class ContractTempletCollection extends CoreBaseCollection {
	@Override
	public ContractTempletInfo get(int index) {
		return (ContractTempletInfo) super.get(index);
	}
}
