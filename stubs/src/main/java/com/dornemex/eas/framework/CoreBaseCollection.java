// Stand-in for the platform's collection of entity values.
package com.dornemex.eas.framework;

import java.util.ArrayList;

public class CoreBaseCollection extends ArrayList<CoreBaseInfo> {
}
