// Stand-in for the platform's result of the rule checks of an HR affair: the rules that a person breaks.
package com.dornemex.eas.hr.base.check;

import java.util.ArrayList;
import java.util.List;

public class CheckResultInfo {
	private final List errorMsgRuleList = new ArrayList();

	public List getErrorMsgRuleList() {
		return errorMsgRuleList;
	}
}
