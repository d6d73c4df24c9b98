// Stand-in for the platform's PreEntryPerson service.
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.ICoreBase;

public interface IPreEntryPerson extends ICoreBase {
}
