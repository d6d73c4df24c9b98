// Stand-in for the platform's service of fill-sign card entries.
package com.dornemex.eas.hr.ats;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface IFillSignCardEntry extends ICoreBase {
	FillSignCardEntryCollection getFillSignCardEntryCollection(String oql) throws BOSException;
}
