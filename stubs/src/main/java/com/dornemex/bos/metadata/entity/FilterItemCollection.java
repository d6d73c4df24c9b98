// Stand-in for the platform's list of filter items.
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;

public class FilterItemCollection extends ArrayList<FilterItemInfo> {
}
