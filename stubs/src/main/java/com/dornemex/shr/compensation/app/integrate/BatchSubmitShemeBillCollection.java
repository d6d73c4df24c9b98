// Stand-in for the platform's collection of batch submission bills.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.framework.CoreBaseCollection;

public class BatchSubmitShemeBillCollection extends CoreBaseCollection {
}
