// Stand-in for the platform's collection of labour contract first partys.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseCollection;

public class LabContractFirstPartyCollection extends CoreBaseCollection {
	@Override
	public LabContractFirstPartyInfo get(int index) {
		return (LabContractFirstPartyInfo) super.get(index);
	}
}
