// Stand-in for the platform's EnrollSource service.
package com.dornemex.eas.hr.base;

import com.dornemex.eas.framework.ICoreBase;

public interface IEnrollSource extends ICoreBase {
}
