// Stand-in for the platform's degree of a pre-entry person (table T_HR_PEPersonDegree).
package com.dornemex.shr.preentry;

public class PEPersonDegreeInfo extends PEInfoMultiPageInfo {
}
