// Stand-in for the platform's checks of an imported enrolment (pre-entry) row.
package com.dornemex.shr.base.syssetting.app.io.impl.util;

public class EmpEnrollImportCheck extends BizBillImportCheck {
}
