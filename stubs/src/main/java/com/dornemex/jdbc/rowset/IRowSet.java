// Stand-in for the platform's row set: a disconnected, scrollable copy of a query's rows whose column
// labels are looked up ignoring case.
package com.dornemex.jdbc.rowset;

import javax.sql.rowset.CachedRowSet;

public interface IRowSet extends CachedRowSet {
}
