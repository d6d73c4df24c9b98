// Stand-in for the platform's Bank service.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.ICoreBase;

public interface IBank extends ICoreBase {
}
