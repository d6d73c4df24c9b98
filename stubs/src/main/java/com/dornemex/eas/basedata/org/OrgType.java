// Stand-in for the platform's org types; the Context holds the current org of a type under it.
package com.dornemex.eas.basedata.org;

public enum OrgType {
	ControlUnit
}
