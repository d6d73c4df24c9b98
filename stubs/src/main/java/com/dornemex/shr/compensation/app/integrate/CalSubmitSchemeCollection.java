// Stand-in for the platform's collection of submit schemes.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.framework.CoreBaseCollection;

public class CalSubmitSchemeCollection extends CoreBaseCollection {
}
