// Stand-in for the platform's business checks of HR affairs.
package com.dornemex.eas.hr.affair;

import com.dornemex.bos.BOSException;

public interface IAffairBizCheckFacade {
	boolean hasPermission(String permItemId) throws BOSException;
}
