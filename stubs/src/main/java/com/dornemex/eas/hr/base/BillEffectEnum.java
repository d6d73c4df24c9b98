// Stand-in for the platform's ways an imported bill takes effect: submitted to workflow, or effective at once.
package com.dornemex.eas.hr.base;

import com.dornemex.util.enums.StringEnum;

public class BillEffectEnum extends StringEnum {
	public static final BillEffectEnum SUB = new BillEffectEnum("submit", "0");
	public static final BillEffectEnum EFFECT = new BillEffectEnum("submitEffect", "1");

	private BillEffectEnum(String alias, String value) {
		super(alias, value);
	}

	public String getAlias() {
		return getName();
	}
}
