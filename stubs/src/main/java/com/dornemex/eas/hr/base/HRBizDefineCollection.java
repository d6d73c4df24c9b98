// Stand-in for the platform's collection of HRBizDefine values.
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.CoreBaseCollection;

public class HRBizDefineCollection extends CoreBaseCollection {
	@Override
	public HRBizDefineInfo get(int index) {
		return (HRBizDefineInfo) super.get(index);
	}
}
