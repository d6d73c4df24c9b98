// Stand-in for the platform's PreEntry service.
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.ICoreBase;

public interface IPreEntry extends ICoreBase {
}
