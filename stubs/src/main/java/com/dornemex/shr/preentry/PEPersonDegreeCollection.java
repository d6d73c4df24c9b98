// Stand-in for the platform's collection of a pre-entry person's degrees.
package com.dornemex.shr.preentry;

import com.dornemex.eas.framework.CoreBaseCollection;

public class PEPersonDegreeCollection extends CoreBaseCollection {
}
