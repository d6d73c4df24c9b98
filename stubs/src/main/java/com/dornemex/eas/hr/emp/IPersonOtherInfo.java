// Stand-in for the platform's PersonOtherInfo service.
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.ICoreBase;

public interface IPersonOtherInfo extends ICoreBase {
}
