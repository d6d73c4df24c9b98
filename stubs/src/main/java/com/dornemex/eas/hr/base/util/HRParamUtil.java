// Stand-in for the platform's HR parameters under their other package: the same as
// com.dornemex.eas.base.core.hr.util.HRParamUtil.
package com.dornemex.eas.hr.base.util;

public class HRParamUtil extends com.dornemex.eas.base.core.hr.util.HRParamUtil {
}
