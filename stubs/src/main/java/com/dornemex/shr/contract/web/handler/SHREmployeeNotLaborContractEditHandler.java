// Stand-in for the platform's edit handler of the non-labour contract page.
package com.dornemex.shr.contract.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

public class SHREmployeeNotLaborContractEditHandler extends EditHandler {
}
