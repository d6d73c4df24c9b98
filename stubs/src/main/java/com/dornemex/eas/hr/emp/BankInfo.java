// Stand-in for the platform's Bank value (table T_HR_BDBank).
package com.dornemex.eas.hr.emp;

import com.dornemex.eas.framework.CoreBaseInfo;

public class BankInfo extends CoreBaseInfo {
}
