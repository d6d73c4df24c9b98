// Stand-in for the platform's items of a filter.
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;

public class FilterItemCollection extends ArrayList<FilterItemInfo> {
}
