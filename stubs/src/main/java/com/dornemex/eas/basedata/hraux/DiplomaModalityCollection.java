// Stand-in for the platform's collection of diploma modalitys.
package com.dornemex.eas.basedata.hraux;

import com.dornemex.eas.framework.CoreBaseCollection;

public class DiplomaModalityCollection extends CoreBaseCollection {
	@Override
	public DiplomaModalityInfo get(int index) {
		return (DiplomaModalityInfo) super.get(index);
	}
}
