// Stand-in for the platform's selector: the properties a query loads.
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;

public class SelectorItemCollection extends ArrayList<SelectorItemInfo> {
}
