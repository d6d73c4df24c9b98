// Stand-in for the platform's submit item (table T_HR_SCalSubmitItem): a pay item that schemes submit, kept in
// entry column S + its field number.
package com.dornemex.shr.compensation.app.integrate;

import com.dornemex.eas.framework.CoreBaseInfo;

public class CalSubmitItemInfo extends CoreBaseInfo {
	public String getNumber() {
		return getString("number");
	}

	public String getName() {
		return getString("name");
	}

	/** Column FIELDSN, whose property by the table's naming is ieldSn. */
	public int getFieldSn() {
		return getInt("ieldSn");
	}

	public CalSubmitItemDataType getDataType() {
		return CalSubmitItemDataType.getEnum(getInt("dataType"));
	}

	public DataDotEnum getDataDot() {
		return DataDotEnum.getEnum(getInt("dataDot"));
	}

	public int getDataLength() {
		return getInt("dataLength");
	}

	public DateTypeEnum getDateType() {
		return DateTypeEnum.getEnum(getInt("dateType"));
	}
}
